import static org.junit.Assert.*;

import org.junit.Test;

public class Board2Test {
    private static int sq(int col, int row) {
        return Board2.squareAt(col + 3, row + 3);
    }

    private static boolean legal(Board2 b, int c1, int r1, int c2, int r2) {
        return b.isLegal(Board2.moveOf(sq(c1, r1), sq(c2, r2)));
    }

    private static Board2 start() {
        Board2 b = new Board2();
        b.setPosition(Board2.startPieces[0]);
        return b;
    }

    private static Board2 empty(int side) {
        Board2 b = new Board2();
        b.setPosition(new byte[256]);
        b.side = side;
        return b;
    }

    @Test
    public void eachPieceMovesByItsRule() {
        Board2 b = start();
        assertTrue(legal(b, 0, 9, 0, 7));   // chariot up the open file
        assertFalse(legal(b, 0, 9, 0, 6));  // own soldier in the way
        assertTrue(legal(b, 1, 9, 2, 7));   // horse
        assertFalse(legal(b, 1, 9, 3, 8));  // horse leg blocked by the elephant
        assertTrue(legal(b, 2, 9, 4, 7));   // elephant
        assertFalse(legal(b, 2, 9, 2, 7));  // elephant goes diagonally only
        assertTrue(legal(b, 3, 9, 4, 8));   // advisor
        assertFalse(legal(b, 3, 9, 3, 8));  // advisor goes diagonally only
        assertTrue(legal(b, 4, 9, 4, 8));   // king
        assertFalse(legal(b, 4, 9, 4, 7));  // king steps one square
        assertTrue(legal(b, 1, 7, 4, 7));   // cannon slides
        assertTrue(legal(b, 1, 7, 1, 0));   // cannon takes the horse over one screen
        assertFalse(legal(b, 1, 7, 1, 2));  // cannon cannot take without a screen
        assertTrue(legal(b, 0, 6, 0, 5));   // soldier forward
        assertFalse(legal(b, 0, 6, 1, 6));  // no sideways step before the river
        assertFalse(legal(b, 0, 6, 0, 7));  // no step back
        assertFalse(legal(b, 0, 3, 0, 4));  // black does not move first
    }

    @Test
    public void soldierStepsSidewaysAcrossTheRiverAndElephantStaysHome() {
        Board2 b = empty(0);
        b.cells[sq(4, 9)] = 9;
        b.cells[sq(3, 0)] = 17;
        b.cells[sq(2, 4)] = 15;
        b.cells[sq(2, 5)] = 11;
        assertTrue(legal(b, 2, 4, 1, 4));
        assertTrue(legal(b, 2, 4, 2, 3));
        assertFalse(legal(b, 2, 4, 2, 5));
        assertFalse(legal(b, 2, 5, 0, 3));
        assertTrue(legal(b, 2, 5, 0, 7));
    }

    @Test
    public void movesThatLeaveTheKingInCheckAreRefused() {
        Board2 b = empty(0);
        b.cells[sq(4, 9)] = 9;    // red king
        b.cells[sq(3, 0)] = 17;   // black king
        b.cells[sq(4, 2)] = 21;   // black chariot gives check on the file
        b.cells[sq(0, 9)] = 13;   // red chariot
        assertFalse(legal(b, 0, 9, 0, 8));  // ignores the check
        assertFalse(legal(b, 4, 9, 4, 8));  // still on the file
        assertFalse(legal(b, 4, 9, 3, 9));  // would face the other king
        assertTrue(legal(b, 4, 9, 5, 9));
        assertFalse(b.tryMove(Board2.moveOf(sq(4, 9), sq(4, 8))));
        assertEquals(0, b.side);
        assertTrue(b.tryMove(Board2.moveOf(sq(4, 9), sq(5, 9))));
        assertEquals(1, b.side);
    }

    @Test
    public void advisorMayNotOpenTheFileBetweenTheKings() {
        Board2 b = empty(0);
        b.cells[sq(4, 9)] = 9;
        b.cells[sq(4, 8)] = 10;
        b.cells[sq(4, 0)] = 17;
        assertFalse(legal(b, 4, 8, 3, 7));
        assertTrue(legal(b, 4, 9, 3, 9));
    }

    @Test
    public void checkmate() {
        Board2 b = start();
        assertFalse(b.isCheckmate());
        b = empty(0);
        b.cells[sq(3, 9)] = 9;    // red king
        b.cells[sq(4, 0)] = 17;   // black king
        b.cells[sq(0, 1)] = 13;   // red chariot holds the second rank
        b.cells[sq(8, 3)] = 13;   // red chariot about to check on the first rank
        assertTrue(b.tryMove(Board2.moveOf(sq(8, 3), sq(8, 0))));
        assertTrue(b.isCheckmate());
    }
}
