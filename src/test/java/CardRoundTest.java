import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One round of each card game, driven by the server's replies as the connection hands them on
 * (GameMidlet.onMessage -> CommandDispatcher -> the game's router) on the emulator's event thread:
 * the table snapshot (22) opens the game's screen, the deal (29) fills the own hand, a move
 * changes the hand or the table, the end of the round and the money (58) show the result.
 * The logged-in user sits at the table beside a second player.
 */
public class CardRoundTest {
    static int me, bot;
    static String seats;

    @BeforeClass
    public static void login() throws Exception {
        Phone.login();
        me = GameMidlet.user.id;
        bot = me + 1000;
        seats = "[[" + me + ",\"" + Phone.USER + "\",100000,0,0,false],[" + bot + ",\"bot\",100000,0,0,true],[null],[null]]";
    }

    @AfterClass
    public static void leave() throws Exception {
        Phone.leaveGame();
    }

    @Test
    public void tienLen() throws Exception {
        GameMidlet.gameType = 1;
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final TienLenScreen s = (TienLenScreen) Phone.waitFor(TienLenScreen.class, 5000);
        Phone.feed(m(29, "[1,1,30," + me + "]", "[49,0,5,9,13,17,21,25,29,33,37,41,45]", null, null));
        Hand mine = (Hand) Phone.seat(s.players, me), other = (Hand) Phone.seat(s.players, bot);
        assertArrayEquals(new int[] {0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49}, values(mine.cards));
        assertEquals(13, other.cards.size());
        assertEquals(-1, ((Card) other.cards.elementAt(0)).value);

        Phone.feed(m(30, "[1,1," + me + "]", "[0]", null, new Integer(bot))); // the own 3 of spades, the bot next
        assertEquals(12, mine.cards.size());
        assertEquals(5, ((Card) mine.cards.elementAt(0)).value);
        assertArrayEquals(new byte[] {0}, (byte[]) Phone.get(s, "lastPlayed"));
        Phone.feed(m(30, "[1,1," + bot + "]", "[6]", null, new Integer(me)));
        assertArrayEquals(new byte[] {6}, (byte[]) Phone.get(s, "lastPlayed"));
        assertEquals(12, mine.cards.size());
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.middleCommand == Phone.get(s, "btnPass");
            }
        });
        Phone.feed(m(53, "[1,1," + me + "," + bot + ",false]", null, null, null)); // the player passes, the trick goes on
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.middleCommand != Phone.get(s, "btnPass");
            }
        });
        Phone.key(-5);                                                   // the centre key after the own pass: the round goes on
        assertEquals(12, mine.cards.size());
        assertEquals(Boolean.TRUE, Phone.get(s, "playing"));

        Phone.feed(m(54, "[1,1]", "[" + bot + "]", "[12,0,0,0]", null)); // the end: the result stays until the centre key clears the table
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return s.middleCommand == Phone.get(s, "btnWait");
            }
        });
        Phone.key(-5);
        assertEquals(Boolean.FALSE, Phone.get(s, "playing"));
        long money = GameMidlet.user.getMoney();
        assertTrue(showsBubble(m(58, "[1,1," + bot + ",100,\"+100 xu\"]", null, null, null), "+100 xu"));
        assertTrue(showsBubble(m(58, "[1,1," + me + ",-100,\"-100 xu\"]", null, null, null), "-100 xu"));
        assertEquals(100100, other.getMoney());
        assertEquals(99900, mine.getMoney());
        assertEquals(money - 100, GameMidlet.user.getMoney());
    }

    @Test
    public void phom() throws Exception {
        GameMidlet.gameType = 3;
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final PhomGame s = (PhomGame) Phone.waitFor(PhomGame.class, 5000);
        Phone.feed(m(29, "[1,1,30," + bot + "," + me + "]", "[0,5,9,13,17,21,25,29,33]", null, null));
        assertArrayEquals(new int[] {-1, 0, 5, 9, 13, 17, 21, 25, 29, 33}, hand(s));

        Phone.feed(m(30, "[1,1," + me + "," + bot + ",50,0]", null, null, null)); // the bot discards 50, the player next
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((int[][]) Phone.get(s, "discardPiles"))[1][0] == 50;
            }
        });
        Phone.feed(m(50, "[1,1,40]", null, null, null));                 // the own draw: card 40
        waitHand(s, new int[] {0, 5, 9, 13, 17, 21, 25, 29, 33, 40});
        Phone.feed(m(30, "[1,1," + bot + "," + me + ",40,0]", null, null, null)); // the own discard of 40, the bot next
        waitHand(s, new int[] {-1, 0, 5, 9, 13, 17, 21, 25, 29, 33});
        assertEquals(40, ((int[][]) Phone.get(s, "discardPiles"))[0][0]);

        String rows = "[[0,0,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1],[0,15,13,17,21,-1,-1,-1,-1,-1,-1,-1],"
            + "[-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1],[-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1]]";
        Phone.feed(m(55, "[1,1]", rows, null, null));
        assertEquals(Boolean.TRUE, Phone.get(s, "resultShown"));
        assertEquals(0, ((Integer) Phone.get(s, "winnerIndex")).intValue());
        assertTrue(showsBubble(m(58, "[1,1," + bot + ",-100,\"-100 xu\"]", null, null, null), "-100 xu"));
        assertEquals(99900, Phone.seat(s.seats, bot).getMoney());
    }

    // Phom turns: a take after the discarder has left the table; a drawn card that fits the own laid meld is offered
    // to it (47); the time runs out with the discard key up: one discard goes out, not one each frame
    @Test
    public void phomTurns() throws Exception {
        Transport connection = (Transport) Phone.get(GameMidlet.engine, "transport");
        final BoardRoundTest.Sent discards = new BoardRoundTest.Sent(connection, "30"), added = new BoardRoundTest.Sent(discards, "47");
        BoardRoundTest.transport(added);
        try {
            GameMidlet.gameType = 3;
            final PhomGame s = phomDeal(30, "[0,5,9,13,17,21,29,33,43]");
            Phone.feed(m(7, "[" + bot + "," + me + "]", null, null, null));      // the bot leaves the table
            Phone.feed(m(44, "[1,1," + me + ",true,0,0]", null, null, null));    // the own take of its 50 is accepted
            waitHand(s, new int[] {0, 5, 9, 13, 17, 21, 29, 33, 43, 50});

            final PhomGame laid = phomDeal(30, "[0,5,9,13,17,21,29,33,40]");
            Phone.feed(m(45, "[1,1," + me + ",true,false]", "[13,17,21]", null, null)); // the own run laid
            Phone.feed(m(50, "[1,1,25]", null, null, null));                 // the own draw: 25 goes on the run
            Phone.waitUntil(new Phone.Check() {
                public boolean ok() {
                    return !((Boolean) Phone.get(laid, "drawingTile")).booleanValue();
                }
            });
            assertEquals("[13,17,21,25]", added.moves());

            final PhomGame late = phomDeal(1, "[0,5,9,13,17,21,29,33,40]"); // one second a turn: the draw goes out by itself
            Phone.waitUntil(new Phone.Check() {
                public boolean ok() {
                    return ((Boolean) Phone.get(late, "busy")).booleanValue();
                }
            });
            discards.moves();
            Phone.feed(m(50, "[1,1,25]", null, null, null));                 // the draw comes, the time is still out
            Phone.waitUntil(new Phone.Check() {
                public boolean ok() {
                    return discards.frames.size() > 0;
                }
            });
            Thread.sleep(500);                                               // no reply yet: ten frames or so
            assertEquals("40", discards.moves());
        } finally {
            BoardRoundTest.transport(connection);
        }
    }

    @Test
    public void baiCao() throws Exception {
        GameMidlet.gameType = 4;
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final GameScreen s = (GameScreen) Phone.waitFor(GameScreen.class, 5000);
        Phone.feed(m(29, "[1,1,30]", "[0,5,9]", null, null));
        Hand mine = (Hand) Phone.seat(s.slots, me);
        assertArrayEquals(new int[] {-1, -1, -1}, values(mine.cards));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() throws Exception {
                return s.middleCommand == Phone.get(s, "flipOneButton");
            }
        });
        for (int i = 0; i < 3; i++) {
            Phone.key(-5);                                               // the player turns his cards one by one
        }
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return values(((Hand) Phone.seat(s.slots, me)).cards)[0] == 0;
            }
        });
        assertArrayEquals(new int[] {0, 5, 9}, values(mine.cards));

        Phone.feed(m(30, "[1,1," + bot + "]", "[13,17,21]", null, null)); // the bot turns his up
        assertArrayEquals(new int[] {13, 17, 21}, values(((Hand) Phone.seat(s.slots, bot)).cards));
        Phone.feed(m(54, "[1,1]", null, null, null));
        assertEquals(Boolean.TRUE, Phone.get(s, "settled"));
        assertTrue(showsBubble(m(58, "[1,1," + me + ",100,\"+100 xu\"]", null, null, null), "+100 xu"));
        assertEquals(100100, mine.getMoney());
    }

    @Test
    public void xiZach() throws Exception {
        GameMidlet.gameType = 6;
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final TradeTableScreen s = (TradeTableScreen) Phone.waitFor(TradeTableScreen.class, 5000);
        Phone.feed(m(29, "[1,1," + me + ",30]", "[0,5]", null, null));
        final Hand mine = (Hand) Phone.seat(s.slots, me);
        assertArrayEquals(new int[] {-1, -1}, values(mine.cards));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() throws Exception {
                return s.rightCommand == Phone.get(s, "flipAllButton");
            }
        });
        Phone.key(-7);                                                   // the player turns both cards up
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return values(mine.cards)[1] == 5;
            }
        });
        assertArrayEquals(new int[] {0, 5}, values(mine.cards));

        Phone.feed(m(30, "[1,1,2," + me + ",3]", "[0,5,9]", null, null));  // the own hand after a draw
        assertArrayEquals(new int[] {0, 5, 9}, values(((Hand) Phone.seat(s.slots, me)).cards));
        Phone.feed(m(54, "[1,1,2]", "[[" + me + ",3,0,5,9],[" + bot + ",2,13,17]]", null, null));
        assertEquals(Boolean.TRUE, Phone.get(s, "resultShown"));
        assertArrayEquals(new int[] {13, 17}, values(((Hand) Phone.seat(s.slots, bot)).cards));
        assertTrue(showsBubble(m(58, "[1,1," + bot + ",100,\"+100 xu\"]", null, null, null), "+100 xu"));
        assertEquals(100100, Phone.seat(s.slots, bot).getMoney());
    }

    // Xi zach: the table restored after a reconnection (49); a tap on an own card, already face up, leaves it
    @Test
    public void xiZachRestored() throws Exception {
        GameMidlet.gameType = 6;
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final TradeTableScreen s = (TradeTableScreen) Phone.waitFor(TradeTableScreen.class, 5000);
        Phone.feed(m(49, "[1,1,20,2]", "[[" + me + ",2,0,5],[" + bot + ",2,-1,-1]]", null, null));
        final Hand mine = (Hand) Phone.seat(s.slots, me);
        assertArrayEquals(new int[] {0, 5}, values(mine.cards));
        Phone.paint(Display3.width, Display3.height, new Runnable() {      // the cards laid out where they are drawn
            public void run() {
                s.paintContent();
            }
        });
        Phone.run(new Runnable() {
            public void run() {
                Card card = (Card) mine.cards.elementAt(1);
                s.pointerPressed(card.x, card.y);
            }
        });
        assertArrayEquals(new int[] {0, 5}, values(mine.cards));
    }

    // ---- helpers ----

    // a Phom table, the deal (the bot first, the turn's seconds), the bot's discard of 50: the player's turn
    static PhomGame phomDeal(int seconds, String hand) throws Exception {
        Phone.feed(m(22, "[1,1," + bot + ",100]", seats, null, null));
        final PhomGame s = (PhomGame) Phone.waitFor(PhomGame.class, 5000);
        Phone.feed(m(29, "[1,1," + seconds + "," + bot + "," + me + "]", hand, null, null));
        Phone.feed(m(30, "[1,1," + me + "," + bot + ",50,0]", null, null, null));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ((int[][]) Phone.get(s, "discardPiles"))[1][0] == 50;
            }
        });
        return s;
    }

    static Message m(int a, String s, String t, String d, Integer uid) {
        return Phone.message("a", new Integer(a), "s", s, "t", t, "d", d, "uid", uid);
    }

    /** Feeds the reply and tells whether a bubble with the text is up right after it. */
    static boolean showsBubble(final Message msg, final String text) throws Exception {
        final boolean[] shown = new boolean[1];
        Phone.run(new Runnable() {
            public void run() {
                GameMidlet.instance.onMessage(msg);
                shown[0] = Phone.bubble(text);
            }
        });
        return shown[0];
    }

    static int[] values(Vector cards) {
        int[] v = new int[cards.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = ((Card) cards.elementAt(i)).value;
        }
        return v;
    }

    // the Phom hand's ten slots, sorted (-1 an empty slot)
    static int[] hand(PhomGame s) {
        Card[] slots = (Card[]) Phone.get(s, "handSlots");
        int[] v = new int[slots.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = slots[i].value;
        }
        java.util.Arrays.sort(v);
        return v;
    }

    static void waitHand(final PhomGame s, final int[] expected) throws Exception {
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return java.util.Arrays.equals(expected, hand(s));
            }
        });
    }
}
