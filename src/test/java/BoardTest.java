/*
 * Checks the caro board alone: the cursor starts at (10,10), placed cells take the mover as owner
 * with marks alternating 0 then 1, a repeated place adds no move, and reset clears the count and
 * owners.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {
    @Test
    public void placesAlternateMarksAndCountMoves() {
        Board b = new Board();
        assertSame(b.cellAt(10, 10), b.currentCell());
        Cell c = b.place((byte) 3, (byte) 4, 7);
        assertEquals(7, c.owner);
        assertEquals(0, c.mark);
        b.place((byte) 5, (byte) 5, 8);
        assertEquals(1, b.cellAt(5, 5).mark);
        b.place((byte) 3, (byte) 4, 7);   // the echo of a move already taken
        assertEquals(2, b.moveCount);
        // A cell marked ahead of time still counts once its place arrives, unlike the repeat at
        // (3,4).
        b.mark(6, 6, 7);
        b.place((byte) 6, (byte) 6, 7);
        assertEquals(3, b.moveCount);
        b.setCursor(6, 6);
        assertEquals(7, b.currentCell().owner);
        b.reset();
        assertEquals(0, b.moveCount);
        assertEquals(-1, b.cellAt(3, 4).owner);
    }
}
