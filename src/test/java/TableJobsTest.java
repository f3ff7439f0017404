import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table actions (ready, the owner's start, the stake, chat, invite, kick, table size, leave,
 * caro's minimum level, the results dialog) as the user starts them on a game's table screen, with
 * a second client (a raw socket, as a second phone would speak) at the same table of the stand-in.
 * Each test sits both at a table of its own; the requests go out and the replies come back through
 * the running program (connection, CommandDispatcher, the game's router, the screen).
 */
public class TableJobsTest {
    static Phone.Bot bot;
    static int me;
    static int table = 20;

    @BeforeClass
    public static void login() throws Exception {
        Phone.login();
        me = GameMidlet.user.id;
        bot = Phone.bot("tablebot");
    }

    @AfterClass
    public static void logout() throws Exception {
        bot.socket.close();
        GameMidlet.gameType = -1;
        Phone.mainMenu();
    }

    @After
    public void leaveTable() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Phone.closeDialogs();
                GameMidlet.engine.leaveRoom();
                GameMidlet.showMainMenu();
            }
        });
        bot.send("a", 8);
        Phone.waitFor(MainMenuScreen.class, 5000);
        bot.got.removeAllElements();
    }

    /** Both sit at a new table of the game: the first named sits first and owns it. */
    static MenuScreen sit(final int game, Class screen, boolean ownerIsMe) throws Exception {
        final int tableId = ++table;
        if (!ownerIsMe) {
            botSits(game, tableId);
        }
        Phone.run(new Runnable() {
            public void run() {
                GameMidlet.gameType = (byte) game;
                BoardListScreen.selectedRoom = null;
                GameMidlet.engine.requestRooms(game);
                GameMidlet.engine.enterBoard(1, tableId, "");
            }
        });
        MenuScreen s = (MenuScreen) Phone.waitFor(screen, 5000);
        if (ownerIsMe) {
            botSits(game, tableId);
        }
        return s;
    }

    static Message botSits(int game, int tableId) throws Exception {
        bot.send("a", 28, "sid", new Integer(game));
        bot.send("a", 22, "ri", new Integer(1), "bi", new Integer(tableId));
        return bot.waitFor(22);
    }

    // ---- 49 ready ----

    @Test
    public void ready() throws Exception {
        final ChessScreen s = (ChessScreen) sit(8, ChessScreen.class, false);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(s.players, bot.id) != null;
            }
        });
        press(s, "readyButton");
        Message m = bot.waitFor(9);
        assertEquals("[" + me + ",true]", String.valueOf(m.get("s")));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(s.players, me).ready;
            }
        });
    }

    // ---- 50 the owner's start; Tien len: the leader's time runs out, the client passes (a=53) and the lead goes on;
    //      chess: a draw offer refused ----

    @Test
    public void ownerStarts() throws Exception {
        final TienLenScreen s = (TienLenScreen) sit(1, TienLenScreen.class, true);
        final int leader = new ArgReader(String.valueOf(startRound(s, "players", "btnStart").get("s"))).readInt(3); // the second player is dealt too
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                Vector cards = ((Hand) Phone.seat(s.players, me)).cards;
                return cards != null && cards.size() == 13;
            }
        });
        for (int i = 0; i < 2; i++) {                                    // the leader's time runs out, then the next leader's
            int actor = (i == 0) == (leader == me) ? me : bot.id;
            if (actor == me) {
                Phone.run(new Runnable() {
                    public void run() {
                        LyricBlock.registerDefaults();                   // what the screen sends when the time is up
                    }
                });
            } else {
                bot.send("a", 53, "s", new Integer(0));
            }
            assertEquals("[1," + table + "," + actor + "," + (actor == me ? bot.id : me) + ",true]", String.valueOf(bot.waitFor(53).get("s")));
        }
        Phone.waitUntil(new Phone.Check() {                              // a new trick: the player who passed plays again
            public boolean ok() {
                return ((Integer) Phone.get(s, "turnPlayer")).intValue() == leader && !((Boolean) Phone.get(s, "passed")).booleanValue();
            }
        });
        leaveTable();

        final ChessScreen c = (ChessScreen) sit(8, ChessScreen.class, true);
        startRound(c, "players", "startButton");                          // "Vui lòng chờ..." until the start comes back
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return c.isLive && MenuScreen.activeDialog == null;
            }
        });
        press(c, "drawButton");                                           // a draw offered, the second player refuses it (39)
        bot.waitFor(32, "[1," + table + "]");
        bot.send("a", 32, "s", Boolean.FALSE);
        Phone.waitForDialog(PropertiesLoader.lookup("050"));
    }

    // ---- 50 the owner's start with less money than the stake (100): the warning, and no round ----

    @Test
    public void startOverMoney() throws Exception {
        startRefused(sit(8, ChessScreen.class, true), "startButton");
        leaveTable();
        startRefused(sit(9, TetrisScreen.class, true), "startCommand");
        leaveTable();
        startRefused(sit(10, GameRoomScreen.class, true), "ownerStartButton");
    }

    static void startRefused(final MenuScreen s, String start) throws Exception {
        bot.send("a", 9, "rd", Boolean.TRUE);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                Seat other = Phone.seat((Vector) Phone.get(s, "players"), bot.id);
                return other != null && other.ready;
            }
        });
        long money = GameMidlet.user.getMoney();
        GameMidlet.user.setMoney(99);
        try {
            press(s, start);
            Phone.waitForDialog(PropertiesLoader.lookup("080"));
            assertFalse("the round started", Phone.within(1000, new Phone.Check() {
                public boolean ok() {
                    synchronized (bot.got) {
                        for (int i = 0; i < bot.got.size(); i++) {
                            if ("29".equals(String.valueOf(((Message) bot.got.elementAt(i)).get("a")))) return true;
                        }
                    }
                    return false;
                }
            }));
        } finally {
            GameMidlet.user.setMoney(money);
        }
    }

    // ---- 51 the stake: the owner's for the table (Phom), each player's own (Cao cai): the owner starts no round whose stakes
    //      are more than he has ----

    @Test
    public void stake() throws Exception {
        final PhomGame p = (PhomGame) sit(3, PhomGame.class, true);
        press(p, "cmdSetBet");
        Phone.answerDialog("5000");
        assertEquals("[1," + table + ",5000]", String.valueOf(bot.waitFor(27).get("s")));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((Integer) Phone.get(p, "minStack")).intValue() == 5000;
            }
        });
        leaveTable();

        final GameScreen g = (GameScreen) sit(4, GameScreen.class, true);
        press(g, "betButton");
        Phone.answerDialog("700");
        assertEquals("[1," + table + "," + me + ",700]", String.valueOf(bot.waitFor(32).get("s")));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((LayoutConfig) Phone.seat(g.slots, me)).stake == 700;
            }
        });

        StubServer.User its = (StubServer.User) StubServer.users.get("tablebot"); // the other's stake is more than the owner has
        long money = its.money;
        final long stake = GameMidlet.user.getMoney() + 1;
        its.money = stake;
        bot.send("a", 32, "s", new Integer((int) stake));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((LayoutConfig) Phone.seat(g.slots, bot.id)).stake == stake;
            }
        });
        its.money = money;
        bot.send("a", 9, "rd", Boolean.TRUE);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(g.slots, bot.id).ready;
            }
        });
        press(g, "startButton");                                          // the owner can't cover it: no start
        Phone.waitForDialog(PropertiesLoader.lookup("051"));
        assertFalse(Phone.within(1000, new Phone.Check() {
            public boolean ok() {
                return Boolean.TRUE.equals(Phone.get(g, "dealing"));
            }
        }));
    }

    // ---- 57 caro's minimum level ----

    @Test
    public void minimumLevel() throws Exception {
        final GameRoomScreen s = (GameRoomScreen) sit(10, GameRoomScreen.class, true);
        press(s, "betButton");
        Phone.answerDialog("300");
        assertEquals("[1," + table + ",300]", String.valueOf(bot.waitFor(27).get("s")));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((Integer) Phone.get(s, "stake")).intValue() == 300;
            }
        });
    }

    // ---- 52 table chat ----

    @Test
    public void chat() throws Exception {
        final TeamScreen s = (TeamScreen) sit(7, TeamScreen.class, true);
        Phone.run(new Runnable() {
            public void run() {
                s.textField.setText("xin chào");
                s.textField.middleCommand.execute(new Object[] {s.textField.middleCommand, s.textField});
            }
        });
        assertEquals("[1," + table + "," + me + ",\"xin chào\"]", String.valueOf(bot.waitFor(24).get("s")));
        Bubble.bubbles.removeAllElements();
        bot.send("a", 24, "s", "chào bạn");
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.bubble("chào bạn");
            }
        });
    }

    // ---- 53 invite by name (dialog 027) ----

    @Test
    public void invite() throws Exception {
        MenuScreen s = sit(9, TetrisScreen.class, true);
        bot.send("a", 8);                                                 // the second player is away from the table
        press(s, "inviteCommand");
        Phone.answerDialog("tablebot");
        ArgReader r = new ArgReader(String.valueOf(bot.waitFor(70).get("s")));
        assertEquals(9, r.readInt(0));
        assertEquals(table, r.readInt(2));
        assertTrue(r.readString(4).startsWith(Phone.USER));
        bot.send("a", 22, "ri", new Integer(r.readInt(1)), "bi", new Integer(table)); // accepted, as the invitation's dialog sends it
        assertEquals(me, new ArgReader(String.valueOf(bot.waitFor(22).get("s"))).readInt(2));
        bot.send("a", 8);
        Message m = botSits(1, table);                                    // later the same room and table in another game
        assertEquals(bot.id, new ArgReader(String.valueOf(m.get("s"))).readInt(2));
    }

    // ---- 54 kick: the owner puts the other out (caro; Phom by the list of names); a player put out goes back ----

    @Test
    public void kick() throws Exception {
        final GameRoomScreen s = (GameRoomScreen) sit(10, GameRoomScreen.class, true);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(s.players, bot.id) != null;
            }
        });
        press(s, "kickAllButton");
        assertEquals("[1," + table + "," + bot.id + "]", String.valueOf(bot.waitFor(10).get("s")));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(s.players, bot.id) == null;
            }
        });
        leaveTable();

        final PhomGame p = (PhomGame) sit(3, PhomGame.class, true);           // Phom: the other chosen by name from the owner's list
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(p.seats, bot.id) != null;
            }
        });
        press(p, "cmdHostSeatMenu");
        MenuJobsTest.choose("tablebot", -2);
        assertEquals("[1," + table + "," + bot.id + "]", String.valueOf(bot.waitFor(10).get("s")));
        leaveTable();

        final TienLenScreen t = (TienLenScreen) sit(1, TienLenScreen.class, false);
        bot.send("a", 10, "uid", new Integer(me));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(t.players, me) == null && MenuScreen.activeDialog != null;
            }
        });
    }

    // ---- 55 table size ----

    @Test
    public void tableSize() throws Exception {
        sit(1, TienLenScreen.class, true);
        Phone.fire(GameMidlet.tableSizeCommand);                                                 // the table menu's size entry
        Phone.fire((Command2) Phone.get(GameMidlet.class, "slot3Command"));         // "3" in the menu it opens
        assertTrue(String.valueOf(bot.waitFor(81).get("s")).indexOf("3") > 0);
    }

    // ---- 56 leave the table ----

    @Test
    public void leave() throws Exception {
        final GameScreen s = (GameScreen) sit(5, GameScreen.class, true);
        BoardListScreen.selectedRoom = new Cell2();                        // as picking room 1 of the room list sets it
        BoardListScreen.selectedRoom.id = 1;
        press(s, "leaveButton");
        press(s, "leaveOkButton");
        assertEquals("[1," + table + "," + me + "]", String.valueOf(bot.waitFor(10, "[1," + table + ",").get("s"))); // not the last table's
        assertEquals("[" + me + "," + bot.id + "]", String.valueOf(bot.waitFor(7).get("s")));
        Phone.waitFor(BoardListScreen.class, 5000);
        leaveTable();

        sit(3, PhomGame.class, true);                                     // Phom: the centre key holds the table menu, "Rời bàn" in it
        Phone.key(-5);
        MenuJobsTest.choose(PropertiesLoader.lookup("028"), -2);
        Phone.key(-6);
        assertEquals("[1," + table + "," + me + "]", String.valueOf(bot.waitFor(10, "[1," + table + ",").get("s")));
    }

    // ---- two phones play a round of caro at one table; 58 the results dialog ----

    @Test
    public void roundAndResults() throws Exception {
        final GameRoomScreen s = (GameRoomScreen) sit(10, GameRoomScreen.class, true);
        startRound(s, "players", "ownerStartButton");
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.started;
            }
        });
        StubServer.User mine = (StubServer.User) StubServer.users.get(Phone.USER), its = (StubServer.User) StubServer.users.get("tablebot");
        int[] before = {mine.points, its.points};
        final Board b = (Board) Phone.get(s, "board");
        press(s, "moveButton");                                          // a stone at the cursor
        assertEquals(me, new ArgReader(String.valueOf(bot.waitFor(30).get("s"))).readInt(2));
        bot.send("a", 30, "s", new ArgReader("[5,5]"));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return b.cellAt(5, 5).owner == bot.id;
            }
        });
        bot.send("a", 48);                                                // the second player resigns
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return MenuScreen.activeDialog instanceof MoveListPanel && !s.started;
            }
        });
        Vector results = (Vector) Phone.get(MenuScreen.activeDialog, "entries"); // each player's own outcome (0 won, -1 lost), the points kept
        DataRecord first = (DataRecord) results.elementAt(0), second = (DataRecord) results.elementAt(1);
        assertEquals(me + " 0 " + (mine.points - before[0]) + " " + bot.id + " -1 " + (its.points - before[1]),
            first.playerId + " " + first.outcome + " " + first.points + " " + second.playerId + " " + second.outcome + " " + second.points);
    }

    // ---- Phom in play: the menu is painted over the cards; a player leaves: the one who stays gets the end of a round
    //      (55, the results), the result bubbles are drawn wholly on the screen (a left and a right seat's apart) and his own
    //      balance follows the money (58) ----

    @Test
    public void leaveInPlay() throws Exception {
        final PhomGame s = (PhomGame) sit(3, PhomGame.class, true);
        startRound(s, "seats", "cmdStart");
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Boolean.TRUE.equals(Phone.get(s, "roomActive"));
            }
        });
        press(s, "cmdMenu");
        Phone.waitUntil(new Phone.Check() {                               // the menu has slid up into place
            public boolean ok() {
                return s.popupMenu.y == s.popupMenu.targetY;
            }
        });
        final Label menu = s.popupMenu;                                   // the screen painted, and the menu alone: the same inside the menu
        Image[] images = {Phone.paint(Display3.width, Display3.height, new Runnable() {
            public void run() {
                s.paintContent();
            }
        }), Phone.paint(Display3.width, Display3.height, new Runnable() {
            public void run() {
                menu.paint();
            }
        })};
        int w = menu.width - 2, h = Math.min(menu.height, Display3.height - menu.y) - 2;
        int[][] shots = new int[2][w * h];
        for (int i = 0; i < 2; i++) {
            images[i].getRGB(shots[i], 0, w, menu.x + 1, menu.y + 1, w, h);
        }
        assertArrayEquals(shots[1], shots[0]);
        Phone.key(-7);
        StubServer.User mine = (StubServer.User) StubServer.users.get(Phone.USER);
        final long money = mine.money;
        bot.send("a", 8);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Boolean.TRUE.equals(Phone.get(s, "resultShown"))
                    && ((Integer) Phone.get(s, "winnerIndex")).intValue() == s.seats.indexOf(Phone.seat(s.seats, me));
            }
        });
        final int width = Display3.width;
        assertBubbleWithin(null, 0, width);                               // the result bubbles: all on the screen
        final Bubble[] sides = {new Bubble(), new Bubble()};              // a left and a right seat's results at once: one in each half
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    sides[i].setText("-100 xu (ít điểm nhất)");
                    sides[i].layout(400, 3 - 2 * i);
                }
            }
        });
        assertBubbleWithin(sides[0], 0, width / 2);
        assertBubbleWithin(sides[1], width / 2, width);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return GameMidlet.user.getMoney() > money;
            }
        });
        assertEquals(mine.money, GameMidlet.user.getMoney());
    }

    /** Paints the bubble (every live one when null) with a screen's room on each side: it draws, and only within x lo..hi of the screen. */
    static void assertBubbleWithin(final Bubble bubble, int lo, int hi) throws Exception {
        final int width = Display3.width;
        final Image wide = Phone.paint(width * 3, Display3.height, new Runnable() {
            public void run() {
                Display3.graphics.setColor(0x0000ff);
                Display3.graphics.fillRect(0, 0, width * 3, Display3.height);
                Display3.graphics.translate(width, 0);
                for (int i = 0; i < Bubble.bubbles.size(); i++) {
                    if (bubble == null || bubble == Bubble.bubbles.elementAt(i)) {
                        ((Bubble) Bubble.bubbles.elementAt(i)).paint();
                    }
                }
            }
        });
        int[] row = new int[width * 3];
        boolean drawn = false;
        for (int y = 0; y < Display3.height; y++) {
            wide.getRGB(row, 0, width * 3, 0, y, width * 3, 1);
            for (int x = 0; x < width * 3; x++) {
                boolean on = (row[x] & 0xffffff) != 0x0000ff;
                assertFalse("x " + x + " y " + y, on && (x < width + lo || x >= width + hi));
                drawn |= on;
            }
        }
        assertTrue(drawn);
    }

    // ---- the end of a round clears each seat's ready mark, so the ready key reads "Sẵn sàng" again: Cao, both open
    //      their hands (54); Tien len, the second player resigns (55 after the results) ----

    @Test
    public void roundEndClearsReady() throws Exception {
        final GameScreen g = (GameScreen) sit(4, GameScreen.class, true);
        startRound(g, "slots", "startButton");
        press(g, "submitButton");
        bot.send("a", 30, "s", new Integer(0));
        bot.waitFor(54);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return !Phone.seat(g.slots, bot.id).ready;
            }
        });
        leaveTable();

        final TienLenScreen s = (TienLenScreen) sit(1, TienLenScreen.class, true);
        startRound(s, "players", "btnStart");
        bot.send("a", 48);
        bot.waitFor(54);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return !Phone.seat(s.players, bot.id).ready;
            }
        });
    }

    // ---- a round of Xi zach: the deal, the player's card and stand, the dealer's card and stand, the results ----

    @Test
    public void xiZachRound() throws Exception {
        final TradeTableScreen s = (TradeTableScreen) sit(6, TradeTableScreen.class, false); // the second player owns the table and deals
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.seat(s.slots, bot.id) != null && s.middleCommand == Phone.get(s, "readyButton");
            }
        });
        press(s, "betButton");                                            // my own stake, twice the table's
        Phone.answerDialog("200");
        bot.waitFor(32, "[1," + table + "," + me + ",200]");
        press(s, "readyButton");                                          // ready
        bot.waitFor(9);
        bot.send("a", 29, "s", new Integer(0));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.rightCommand == Phone.get(s, "flipAllButton");
            }
        });
        Phone.key(-7);                                                    // both own cards turned up
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.middleCommand == Phone.get(s, "drawButton");
            }
        });
        Phone.key(-5);                                                    // a card, then stand while the turn is still mine
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                Vector cards = ((LayoutConfig) Phone.seat(s.slots, me)).cards;
                return cards.size() == 3 && (s.rightCommand == Phone.get(s, "standButton") || s.middleCommand == Phone.get(s, "waitButton"));
            }
        });
        if (s.rightCommand == Phone.get(s, "standButton")) {
            Phone.key(-7);
        }
        bot.waitFor(30, "[1," + table + ",1," + bot.id);                  // the dealer's turn
        bot.send("a", 30, "s", new Integer(1));
        bot.send("a", 30, "s", new Integer(0));
        Phone.waitUntil(new Phone.Check() {                               // the results: every hand turned up
            public boolean ok() {
                Vector mine = ((LayoutConfig) Phone.seat(s.slots, me)).cards, dealer = ((LayoutConfig) Phone.seat(s.slots, bot.id)).cards;
                return Boolean.TRUE.equals(Phone.get(s, "resultShown")) && mine.size() == 3 && dealer.size() == 3
                    && ((Card) dealer.elementAt(2)).value >= 0;
            }
        });
        int won = new ArgReader(String.valueOf(bot.waitFor(58, "[1," + table + "," + me + ",").get("s"))).readInt(3);
        assertTrue("won " + won, won == 0 || Math.abs(won) == 200);       // my hand against the dealer's, at my stake
    }

    // ---- Cao: nobody turns his hand up; when the deal's 30 s are up the hands are turned up and the round ends ----

    @Test
    public void caoTimeOut() throws Exception {
        final GameScreen s = (GameScreen) sit(5, GameScreen.class, true);
        startRound(s, "slots", "startButton");
        assertTrue("no end of the round", Phone.within(35000, new Phone.Check() {
            public boolean ok() {
                Vector cards = ((Hand) Phone.seat(s.slots, bot.id)).cards;
                return Boolean.TRUE.equals(Phone.get(s, "settled")) && ((Card) cards.elementAt(0)).value >= 0;
            }
        }));
    }

    // ---- falling blocks: the rows one player fills come up under the other's well (64); a well full where the next
    //      piece comes in ends the round, past the 128th piece too (its place sent as a byte) ----

    @Test
    public void garbageRows() throws Exception {
        final TetrisScreen s = (TetrisScreen) sit(9, TetrisScreen.class, true);
        startRound(s, "players", "startCommand");
        int[][] pieces = {{0, 0, 0, 20}, {0, 0, 0, 19}, {0, 4, 0, 20}, {0, 4, 0, 19}, {1, 8, 0, 20}}; // I, I, I, I, O fill the two bottom rows
        for (int i = 0; i < pieces.length; i++) {
            bot.send("a", 30, "s", Phone.list(new Integer(i), new Integer(pieces[i][0]), new Integer(pieces[i][1]), new Integer(pieces[i][2]),
                new Integer(pieces[i][3]), new Integer(i)));
        }
        Phone.waitUntil(new Phone.Check() {                               // the opponent's 2 rows, 1 garbage row to come
            public boolean ok() {
                return ((LevelMeter) Phone.get(s, "score")).getFillLevel() == 2 && ((Integer) Phone.get(s, "garbageCount")).intValue() == 1;
            }
        });
        press(s, "dropCommand");                                          // my piece lands: the garbage row comes in at the bottom
        final Tile[] bottom = ((AnimatedItemRow[]) Phone.get(s, "rows"))[21].tiles;
        final int size = ((Integer) Phone.get(s, "cellSize")).intValue(), column = bottom[0] == null ? 1 : 0;
        Image image = Phone.paint(Display3.width, Display3.height, new Runnable() { // the board drawn: the bottom row is the well's last drawn row
            public void run() {
                try {
                    Method draw = TetrisScreen.class.getDeclaredMethod("drawBoard", new Class[] {int.class});
                    draw.setAccessible(true);
                    draw.invoke(s, new Object[] {new Integer(size)});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, ((Integer) Phone.get(s, "boardX")).intValue() + column * size + size / 2,
            ((Integer) Phone.get(s, "boardY")).intValue() + ((Integer) Phone.get(s, "boardHeight")).intValue() - size / 2, 1, 1);
        assertEquals(0x808080, pixel[0] & 0xffffff);
        for (int i = 0; i < 6; i++) {                                     // upright I's fill column 4 up to the top
            bot.send("a", 30, "s", Phone.list(new Byte((byte) (128 + i)), new Integer(0), new Integer(2), new Integer(1), new Integer(18 - 4 * i),
                new Integer(5 + i)));
        }
        assertEquals("[1," + table + "," + me + "]", String.valueOf(bot.waitFor(48).get("s")));
    }

    // ---- helpers ----

    /** The second player is ready, the player (the owner) starts with the screen's command: the deal the second player gets. */
    static Message startRound(final MenuScreen s, final String seats, String start) throws Exception {
        bot.send("a", 9, "rd", Boolean.TRUE);
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                Seat other = Phone.seat((Vector) Phone.get(s, seats), bot.id);
                return other != null && other.ready;
            }
        });
        press(s, start);
        return bot.waitFor(29);
    }

    /** The screen's command, as its soft key or menu entry fires it. */
    static void press(MenuScreen s, String field) throws Exception {
        Phone.fire((Command2) Phone.get(s, field));
    }
}
