/*
 * Checks that Piece keeps its four block positions through create, copy, rotate, move and settle,
 * and that AnimatedItemRow counts as full only with ten tiles and renumbers its tiles' row. cells
 * writes the blocks as "column,row " pairs, so positions compare as one string.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PieceTest {
    private static String cells(Piece p) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            s.append(p.blocks[i].column).append(',').append(p.blocks[i].row).append(' ');
        }
        return s.toString();
    }

    @Test
    public void movesRotatesAndSettles() {
        Piece p = Piece.create((byte) 0);
        assertEquals("3,1 4,1 5,1 6,1 ", cells(p));
        // Rotating the copy must leave the original at its spawn cells, so copy cannot share
        // blocks with p.
        Piece q = p.copy();
        q.rotate(true);
        assertEquals("5,0 5,1 5,2 5,3 ", cells(q));
        assertEquals("3,1 4,1 5,1 6,1 ", cells(p));
        q.rotate(false);
        assertEquals(cells(p), cells(q));
        q.moveLeft();
        q.moveDown();
        q.moveDown();
        q.settle();
        assertEquals("2,2 3,2 4,2 5,2 ", cells(q));
        assertEquals(2, q.getX());
        assertEquals(1, q.getY());
        for (int t = 0; t < 7; t++) {
            Piece r = Piece.create((byte) t);
            String before = cells(r);
            // For every type 0 to 6, four quarter turns bring the piece back to its spawn cells
            // with its type unchanged.
            for (int k = 0; k < 4; k++) r.rotate(true);
            assertEquals(before, cells(r));
            assertEquals(t, r.getType());
        }
    }

    @Test
    public void aRowIsFullOnlyWithAllTenTiles() {
        AnimatedItemRow row = new AnimatedItemRow();
        // Nine tiles in columns 0 to 8 leave column 9 empty, so the row is not yet full.
        for (int i = 0; i < 9; i++) row.tiles[i] = new Tile(7, i, 5);
        assertFalse(row.isFull());
        row.tiles[9] = new Tile(0, 9, 5);
        assertTrue(row.isFull());
        // Moving the row from 5 to 8 also moves its tiles.
        row.setRow(8);
        assertEquals(8, row.tiles[9].row);
    }
}
