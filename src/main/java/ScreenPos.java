/**
 * A point on the card table with the anchor (Graphics constants) a label or card is drawn at.
 */
public final class ScreenPos {
    public int x;
    public int y;
    public int anchor;

    public ScreenPos() {
    }

    public ScreenPos(int x, int y, int anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}
