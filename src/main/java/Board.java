/**
 * The 20x20 caro board: the cells, the key cursor and the count of moves placed. The server's
 * moves go through place, this player's move is marked locally first by mark.
 */
public final class Board {
    public Cell[][] cells = new Cell[20][20];
    public int cursorCol;
    public int cursorRow;
    public int moveCount;

    public Board() {
        for (int c = 0; c < 20; c++) {
            for (int r = 0; r < 20; r++) {
                cells[c][r] = new Cell(c, r);
            }
        }
        reset();
    }

    public final void reset() {
        for (int c = 0; c < 20; c++) {
            for (int r = 0; r < 20; r++) {
                cells[c][r].owner = -1;
            }
        }
        cursorCol = 10;
        cursorRow = 10;
        moveCount = 0;
    }

    public final Cell cellAt(int col, int row) {
        return cells[col][row];
    }

    public final Cell currentCell() {
        return cells[cursorCol][cursorRow];
    }

    public final void setCursor(int col, int row) {
        cursorCol = col;
        cursorRow = row;
    }

    // Takes a free cell for owner with the mark of the side to move; an echo of a cell already
    // taken by the same owner is not counted again.
    public final void mark(int col, int row, int owner) {
        Cell cell = cells[col][row];
        if (cell.owner == -1) {
            cell.owner = owner;
            cell.mark = moveCount & 1;
            moveCount++;
        }
    }

    // A move reported by the server; returns the cell so the view can follow it.
    public final Cell place(byte col, byte row, int owner) {
        mark(col, row, owner);
        return cells[col][row];
    }
}
