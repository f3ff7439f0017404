/**
 * One square of the 20x20 caro board: its column and row, the id of the player who took it
 * (-1 while free) and the mark drawn there (0 first mover, 1 second mover). size is the pixel size
 * of a square, set from the zoom bar.
 */
public final class Cell {
    public static int size = 16;
    public int col;
    public int row;
    public int owner = -1;
    public int mark = 2;

    public Cell(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
