import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the login screen's and the main menu's entries, driven as a user drives them: keys
 * through the emulator's key input (arrows to the entry, fire, soft keys), text set into the fields
 * as the phone's editor sets it. Each request goes to the stand-in server; its reply builds the
 * screen or dialog checked. A second user ("menubot", on its own socket) writes on the wall and
 * sends a message, as another phone would.
 */
public class MenuJobsTest {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;
    static Phone.Bot bot;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.login();
        bot = Phone.bot("menubot");
    }

    @Before
    public void mainMenu() throws Exception {
        Phone.mainMenu();
    }

    @Test
    public void loginScreenMenu() throws Exception {
        Phone.loginScreen();
        Phone.key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("185"), DOWN);                   // register: the screen takes the confirm field
        final Preferences login = (Preferences) Display3.getCurrent();
        Phone.run(new Runnable() {
            public void run() {
                ((InputField) Phone.get(login, "userField")).setText("MenuNew");
                ((InputField) Phone.get(login, "passField")).setText("pw9");
                ((InputField) Phone.get(login, "confirmField")).setText("pw9");
            }
        });
        Phone.key(FIRE);
        Phone.waitForDialog("Đăng ký thành công");
        dismiss();

        Phone.key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("184"), DOWN);                   // back to login mode
        Phone.key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("198"), DOWN);                   // forgotten account: the name asked, then confirmed
        assertEquals("menunew", ((MessageDialog) MenuScreen.activeDialog).inputField.getText().toLowerCase());
        Phone.key(LEFT_SOFT);
        Phone.waitForDialog(PropertiesLoader.lookup("208"));
        Phone.key(RIGHT_SOFT);
        Phone.waitForDialog(PropertiesLoader.lookup("207"));
        dismiss();

        Phone.key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("254"), DOWN);                   // about: vendor, name, version of the JAD
        Phone.waitForDialog("ViPlay");
        Phone.waitForDialog("1.0.0");
        dismiss();

        Phone.key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("031"), DOWN);                   // quit asks first (its yes ends the app)
        Phone.waitForDialog(PropertiesLoader.lookup("236"));
        Phone.key(RIGHT_SOFT);                                          // its "Quay lại" closes it, on a screen with no history
        assertNull(MenuScreen.activeDialog);
        assertTrue(Display3.getCurrent() instanceof Preferences);
        Phone.login();
    }

    @Test
    public void serverChoiceFromTheList() throws Exception {
        Method apply = LobbyClient.class.getDeclaredMethod("applyServerList", new Class[] {String.class});
        apply.setAccessible(true);
        apply.invoke(null, new Object[] {"127.0.0.1:" + Phone.freePort()}); // the saved server is gone
        LobbyClient client = new LobbyClient(new SocketTransport());
        client.connect();                                               // the socket fails: the server list (HTTP) names the server
        assertTrue(client.isConnected());
        assertEquals("127.0.0.1:" + Phone.port, RecordStore2.readText("server_list"));
        client.disconnect();
        dismiss();
    }

    @Test
    public void mainMenuSoftKeys() throws Exception {
        Phone.key(LEFT_SOFT);                                           // the left menu's quit asks first (its yes ends the app)
        chooseEntry(PropertiesLoader.lookup("031"));
        Phone.waitForDialog(PropertiesLoader.lookup("236"));
        dismiss();
        Phone.key(RIGHT_SOFT);                                          // the right key goes back to the login screen
        Phone.waitFor(Preferences.class, 5000);
        Phone.login();
    }

    @Test
    public void gameGridNewsGuild() throws Exception {
        menu("125");                                                    // the game grid: the ten games, built locally
        Phone.assertListsBelowTitle((MenuScreen) Phone.waitFor(Navigator.class, 5000));
        assertEquals(10, GameMidlet.gameItems.length);
        Phone.key(RIGHT_SOFT);
        Phone.waitFor(MainMenuScreen.class, 5000);

        menu("162");                                                    // news: a=62 s=6, the text comes back as notice 6
        Phone.waitHint("NEWS");
        MenuScreen news = Phone.screen();
        String text = Phone.text(news.rootContainer.getChild(news.rootContainer.getChildCount() - 1));
        assertTrue(text, text.indexOf("Chào mừng") >= 0);
        Phone.key(RIGHT_SOFT);
        Phone.waitFor(MainMenuScreen.class, 5000);

        menuLabel("Bang hội");                                          // the guild: only a notice
        Phone.waitForDialog("Bang hội đang phát triển");
        dismiss();
    }

    @Test
    public void gridFocus() throws Exception {
        menuLabel(PropertiesLoader.lookup("032"));                      // the friends list, and back: the entry keeps the focus
        Phone.waitFor(ListScreen.class, 5000);
        Phone.key(RIGHT_SOFT);
        Phone.waitFor(MainMenuScreen.class, 5000);
        assertSame(GameMidlet.menuListItems[1], Phone.screen().rootContainer.getFocusedChild(true));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {                                       // the entries have flown in to their places
                return GameMidlet.menuListItems[7].y == GameMidlet.menuListItems[7].targetY;
            }
        });
        Phone.key(DOWN, DOWN, DOWN);                                    // the fourth row: its icon and label come into view
        final UiComponent c = Phone.screen().rootContainer.getFocusedChild(true);
        assertSame(GameMidlet.menuListItems[7], c);
        assertTrue("the entry between the title bar and the soft keys", Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                int top = c.parent.y + c.parent.margin + c.y - c.parent.scrollY;
                return top >= Layout.barHeight && top + c.height <= Display3.height - Layout.barHeight;
            }
        }));
    }

    @Test
    public void avatarShopAndPicture() throws Exception {
        long money = GameMidlet.user.getMoney();
        menu("100");                                                    // a=75 -> the shop; buying asks, then a=79 -> r79
        Phone.waitFor(AvatarShopScreen.class, 5000);
        Phone.key(FIRE);
        Phone.waitForDialog("500xu");
        Phone.key(LEFT_SOFT);
        Phone.waitForDialog(PropertiesLoader.lookup("097"));
        assertEquals(1, GameMidlet.user.icon);
        assertEquals(money - 500, GameMidlet.user.getMoney());
        dismiss();

        Phone.run(new Runnable() {                                      // a row paints avatar 2: a=21 fetches its picture
            public void run() {
                ImageAssets.getAvatarImage((short) 2);
            }
        });
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return RecordStore2.readRecord("image_av2", 1) != null;
            }
        });
    }

    @Test
    public void paidInfo() throws Exception {
        long money = GameMidlet.user.getMoney();
        menu("101");                                                    // a=111 s=0 -> the list; buying asks, then a=111 s=id
        Phone.assertListsBelowTitle((MenuScreen) Phone.waitFor(ItemInfoScreen.class, 5000));
        Phone.key(FIRE);
        Phone.waitForDialog("100 xu");
        Phone.key(LEFT_SOFT);
        Phone.waitHint("DETAIL");
        assertEquals(money - 100, GameMidlet.user.getMoney());
        Phone.key(RIGHT_SOFT);
        Phone.mainMenu();
        menu("015");                                                    // a=88: the second list, read as reply 111's
        Phone.waitFor(ItemInfoScreen.class, 5000);
    }

    @Test
    public void topUpList151() throws Exception {
        menu("151");                                                    // a=80 -> the top-up ways; a two-value one sends a=67
        ScoreScreen s = (ScoreScreen) Phone.waitFor(ScoreScreen.class, 5000);
        assertTrue(Phone.shown(s).indexOf("Nạp thẻ cào") >= 0);
        Phone.assertListsBelowTitle(s);
        choose("Nạp thẻ cào");
        final MessageDialog d = (MessageDialog) MenuScreen.activeDialog;
        Phone.run(new Runnable() {
            public void run() {
                ((InputField[]) Phone.get(d, "inputs"))[0].setText("123456");
                ((InputField[]) Phone.get(d, "inputs"))[1].setText("987");
            }
        });
        Phone.key(LEFT_SOFT);
        Phone.waitForDialog("Thẻ không hợp lệ");
        dismiss();
    }

    @Test
    public void karaoke() throws Exception {
        menuLabel("Karaoke");                                           // a=112 s=0 -> the search price; a search a=112 s=1 -> songs
        final KaraokeScreen k = (KaraokeScreen) Phone.waitFor(KaraokeScreen.class, 5000);
        Phone.key(LEFT_SOFT);
        Phone.waitForDialog("50 xu");
        Phone.answerDialog("Diễm");
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return Phone.shown(k).indexOf("Diễm xưa") >= 0;
            }
        });
        assertTrue(Phone.shown(k), Phone.shown(k).indexOf("Diễm xưa|") >= 0);
        Phone.assertListsBelowTitle(k);
    }

    @Test
    public void friendsInboxWall() throws Exception {
        int me = GameMidlet.user.id;
        bot.send("a", 113, "s", new Integer(3), "t", Phone.list(new Integer(me), "Chào starttest")); // another user writes on my wall,
        bot.send("a", 113, "s", new Integer(3), "t", Phone.list(new Integer(bot.id), "Tường của bot")); // on his own
        bot.send("a", 5, "s", new Integer(me), "t", "Tin từ menubot");  // and sends me a message
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return !Panel.messages.isEmpty() && "menubot".equals(((MenuItem2) Panel.messages.elementAt(0)).sender);
            }
        });
        menu("105");                                                    // the inbox shows it
        Panel inbox = (Panel) Phone.waitFor(Panel.class, 5000);
        assertTrue(Phone.shown(inbox), Phone.shown(inbox).indexOf("menubot|null|Tin từ menubot|") >= 0);
        Phone.key(RIGHT_SOFT);

        menuLabel("Tường");                                             // own wall: a=113 s=1
        chooseEntry("Tường mình");
        WallScreen wall = (WallScreen) Phone.waitFor(WallScreen.class, 5000);
        waitShown("menubot|Chào starttest|");
        choose("Chào starttest");                                       // the post's menu: add its writer as a friend (a=15)
        chooseEntry("Kết bạn");
        Phone.waitForDialog(PropertiesLoader.lookup("090"));
        dismiss();
        choose("Chào starttest");                                       // like it (a=113 s=7), then who liked it (s=9)
        chooseEntry("Thích");
        waitShown("Chào starttest|1 Thích");
        choose("Chào starttest");
        chooseEntry("Ai đã thích");
        ListScreen liked = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertTrue(Phone.shown(liked), Phone.shown(liked).indexOf("|" + Phone.USER + "|") >= 0);
        Phone.key(RIGHT_SOFT);
        Phone.waitFor(WallScreen.class, 5000);
        choose("Chào starttest");                                       // comment on it (s=4), its first comments page comes back (s=2)
        int post = WallScreen.selectedPostId;
        for (int i = 1; i <= 3; i++) {
            bot.send("a", 113, "s", new Integer(4), "t", Phone.list(new Integer(me), new Integer(post), "b" + i));
        }
        bot.send("a", 113, "s", new Integer(2), "t", Phone.list(new Integer(post), new Integer(0)));
        bot.waitFor(113, "[2," + post + ",3,");                       // the three are in before mine
        chooseEntry("Bình luận");
        Phone.answerDialog("hay quá");
        waitShown("menubot: b3");
        focusText("<");                                                 // the next page of comments (s=2 page 1)
        Phone.key(RIGHT);
        focusText(">");
        Phone.key(FIRE);
        waitShown(Phone.USER + ": hay quá");
        focusText(Phone.USER + ": hay quá");                            // the comment's menu: delete it on my wall (s=4)
        Phone.key(FIRE);
        chooseEntry("Xóa bình luận");
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return shown().indexOf("hay quá") < 0;
            }
        });
        assertTrue(shown(), shown().indexOf("hay quá") < 0 && shown().indexOf("menubot: b1") >= 0);
        choose("Chào starttest");                                       // unlike it (s=8)
        chooseEntry("K.Thích");
        waitShown("Chào starttest|0 Thích");
        for (int i = 0; i < 30 && !(wall.rootContainer.getFocusedChild(true) instanceof MessageBubble); i++) {
            Phone.key(DOWN);                                            // to the status field: share a status (s=3)
        }
        Phone.run(new Runnable() {
            public void run() {
                ((MessageBubble) Phone.screen().rootContainer.getFocusedChild(true)).setText("Trạng thái mới");
            }
        });
        Phone.key(FIRE);
        waitShown(Phone.USER + "|Trạng thái mới|");
        choose("Trạng thái mới");                                       // delete it (s=8): the page comes again without it
        chooseEntry("Xóa trạng thái");
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return shown().indexOf("Trạng thái mới") < 0;
            }
        });
        assertTrue(shown(), shown().indexOf("Trạng thái mới") < 0 && shown().indexOf("Chào starttest") >= 0);

        Phone.mainMenu();
        menu("032");                                                    // the friends list (a=74) has the new friend
        Phone.waitFor(ListScreen.class, 5000);
        waitShown("|menubot|");
        Phone.key(RIGHT_SOFT);
        menuLabel("Tường");                                             // friends' walls: the friends (a=74), then one's wall
        chooseEntry("Tường bạn bè");
        waitShown("Bạn bè|");
        bot.got.removeAllElements();                                    // the replies to the earlier posts, so each post below is waited for
        for (int i = 1; i <= 7; i++) {                                  // seven newer posts: the first one goes to page 2
            bot.send("a", 113, "s", new Integer(3), "t", Phone.list(new Integer(bot.id), "Bài " + i));
            bot.waitFor(113, "[3]");
        }
        choose("menubot");
        Phone.waitFor(WallScreen.class, 5000);
        waitShown("menubot|Bài 7|");
        assertTrue(Phone.screen().statusText.endsWith("menubot"));
        focusText("<<<");                                               // the next page (s=1 page 1)
        Phone.key(RIGHT);
        focusText(">>>");
        Phone.key(FIRE);
        waitShown("menubot|Tường của bot|");
        assertTrue(shown(), shown().indexOf("Bài 7") < 0);
    }

    // moves down to the row (a comment, a paging button) whose text starts so
    static void focusText(String start) throws Exception {
        for (int i = 0; i < 30; i++) {
            UiComponent c = Phone.screen().rootContainer.getFocusedChild(true);
            if (c instanceof TextLabel && ((TextLabel) c).text != null && ((TextLabel) c).text.startsWith(start)) {
                return;
            }
            Phone.key(DOWN);
        }
        fail("no row " + start + " in " + shown());
    }

    static void waitShown(final String part) throws Exception {
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return shown().indexOf(part) >= 0;
            }
        });
        assertTrue(part + " not in " + shown(), shown().indexOf(part) >= 0);
    }

    // what the current screen shows, with the wall's comment rows
    static String shown() {
        return Phone.shown(Display3.getCurrent());
    }

    // the main menu's entry of that text key, reached with the arrow keys and fired
    static void menu(String key) throws Exception {
        menuLabel(PropertiesLoader.lookup(key));
    }

    static void menuLabel(String label) throws Exception {
        Phone.waitFor(MainMenuScreen.class, 5000);
        for (int i = 0; i < 13; i++) {
            UiComponent c = Phone.screen().rootContainer.getFocusedChild(true);
            if (c instanceof Client && label.equals(Phone.get(c, "label"))) {
                Phone.key(FIRE);
                return;
            }
            Phone.key(RIGHT);
        }
        fail("no main menu entry " + label);
    }

    // an entry of the popup menu or dialog on top, reached with the down key and fired
    static void chooseEntry(String label) throws Exception {
        choose(label, DOWN);
    }

    // moves down (or up) the list to the row showing that name or text and fires it
    static void choose(String name) throws Exception {
        for (int i = 0; i < 45; i++) {
            UiComponent c = Phone.screen().rootContainer.getFocusedChild(true);
            if (c instanceof ListView && (name.equals(((ListView) c).model.getName()) || name.equals(((ListView) c).model.getLabel()))) {
                Phone.key(FIRE);
                return;
            }
            Phone.key(i < 15 ? DOWN : UP);                              // down to the end, then up
        }
        fail("no row " + name);
    }

    // the label of the entry that has the focus in the popup menu, the dialog or the screen
    static String focused() throws Exception {
        final String[] label = new String[1];
        Phone.run(new Runnable() {
            public void run() {
                try {
                    Method m = MenuScreen.class.getDeclaredMethod("getActiveContainer");
                    m.setAccessible(true);
                    UiComponent c = ((WidgetGroup) m.invoke(Display3.getCurrent())).getFocusedChild(true);
                    Command2 cmd = c == null ? null : c.getMiddleCommand();
                    label[0] = cmd == null ? null : cmd.label;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return label[0];
    }

    // moves the focus with the arrow key to the entry with that label and fires it
    static void choose(String label, int arrow) throws Exception {
        for (int i = 0; i < 30 && !label.equals(focused()); i++) {
            Phone.key(arrow);
        }
        assertEquals(label, focused());
        Phone.key(FIRE);
    }

    static void dismiss() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Phone.screen().dismissActiveDialog();
            }
        });
    }
}
