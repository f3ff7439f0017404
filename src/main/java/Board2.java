/**
 * Chinese chess position and rules for BattleEngine. Squares are numbered in a 16x16 frame:
 * square = col + (row << 4), with the 9x10 board on columns 3..11 and rows 3..12. A piece is
 * maskOf(side) + 1 + type, types 0 king, 1 advisor, 2 elephant, 3 horse, 4 chariot, 5 cannon,
 * 6 soldier; side 0 (red, 9..15) sits on rows 10..12 and moves first, side 1 (black, 17..23) on
 * rows 3..5. A move is from + (to << 8).
 */
public final class Board2 {
    public byte[] cells = new byte[256];
    public int side;

    public static final byte[][] startPieces = new byte[1][256];

    static {
        byte[] start = startPieces[0];
        byte[] back = {4, 3, 2, 1, 0, 1, 2, 3, 4};
        for (int x = 0; x < 9; x++) {
            start[squareAt(x + 3, 3)] = (byte) (17 + back[x]);
            start[squareAt(x + 3, 12)] = (byte) (9 + back[x]);
        }
        for (int x = 0; x < 9; x += 2) {
            start[squareAt(x + 3, 6)] = 23;
            start[squareAt(x + 3, 9)] = 15;
        }
        start[squareAt(4, 5)] = start[squareAt(10, 5)] = 22;
        start[squareAt(4, 10)] = start[squareAt(10, 10)] = 14;
    }

    public static int squareAt(int col, int row) {
        return col + (row << 4);
    }

    public static int colOf(int square) {
        return square & 15;
    }

    public static int rowOf(int square) {
        return square >> 4;
    }

    public static boolean isValid(int square) {
        int col = square & 15;
        int row = square >> 4;
        return square >= 0 && square < 256 && col >= 3 && col <= 11 && row >= 3 && row <= 12;
    }

    public static int mirrorOf(int square) {
        return 254 - square;
    }

    public static int maskOf(int side) {
        return 8 << side;
    }

    public static int moveOf(int from, int to) {
        return from + (to << 8);
    }

    public static int fromOf(int move) {
        return move & 255;
    }

    public static int toOf(int move) {
        return move >> 8;
    }

    public final void setPosition(byte[] layout) {
        System.arraycopy(layout, 0, cells, 0, 256);
        side = 0;
    }

    // A legal move of the side to move: the piece may go there, and its own king is not left
    // attacked or facing the other king.
    public final boolean isLegal(int move) {
        int from = fromOf(move);
        int to = toOf(move);
        if (!isValid(from) || !isPseudoLegal(from, to)) return false;
        byte piece = cells[from];
        byte taken = cells[to];
        cells[to] = piece;
        cells[from] = 0;
        boolean legal = !isChecked(side);
        cells[from] = piece;
        cells[to] = taken;
        return legal;
    }

    // Plays the move and passes the turn; a move that leaves its own king in check is taken back.
    public final boolean tryMove(int move) {
        int from = fromOf(move);
        int to = toOf(move);
        byte taken = cells[to];
        cells[to] = cells[from];
        cells[from] = 0;
        if (isChecked(side)) {
            cells[from] = cells[to];
            cells[to] = taken;
            return false;
        }
        side ^= 1;
        return true;
    }

    // No history of moves is kept (nothing counts moves since the last capture), so a capture
    // leaves nothing to clear.
    public final void clearCapture() {
    }

    // The side to move has no legal move left: in this game that loses, in check or not.
    public final boolean isCheckmate() {
        for (int from = 0; from < 256; from++) {
            if ((cells[from] & maskOf(side)) == 0) continue;
            for (int to = 0; to < 256; to++) {
                if (isValid(to) && isLegal(moveOf(from, to))) return false;
            }
        }
        return true;
    }

    private boolean isPseudoLegal(int from, int to) {
        int tag = maskOf(side);
        int piece = cells[from];
        if ((piece & tag) == 0 || !isValid(to) || (cells[to] & tag) != 0) return false;
        int dx = colOf(to) - colOf(from);
        int dy = rowOf(to) - rowOf(from);
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        switch (piece - tag - 1) {
            case 0:
                return inPalace(to) && ax + ay == 1;
            case 1:
                return inPalace(to) && ax == 1 && ay == 1;
            case 2:
                return ax == 2 && ay == 2 && isHome(to, side) && cells[(from + to) >> 1] == 0;
            case 3:
                if (!((ax == 1 && ay == 2) || (ax == 2 && ay == 1))) return false;
                return cells[from + (ax == 2 ? dx / 2 : 0) + (ay == 2 ? (dy / 2) << 4 : 0)] == 0;
            case 4:
                return (dx == 0 || dy == 0) && between(from, to) == 0;
            case 5:
                if (dx != 0 && dy != 0) return false;
                return between(from, to) == (cells[to] == 0 ? 0 : 1);
            case 6:
                if (dx == 0 && dy == (side == 0 ? -1 : 1)) return true;
                return ay == 0 && ax == 1 && !isHome(from, side);
        }
        return false;
    }

    private boolean inPalace(int square) {
        int col = colOf(square);
        int row = rowOf(square);
        return col >= 6 && col <= 8 && (side == 0 ? row >= 10 : row <= 5);
    }

    private static boolean isHome(int square, int side) {
        return side == 0 ? rowOf(square) >= 8 : rowOf(square) <= 7;
    }

    // Pieces strictly between two squares of one row or column.
    private int between(int from, int to) {
        int dx = colOf(to) - colOf(from);
        int dy = rowOf(to) - rowOf(from);
        int step = (dx > 0 ? 1 : dx < 0 ? -1 : 0) + (dy > 0 ? 16 : dy < 0 ? -16 : 0);
        int n = 0;
        for (int sq = from + step; sq != to; sq += step) {
            if (cells[sq] != 0) n++;
        }
        return n;
    }

    // The king of side s is attacked by a piece of the other side, or faces the other king on an
    // open column.
    private boolean isChecked(int s) {
        int king = -1;
        int other = -1;
        for (int sq = 0; sq < 256; sq++) {
            if (cells[sq] == maskOf(s) + 1) king = sq;
            if (cells[sq] == maskOf(s ^ 1) + 1) other = sq;
        }
        if (king == -1) return true;
        if (other != -1 && colOf(other) == colOf(king) && between(king, other) == 0) return true;
        int saved = side;
        side = s ^ 1;
        boolean hit = false;
        for (int sq = 0; sq < 256 && !hit; sq++) {
            if ((cells[sq] & maskOf(side)) != 0 && isValid(sq)) hit = isPseudoLegal(sq, king);
        }
        side = saved;
        return hit;
    }
}
