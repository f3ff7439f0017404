import java.util.Vector;

/**
 * A timed speech bubble over a seat of the game table (chat lines, notices). Every live bubble
 * sits in bubbles; the screens tick and paint that list each frame, and a bubble leaves it when
 * its time is up. Positions: 0 bottom, 1 right, 2 top, 3 left, 4 centre.
 */
public final class Bubble {
    public static Vector bubbles = new Vector();

    private String text;
    private String[] lines;
    private int frames;
    private int x;
    private int y;
    private int tail;
    private int anchor;
    private int speed;

    public static void showMessage(String text) {
        Bubble bubble = new Bubble();
        bubble.setText(text);
        bubble.layout(40, 4);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void showText(String text) {
        setText(text);
        layout(40, 4);
    }

    /** Shows the bubble at seat position for the given number of frames. */
    public final void layout(int duration, int position) {
        int px = Display3.centerX;
        int py = Display3.centerY;
        switch (position) {
            case 0:
                py = Display3.height * 3 / 4;
                break;
            case 1:
                px = Display3.width * 3 / 4;
                break;
            case 2:
                py = Display3.height / 4;
                break;
            case 3:
                px = Display3.width / 4;
                break;
        }
        setup(duration, px, py, position, 3, 0);
    }

    /** Shows the bubble at x,y (anchor as in Graphics) with its tail to position, moving speed px a frame. */
    public final void setup(int duration, int x, int y, int position, int anchor, int speed) {
        this.frames = duration;
        this.x = x;
        this.y = y;
        this.tail = position;
        this.anchor = anchor;
        this.speed = speed;
        // a side seat's text wraps within its own half of the screen, so the left and right bubbles stay apart
        this.lines = Fonts.smallFont.wrap(text, (position & 1) != 0 ? Display3.width / 2 - 8 : Display3.width * 2 / 3);
        bubbles.addElement(this);
    }

    public final void tick() {
        y += speed;
        if (--frames <= 0) {
            bubbles.removeElement(this);
        }
    }

    public final void paint() {
        Style style = Fonts.smallFont;
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, style.stringWidth(lines[i]));
        }
        w += 8;
        int h = lines.length * style.getHeight() + 4;
        int bx = x - ((anchor & 1) != 0 ? w >> 1 : (anchor & 8) != 0 ? w : 0);
        int by = y - ((anchor & 2) != 0 ? h >> 1 : (anchor & 32) != 0 ? h : 0);
        bx = Math.max(0, Math.min(bx, Display3.width - w));
        by = Math.max(0, Math.min(by, Display3.height - h));
        Display3.graphics.setColor(0xffffff);
        Display3.graphics.fillRoundRect(bx, by, w, h, 8, 8);
        int cx = bx + (w >> 1);
        if (tail == 0) {
            Display3.graphics.fillTriangle(cx - 4, by + h - 1, cx + 4, by + h - 1, cx, by + h + 5);
        } else if (tail == 2) {
            Display3.graphics.fillTriangle(cx - 4, by, cx + 4, by, cx, by - 6);
        }
        Display3.graphics.setColor(0x333333);
        Display3.graphics.drawRoundRect(bx, by, w - 1, h - 1, 8, 8);
        if (ink == null) {
            ink = new Style(style.face, 0x000000);
        }
        for (int i = 0; i < lines.length; i++) {
            ink.drawString(lines[i], cx, by + 2 + i * style.getHeight(), 17);
        }
    }

    private static Style ink;
}
