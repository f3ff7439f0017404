import javax.microedition.lcdui.Graphics;

/**
 * One square of the falling-blocks board: its colour (the piece type 0..6, 7 for a garbage row)
 * and its column and row on the 10-column board. Rows 1..21 are the drawn well, row 0 the entry
 * row above it.
 */
public final class Tile {
    private static final int[] COLORS = {0x00e0e0, 0xe0e000, 0xa000e0, 0x00c000, 0xe00000, 0x0040e0, 0xe08000, 0x808080};
    public int color;
    public int column;
    public int row;

    public Tile(int color, int column, int row) {
        this.color = color;
        this.column = column;
        this.row = row;
    }

    public final void setPosition(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public final void drawFilled(Graphics g, int size) {
        g.setColor(COLORS[color]);
        g.fillRect(column * size + 1, (row - 1) * size + 1, size - 1, size - 1);
    }

    // The frame a tile shows while its full row is being cleared, and the outline of the ghost.
    public final void drawFocusFrame(Graphics g, int size) {
        g.setColor(color == 7 ? 0xffffff : COLORS[color]);
        g.drawRect(column * size + 1, (row - 1) * size + 1, size - 2, size - 2);
    }
}
