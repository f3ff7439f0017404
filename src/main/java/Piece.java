import javax.microedition.lcdui.Graphics;

/**
 * A falling piece: type 0..6 (I, O, T, S, Z, J, L), the top-left column x and row y of its
 * box, its rotation 0..3, and the four tiles it covers on the board.
 */
public final class Piece {
    // Cells of each type in rotation 0, as column,row pairs inside a box of SIZES[type] squares.
    private static final int[][] SHAPES = {
        {0, 1, 1, 1, 2, 1, 3, 1}, {0, 0, 1, 0, 0, 1, 1, 1}, {1, 0, 0, 1, 1, 1, 2, 1},
        {1, 0, 2, 0, 0, 1, 1, 1}, {0, 0, 1, 0, 1, 1, 2, 1}, {0, 0, 0, 1, 1, 1, 2, 1},
        {2, 0, 0, 1, 1, 1, 2, 1}};
    private static final int[] SIZES = {4, 2, 3, 3, 3, 3, 3};
    public Tile[] blocks = new Tile[4];
    private int type;
    private int x;
    private int y;
    private int rotation;

    private Piece(int type, int x, int y, int rotation) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        for (int i = 0; i < 4; i++) {
            blocks[i] = new Tile(type, 0, 0);
        }
        place();
    }

    // A new piece at the top, centred on the 10 columns.
    public static Piece create(byte type) {
        return new Piece(type, (10 - SIZES[type]) >> 1, 0, 0);
    }

    public final Piece copy() {
        return new Piece(type, x, y, rotation);
    }

    public final void rotate(boolean clockwise) {
        rotation = (rotation + (clockwise ? 1 : 3)) & 3;
        place();
    }

    public final void moveLeft() {
        x--;
        place();
    }

    public final void moveRight() {
        x++;
        place();
    }

    public final void moveDown() {
        y++;
        place();
    }

    // Steps back up one row, onto the last free position of a drop.
    public final void settle() {
        y--;
        place();
    }

    public final int getType() {
        return type;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void draw(Graphics g, int size) {
        for (int i = 0; i < 4; i++) {
            blocks[i].drawFilled(g, size);
        }
    }

    public final void drawGhost(Graphics g, int size) {
        for (int i = 0; i < 4; i++) {
            blocks[i].drawFocusFrame(g, size);
        }
    }

    // Sets the tiles from the shape turned clockwise rotation times inside its box.
    private void place() {
        int n = SIZES[type] - 1;
        for (int i = 0; i < 4; i++) {
            int c = SHAPES[type][i << 1];
            int r = SHAPES[type][(i << 1) + 1];
            for (int k = 0; k < rotation; k++) {
                int t = c;
                c = n - r;
                r = t;
            }
            blocks[i].setPosition(x + c, y + r);
        }
    }
}
