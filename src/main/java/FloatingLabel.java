import java.util.Vector;

/**
 * A short text that rises from a point of the table for a moment and is gone (won or lost money,
 * a pass). direction moves it sideways: -1 left, 0 straight up, 1 right.
 */
public final class FloatingLabel {
    public static Vector instances = new Vector();
    private static Style ink;

    private String text;
    private int x;
    private int y;
    private int direction;
    private int life = 20;

    private FloatingLabel(String text, int x, int y, int direction) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    public static void spawn(String text, int x, int y, int direction) {
        instances.addElement(new FloatingLabel(text, x, y, direction));
    }

    /** One animation step for every label; spent ones are dropped. */
    public static void updateAll() {
        for (int i = instances.size() - 1; i >= 0; i--) {
            FloatingLabel label = (FloatingLabel) instances.elementAt(i);
            label.y--;
            label.x += label.direction;
            if (--label.life <= 0) {
                instances.removeElementAt(i);
            }
        }
    }

    public static void drawAll() {
        Style style = Fonts.smallFont;
        if (ink == null) {
            ink = new Style(style.face, 0x051300);
        }
        for (int i = 0; i < instances.size(); i++) {
            FloatingLabel label = (FloatingLabel) instances.elementAt(i);
            int w = style.stringWidth(label.text);
            int h = style.getHeight();
            Display3.graphics.setColor(0xffffcc);
            Display3.graphics.fillRect(label.x - (w >> 1) - 2, label.y - 1, w + 4, h + 2);
            Display3.graphics.setColor(0x051300);
            Display3.graphics.drawRect(label.x - (w >> 1) - 2, label.y - 1, w + 4, h + 2);
            ink.drawString(label.text, label.x, label.y, 17);
        }
    }
}
