import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A playing card: value 0..51 (value / 4 the rank, value % 4 the suit), -1 a card shown face down.
 * Tien Len counts the ranks from 3 up to 2; the other games (aceLow) from A up to K.
 * x, y is the centre of the card on the screen.
 */
public final class Card {
    public byte value;
    public int rank;
    public int x;
    public int y;
    public byte group;
    public boolean selected;
    private boolean aceLow;

    public Card(byte value) {
        this(value, false);
    }

    public Card(byte value, boolean aceLow) {
        this.value = value;
        this.rank = value < 0 ? -1 : value / 4;
        this.aceLow = aceLow;
    }

    /** Selects or drops the card: a selected card stands 10 pixels above the hand. */
    public final void toggle() {
        selected = !selected;
        y = selected ? Hand.baseY - 10 : Hand.baseY;
    }

    public final void select() {
        if (!selected) {
            toggle();
        }
    }

    public final void draw() {
        drawSelectable(false);
    }

    public final void drawSelectable(boolean focused) {
        paint(Display3.graphics, false, focused);
    }

    public final void drawPartial(int width) {
        drawPartialSelectable(width, false);
    }

    /** Draws only the left width pixels: the card lies under the next one. */
    public final void drawPartialSelectable(int width, boolean focused) {
        Graphics g = Display3.graphics;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        ImageAssets.loadSpriteSheets();
        Image face = ImageAssets.spriteFrames[11];
        g.clipRect(x - (face.getWidth() >> 1), y - (face.getHeight() >> 1), width, face.getHeight());
        paint(g, false, focused);
        g.setClip(cx, cy, cw, ch);
    }

    public final void drawSmall(boolean focused) {
        paint(Display3.graphics, true, focused);
    }

    public final void drawMini() {
        paint(Display3.graphics, true, false);
    }

    private void paint(Graphics g, boolean small, boolean focused) {
        ImageAssets.loadSpriteSheets();
        int w = small ? 26 : ImageAssets.spriteFrames[11].getWidth();
        int h = small ? 32 : ImageAssets.spriteFrames[11].getHeight();
        int left = x - (w >> 1);
        int top = y - (h >> 1);
        if (value < 0) {
            g.drawImage(ImageAssets.spriteFrames[small ? 13 : 12], x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.setColor(0xffffff);
            g.fillRect(left, top, w, h);
            g.setColor(0);
            g.drawRect(left, top, w - 1, h - 1);
            if (!small) {
                g.drawImage(ImageAssets.spriteFrames[11], x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
            int suit = value % 4;
            int face = aceLow ? (rank + 11) % 13 : rank;
            (suit >= 2 ? ImageAssets.tintedSpriteSheet : ImageAssets.spriteSheet).drawFrame(g, face, left + 2, top + 2, 0, Graphics.TOP | Graphics.LEFT);
            Image mark = ImageAssets.spriteFrames[small ? 4 + suit : suit];
            g.drawImage(mark, left + 2, top + 4 + ImageAssets.spriteSheet.frameHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (focused) {
            g.setColor(0xff0000);
            g.drawRect(left, top, w - 1, h - 1);
            g.drawRect(left + 1, top + 1, w - 3, h - 3);
        }
    }
}
