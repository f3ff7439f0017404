import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One game of each board game, driven by the server's replies as the connection hands them on
 * (GameMidlet.onMessage -> CommandDispatcher -> the game's router) on the emulator's event thread:
 * the table snapshot (22) opens the game's screen, the start (29), the own move made by keys and
 * checked by the game's rules before it is sent, the opponent's move shown on the board, and the
 * result (20) in its dialog. The logged-in user sits at the table with a second player.
 */
public class BoardRoundTest {
    static int me, bot;
    static String seats;
    static Sent sent;
    static Transport connection;

    @BeforeClass
    public static void login() throws Exception {
        Phone.login();
        me = GameMidlet.user.id;
        bot = me + 1000;
        seats = "[[" + me + ",\"" + Phone.USER + "\",100000,0,0,false],[" + bot + ",\"bot\",100000,0,0,true]]";
        connection = (Transport) Phone.get(GameMidlet.engine, "transport");
        transport(sent = new Sent(connection, "30"));
    }

    @AfterClass
    public static void leave() throws Exception {
        transport(connection);
        Phone.leaveGame();
    }

    @Before
    public void clear() {
        sent.moves();
    }

    @Test
    public void chess() throws Exception {
        GameMidlet.gameType = 8;
        feed(22, "[1,1," + bot + ",100]", seats);
        final ChessScreen s = (ChessScreen) Phone.waitFor(ChessScreen.class, 5000);
        feed(29, "[1,1,60," + me + ",10,10]", null);                 // the player has white and moves first
        assertTrue(s.isLive);
        final byte[][] b = (byte[][]) Phone.get(s, "board");
        byte[][] hints = (byte[][]) Phone.get(s, "moveHints");
        Phone.key(-1, -4, -4, -4, -4, -5, -1, -1, -1, -5);             // the e2 pawn, then e5: no pawn move
        assertEquals("", sent.moves());
        Phone.key(-2, -2, -2, -5, -1, -1, -5);                         // the e2 pawn again, then e4
        assertEquals("[41,43]", sent.moves());                        // squares as column * 10 + row
        chessMove(b, me, 41, 43, 4, 4, 11);                           // the server's echo moves the pawn
        assertEquals(0, b[6][4]);
        chessMove(b, bot, 46, 44, 3, 4, 21);                          // e7-e5
        assertEquals(0, b[1][4]);
        chessMove(b, me, 60, 52, 5, 5, 12);                           // Ng1-f3
        chessMove(b, bot, 17, 25, 2, 2, 22);                          // Nb8-c6
        chessMove(b, me, 50, 23, 4, 2, 13);                           // Bf1-c4
        chessMove(b, bot, 25, 33, 4, 3, 22);                          // Nc6-d4
        Phone.key(-2, -2, -2, -5);                                    // the king: castling is offered
        assertEquals(1, hints[7][6]);
        chessMove(b, me, 1, 2, 5, 0, 11);                             // a2-a3
        chessMove(b, bot, 33, 52, 5, 5, 22);                          // Nd4xf3, check
        Phone.key(-5);
        assertEquals(1, hints[7][5]);
        assertEquals("no castling out of check", 0, hints[7][6]);

        long money = GameMidlet.user.getMoney();
        feed(20, "[1," + bot + ",1,100,1," + me + ",-1,-100]", null);
        result(money - 100);
        feed(31, "[1,1," + bot + "]", null);
        assertFalse(s.isLive);
    }

    @Test
    public void chineseChess() throws Exception {
        GameMidlet.gameType = 7;
        feed(22, "[1,1," + bot + ",100]", seats);
        TeamScreen s = (TeamScreen) Phone.waitFor(TeamScreen.class, 5000);
        feed(29, "[1,1,60000," + me + ",600000,600000]", null);       // the player has red and moves first
        assertTrue(s.inBattle);
        BattleEngine field = (BattleEngine) Phone.get(s, "battleField");
        Board2 b = (Board2) Phone.get(field, "board");
        frames(field, 1);                                              // the screen's first frame lays the board out
        Phone.key(-5, -1, -4, -5);                                     // the chariot on (0,9), then (1,8): no chariot move
        assertEquals("", sent.moves());
        assertEquals(13, b.cells[Board2.squareAt(3, 12)]);
        Phone.key(-3, -1, -5);                                         // then (0,7)
        assertEquals("[" + (byte) Board2.squareAt(3, 12) + "," + (byte) Board2.squareAt(3, 10) + "]", sent.moves());
        assertEquals(13, b.cells[Board2.squareAt(3, 10)]);
        feed(30, "[1,1," + me + ",-61,-93," + bot + ",600000]", null);
        feed(30, "[1,1," + bot + "," + Board2.squareAt(4, 5) + "," + Board2.squareAt(7, 5) + "," + me + ",590000]", null);
        assertEquals(22, b.cells[Board2.squareAt(7, 5)]);              // the black cannon to the centre
        assertEquals(0, b.cells[Board2.squareAt(4, 5)]);
        assertEquals(0, b.side);
        frames(field, 20);                                             // the frames that slide the reply in
        Phone.key(-5, -2, -5);                                         // the reply came during the own slide: the chariot on to (0,8)
        assertEquals("[" + (byte) Board2.squareAt(3, 10) + "," + (byte) Board2.squareAt(3, 11) + "]", sent.moves());

        long money = GameMidlet.user.getMoney();
        feed(20, "[1," + me + ",1,100,1," + bot + ",-1,-100]", null);
        result(money + 100);
        feed(31, "[1,1," + me + "]", null);
        assertFalse(s.inBattle);
    }

    @Test
    public void caro() throws Exception {
        GameMidlet.gameType = 10;
        feed(22, "[1,1," + bot + ",100]", seats);
        GameRoomScreen s = (GameRoomScreen) Phone.waitFor(GameRoomScreen.class, 5000);
        feed(29, "[1,1,30000," + bot + "]", null);
        assertTrue(s.started);
        Board b = (Board) Phone.get(s, "board");
        feed(30, "[1,1," + bot + ",10,10," + me + "]", null);
        assertEquals(bot, b.cellAt(10, 10).owner);
        Phone.key(-5);                                                 // the cursor is on the taken cell
        assertEquals("", sent.moves());
        Phone.key(-4, -5);
        assertEquals("[11,10]", sent.moves());
        assertEquals(me, b.cellAt(11, 10).owner);

        feed(40, "[1,1," + bot + ",12,10,8,10,1,0]", null);            // the server's win: five from (8,10) along the row
        assertEquals(bot, b.cellAt(12, 10).owner);
        assertEquals(8, ((Integer) Phone.get(s, "arrowX")).intValue());
        assertEquals(1, ((Integer) Phone.get(s, "arrowDx")).intValue());
        assertFalse(s.started);
        long money = GameMidlet.user.getMoney();
        feed(20, "[1," + bot + ",1,100,1," + me + ",-1,-100]", null);
        result(money - 100);
    }

    @Test
    public void fallingBlocks() throws Exception {
        GameMidlet.gameType = 9;
        feed(22, "[1,1," + bot + ",100]", seats);
        final TetrisScreen s = (TetrisScreen) Phone.waitFor(TetrisScreen.class, 5000);
        feed(29, "[1,1]", "[0,0,1,0,0,0,0,0,0,0]");                    // the pieces: I, I, O, I ...
        assertTrue(s.playing);
        drop(s, new int[] {-1, -1, -1, -3, -3, -3, -3, -1});          // the I upright to the left wall, turned flat: the wall pushes it right
        assertEquals("[0,0,0,0,20,0]", sent.moves());                // [last, type, x, rotation, y, sequence]
        drop(s, new int[] {-1, -4, -4, -4, -4, 0, -3, -3});           // upright to the right wall, a tap turns it back: pushed left
        drop(s, new int[] {-4, -4, -4, -4});                          // the O to the right wall fills the bottom row
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((Integer) Phone.get(s, "linesCleared")).intValue() == 1 && tiles(s, 21).equals("........##");
            }
        });

        StringBuffer holes = new StringBuffer("[0");
        for (int i = 1; i < 21; i++) holes.append(",0");
        feed(64, "[0,0," + me + ",21]", holes.append("]").toString()); // the opponent's lines: 21 garbage rows
        drop(s, new int[0]);                                          // the garbage comes up under the next piece
        assertEquals(".#########", tiles(s, 21));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return !((Boolean) Phone.get(s, "running")).booleanValue() && sent.last().endsWith(",0,4]");
            }
        });                                                           // no room for the next piece: the game is over

        long money = GameMidlet.user.getMoney();
        feed(20, "[1," + bot + ",1,100,1," + me + ",-1,-100]", null);
        result(money - 100);
        feed(48, "[1,1," + bot + "]", null);
        assertFalse(s.playing);
    }

    // ---- helpers ----

    /** Feeds a chess move and waits until its piece stands on the square (row, col) of the board. */
    static void chessMove(final byte[][] b, int mover, int from, int to, final int row, final int col, final int piece) throws Exception {
        feed(30, "[" + mover + "," + from + "," + to + "," + (mover == me ? bot : me) + ",10,0]", null);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return b[row][col] == piece;
            }
        });
    }

    /** Paints the Chinese chess board count times, as the screen's frames do. */
    static void frames(final BattleEngine field, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Phone.paint(Display3.width, Display3.height, new Runnable() {
                public void run() {
                    field.paint();
                }
            });
        }
    }

    /** Presses the keys (0 a tap) on the current piece, drops it with the middle key and waits for the next one. */
    static void drop(final TetrisScreen s, int[] codes) throws Exception {
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.middleCommand == Phone.get(s, "dropCommand") && ((Boolean) Phone.get(s, "pieceActive")).booleanValue();
            }
        });
        final int count = ((Integer) Phone.get(s, "sequenceNumber")).intValue();
        int[] all = new int[codes.length + 1];
        System.arraycopy(codes, 0, all, 0, codes.length);
        all[codes.length] = -5;
        for (int i = 0; i < all.length; i++) {
            if (all[i] != 0) {
                Phone.key(all[i]);
            } else {
                Phone.run(new Runnable() {                             // 0: a tap on the board's left half (turns the piece back)
                    public void run() {
                        s.pointerPressed(1, 40);
                        s.pointerReleased(1, 40);
                    }
                });
            }
        }
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((Integer) Phone.get(s, "sequenceNumber")).intValue() > count && ((Boolean) Phone.get(s, "pieceActive")).booleanValue();
            }
        });
    }

    static String tiles(TetrisScreen s, int row) {
        Tile[] items = ((AnimatedItemRow[]) Phone.get(s, "rows"))[row].tiles;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.length; i++) b.append(items[i] == null ? '.' : '#');
        return b.toString();
    }

    /** The result dialog is up with the own money changed; the middle key closes it. */
    static void result(long money) throws Exception {
        assertTrue("dialog: " + MenuScreen.activeDialog, MenuScreen.activeDialog instanceof MoveListPanel);
        assertEquals(money, GameMidlet.user.getMoney());
        Phone.key(-5);
        assertNull(MenuScreen.activeDialog);
    }

    static void feed(int a, String s, String t) throws Exception {
        Phone.feed(Phone.message("a", new Integer(a), "s", s, "t", t));
    }

    static void transport(Transport t) throws Exception {
        Field f = LobbyClient.class.getDeclaredField("transport");
        f.setAccessible(true);
        f.set(GameMidlet.engine, t);
    }

    /** The connection as the program writes to it: each frame of the code is kept, then sent on. */
    static class Sent extends Transport {
        final Transport real;
        final String code;
        final Vector frames = new Vector();

        Sent(Transport real, String code) {
            this.real = real;
            this.code = code;
        }

        public void open(String url) throws ProtocolException {
            real.open(url);
        }

        public void close() throws ProtocolException {
            real.close();
        }

        public boolean isConnected() {
            return real.isConnected();
        }

        public synchronized void write(byte[] data) throws ProtocolException {
            Message m = PacketCodec.fromBytes(new ByteHolder(data));
            if (code.equals(String.valueOf(m.get("a")))) frames.addElement(String.valueOf(m.get("s")));
            real.write(data);
        }

        /** The moves (frames of the code) sent since the last call, one after the other. */
        synchronized String moves() {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < frames.size(); i++) b.append(frames.elementAt(i));
            frames.removeAllElements();
            return b.toString();
        }

        synchronized String last() {
            return frames.isEmpty() ? "" : (String) frames.lastElement();
        }
    }
}
