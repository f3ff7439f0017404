import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lobby, friend, money and profile jobs as the user starts them on the logged-in phone of Phone:
 * keys through the emulator (soft keys, arrows, fire; a widget is focused as the arrow keys would
 * bring it), text put in the fields as the phone's editor does. The request goes to the stand-in
 * server and its reply builds the next screen. A second player, when a job needs one, is a plain
 * socket client of the stand-in (Phone.bot).
 */
public class LobbyJobsTest {
    static final int LEFT = -6, FIRE = -5, RIGHT = -7, DOWN = -2, UP = -1;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.login();
    }

    @Before
    public void mainMenu() throws Exception {
        dismiss();
        Phone.run(new Runnable() {
            public void run() {
                if (GameMidlet.gameType > 0 && GameMidlet.currentScreen != null) {
                    GameMidlet.engine.leaveRoom();
                }
                GameMidlet.gameType = -1;
                GameMidlet.currentScreen = null;
                Phone.screen().hideMenu();
                GameMidlet.showMainMenu();
            }
        });
        Phone.waitFor(MainMenuScreen.class, 5000);
    }

    @After
    public void leaveTable() throws Exception {
        mainMenu();
    }

    // 22, 23, 28, 29: the game grid, the game's menu, its rooms, a room's tables; a table by fire, by number, with a password
    @Test
    public void findAndJoinTables() throws Exception {
        RoomListScreen rooms = rooms(0);                             // Tiến lên
        assertTrue(rooms.statusText.endsWith("Tiến lên"));
        Phone.assertListsBelowTitle(rooms);
        BoardListScreen tables = tables(rooms, 3);
        assertEquals(12, tables.tables.size());
        Phone.key(-4);                                               // right arrow: table 2
        Phone.key(FIRE);
        Phone.waitFor(TienLenScreen.class, 5000);
        assertEquals(Phone.USER, StubServer.table(1, 3, 2).seats[0].name);

        mainMenu();
        tables = tables(rooms(0), 3);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("119"));                      // by number, none given: told so, not left waiting
        type(new String[] {"", ""});
        Phone.key(LEFT);
        assertEquals(PropertiesLoader.lookup("160"), Phone.text(waitDialog()));
        dismiss();
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("119"));                      // by number: table 5, no password
        type(new String[] {"5", ""});
        Phone.key(LEFT);
        Phone.waitFor(TienLenScreen.class, 5000);
        assertEquals(1, StubServer.table(1, 3, 5).count());

        mainMenu();
        StubServer.table(1, 3, 1).pwd = "k9";
        tables = tables(rooms(0), 3);
        assertTrue(((Song) tables.tables.elementAt(0)).locked);      // table 1 shows its lock
        Phone.key(FIRE);
        type(new String[] {"k9"});
        Phone.key(LEFT);
        Phone.waitFor(TienLenScreen.class, 5000);
        assertEquals(1, StubServer.table(1, 3, 1).count());
    }

    // 24: quick play from the game's menu seats the player
    @Test
    public void quickPlay() throws Exception {
        openGame(2);                                                 // Phỏm
        choose(PropertiesLoader.lookup("009"));
        Phone.waitFor(PhomGame.class, 5000);
        assertEquals(3, GameMidlet.gameType);
    }

    // 25, 26, 32: the players of the game (and its next page), a player's profile from it (and a friend added there), the players online
    @Test
    public void playerLists() throws Exception {
        Phone.Bot binh = Phone.bot("binh");
        binh.send("a", 28, "sid", new Integer(1));                   // binh looks at the Tiến lên rooms
        binh.waitFor(28);
        openGame(0);
        choose(PropertiesLoader.lookup("010"));
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertEquals(1, ListScreen.currentMode);
        assertNotNull(row(list.rootContainer, "binh"));
        Phone.key(LEFT);
        choose("Trang tiếp");                                        // asks again for the same game
        list = waitList(list, "binh");

        pickWidget(row(list.rootContainer, "binh"));                 // the profile of binh
        assertTrue(Phone.text(waitDialog()).startsWith("binh\n"));
        Phone.key(LEFT);                                             // and added as a friend from it
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return me().friends.contains(StubServer.users.get("binh"));
            }
        });

        mainMenu();
        tables(rooms(0), 2);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("120"));
        choose(PropertiesLoader.lookup("011"));                      // online
        list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertEquals(0, ListScreen.currentMode);
        assertNotNull(row(list.rootContainer, "binh"));
    }

    // 30: an invitation to a locked table, accepted on the table list
    @Test
    public void answerInvitation() throws Exception {
        tables(rooms(0), 5);
        Phone.Bot chi = Phone.bot("chi");
        StubServer.table(3, 5, 7).pwd = "k7";
        chi.send("a", 28, "sid", new Integer(3));
        chi.waitFor(28);
        chi.send("a", 22, "ri", new Integer(5), "bi", new Integer(7), "pwd", "k7"); // chi sits at Phỏm room 5 table 7
        chi.waitFor(22);
        chi.send("a", 26, "s", Phone.USER);                          // and invites the player
        MessageDialog2 d = waitDialog();
        assertTrue(Phone.text(d).indexOf("chi") >= 0);
        Phone.key(LEFT);                                             // OK
        Phone.waitFor(PhomGame.class, 5000);
        assertEquals(3, GameMidlet.gameType);
        assertEquals(2, StubServer.table(3, 5, 7).count());
    }

    // 31: the top list from the room list (its next page asks for nothing), and a friend added from it
    @Test
    public void topList() throws Exception {
        Phone.bot("dung");
        RoomListScreen rooms = rooms(0);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("155"));
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertEquals(3, ListScreen.currentMode);
        assertNotNull(row(list.rootContainer, Phone.USER));
        Phone.key(LEFT);
        choose("Trang tiếp");                                        // the top list has no next page: nothing asked, no waiting
        assertNull(MenuScreen.activeDialog);
        pickWidget(row(list.rootContainer, "dung"));
        waitDialog();
        assertTrue(me().friends.contains(StubServer.users.get("dung")));
        assertTrue(Display3.getCurrent() == rooms);
    }

    // 33, 34, 35, 36: add a friend by name, chat with him in his tab, a message to him from the menu, remove him
    @Test
    public void friends() throws Exception {
        final Phone.Bot hoang = Phone.bot("hoang");
        pickWidget(GameMidlet.menuListItems[1]);                     // friends
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("033"));
        type(new String[] {"hoang"});
        Phone.key(LEFT);
        list = waitList(list, "hoang");                              // added, and the list asked again
        assertTrue(me().friends.contains(StubServer.users.get("hoang")));

        pickWidget(row(list.rootContainer, "hoang"));                // his chat tab
        final ListScreen chat = list;
        Phone.run(new Runnable() {
            public void run() {
                chat.textField.setText("xin chào");
            }
        });
        Phone.key(FIRE);
        assertEquals("[" + GameMidlet.user.id + ",\"starttest\",\"xin chào\"]", hoang.waitFor(5).get("s").toString());
        hoang.send("a", 5, "s", String.valueOf(GameMidlet.user.id), "t", "chào bạn"); // his answer shows in the tab
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                Vector lines = (Vector) ListScreen.getChats(chat).elementAt(0);
                return lines.size() == 2 && ((LyricBlock) lines.elementAt(1)).lines[0].equals("chào bạn");
            }
        });
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("007"));                      // closes his tab
        assertEquals(1, ListScreen.getTabBar(chat).tabStrip.getChildCount());
        hoang.send("a", 5, "s", String.valueOf(GameMidlet.user.id), "t", "còn đó không?"); // a message of his opens his tab again
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return ListScreen.getTabBar(chat).getSelectedIndex() == 1;
            }
        });
        assertEquals("còn đó không?", ((LyricBlock) ((Vector) ListScreen.getChats(chat).elementAt(0)).elementAt(0)).lines[0]);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("007"));

        focus(row(list.rootContainer, "hoang"));
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("063"));                      // a message to him
        type(new String[] {"mai chơi nhé"});
        Phone.key(LEFT);
        assertTrue(hoang.waitFor(5).get("s").toString().endsWith("\"mai chơi nhé\"]"));

        dismiss();
        focus(row(list.rootContainer, "hoang"));
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("231"));                      // removes him
        waitList(list, null);
        assertNull(row(Phone.screen().rootContainer, "hoang"));
        assertFalse(me().friends.contains(StubServer.users.get("hoang")));
    }

    // 36, 37: a message in the inbox, answered; the sender's profile from the inbox; deleted
    @Test
    public void inbox() throws Exception {
        final Phone.Bot hoang = Phone.bot("hoang");
        Panel.messages.removeAllElements();
        hoang.send("a", 5, "s", String.valueOf(GameMidlet.user.id), "t", "có ở đó không?");
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Panel.messages.size() == 1;
            }
        });
        pickWidget(GameMidlet.menuListItems[2]);                     // the inbox
        Panel inbox = (Panel) Phone.waitFor(Panel.class, 5000);
        Phone.assertListsBelowTitle(inbox);
        focus(row(inbox.rootContainer, "hoang"));
        Phone.key(FIRE);
        assertEquals("có ở đó không?", Phone.text(waitDialog()));
        Phone.key(LEFT);                                             // answer
        type(new String[] {"có"});
        Phone.key(LEFT);
        assertTrue(hoang.waitFor(5).get("s").toString().endsWith("\"có\"]"));

        dismiss();
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("245"));                      // the sender's profile
        assertTrue(Phone.text(waitDialog()).startsWith("hoang\n"));
        dismiss();
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("152"));                      // delete: gone from the list too
        assertEquals(0, Panel.messages.size());
        assertNull(row(inbox.rootContainer, "hoang"));
    }

    // 38: feedback to the admin from the main menu
    @Test
    public void feedback() throws Exception {
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("158"));
        type(new String[] {"Trò chơi rất vui"});
        Phone.key(LEFT);
        assertEquals(PropertiesLoader.lookup("195"), Phone.text(waitDialog()));
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return StubServer.feedback.size() == 1;
            }
        });
        assertTrue(StubServer.feedback.lastElement().toString().startsWith("Trò chơi rất vui(MainMenuScreen"));
    }

    // 39, 42, 43: my profile; xu sent to a player from it; the profile edited (a province picked) and saved; a new password
    @Test
    public void profile() throws Exception {
        Phone.bot("giang");
        pickWidget(GameMidlet.menuListItems[3]);                     // my profile
        final ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("121"));                      // send xu
        type(new String[] {"giang", "500"});
        Phone.key(LEFT);
        Phone.key(LEFT);                                             // agreed
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return GameMidlet.user.getMoney() == me().money && ((StubServer.User) StubServer.users.get("giang")).money == 1000500;
            }
        });
        dismiss();

        final UiComponent province = (UiComponent) Phone.get(p, "provinceLabel"); // the province, the last row: down to it
        for (int i = 0; i < 20 && !province.focused; i++) {
            Phone.key(DOWN);
        }
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {                                    // the panel scrolls the row into view
                return province.focused && province.y >= province.parent.scrollY
                    && province.y + province.height <= province.parent.scrollY + province.parent.height - 2 * province.parent.margin;
            }
        });
        Phone.key(FIRE);                                             // the list is asked for
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return Phone.screen().popupMenu != null;
            }
        });
        choose("Huế");
        Phone.run(new Runnable() {
            public void run() {
                ((InputField) Phone.get(p, "nameInput")).setText("Nguyễn An");
                ((InputField) Phone.get(p, "yearField")).setText("1990");
                ((InputField) Phone.get(p, "statusInput")).setText("Đang vui");
            }
        });
        final InputField name = (InputField) Phone.get(p, "nameInput");
        for (int i = 0; i < 20 && !name.focused; i++) {
            Phone.key(UP);
        }
        Image image = Phone.paint(name.width, name.height, new Runnable() { // the focused field painted: its text reads against its fill
            public void run() {
                Display3.graphics.translate(-name.x, -name.y);
                name.paint();
            }
        });
        Hashtable colours = new Hashtable();
        int[] row = new int[name.width - 8];
        for (int y = 4; y < name.height - 4; y++) {
            image.getRGB(row, 0, row.length, 4, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                colours.put(new Integer(row[x]), "");
            }
        }
        assertTrue(name.focused && colours.size() > 1);
        Phone.key(RIGHT);                                            // saved, and the screen left
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return me().profile != null && "Nguyễn An".equals(me().profile.elementAt(0));
            }
        });
        assertEquals("1990", me().profile.elementAt(4));
        assertEquals("Đang vui", me().profile.elementAt(7));
        assertEquals("4", me().profile.elementAt(9));
        Phone.waitFor(MainMenuScreen.class, 5000);
        assertEquals(PropertiesLoader.lookup("150"), Phone.text(waitDialog()));   // the save's reply (77)
        dismiss();

        pickWidget(GameMidlet.menuListItems[3]);                     // again: the saved profile comes back
        Phone.assertShows(Phone.waitFor(ProfileEditor.class, 5000), new String[] {"|Nguyễn An|", "|1990|", "Huế"});

        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("305"));                      // 43: a new password
        type(new String[] {Phone.PASS, "matkhau2", "matkhau2"});
        Phone.key(LEFT);
        try {
            Phone.waitUntil(new Phone.Check() {
                public boolean ok() {
                    return me().pass.equals("matkhau2");
                }
            });
            assertEquals(PropertiesLoader.lookup("150"), Phone.text(waitDialog()));  // the reply (77), before the next job
            dismiss();
        } finally {
            me().pass = Phone.PASS;
        }
    }

    // 44: a game's statistics from the second tab of my profile (the tab lists the games of the game grid)
    @Test
    public void statistics() throws Exception {
        pickWidget(GameMidlet.menuListItems[0]);
        Phone.waitFor(Navigator.class, 5000);
        Phone.key(RIGHT);
        Phone.waitFor(MainMenuScreen.class, 5000);
        pickWidget(GameMidlet.menuListItems[3]);
        final ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        Phone.run(new Runnable() {
            public void run() {
                ProfileEditor.getTabs(p).selectTab(1);
            }
        });
        int wins = me().wins;
        me().wins = 7;
        try {
            pickWidget(((WidgetGroup) ProfileEditor.getTabs(p).getTab(1)).getChild(1)); // the first game of the grid
            String shown = Phone.text(waitDialog());
            assertTrue(shown, shown.startsWith(GameMidlet.gameTypes[0].name + "\n"));
            assertTrue(shown, shown.indexOf(PropertiesLoader.lookup("136") + ": 7") > 0);
        } finally {
            me().wins = wins;
        }
    }

    // 40: the SMS top-up through the phone's SMS (the stand-in takes the message and pays nothing)
    @Test
    public void smsTopUp() throws Exception {
        long money = me().money;
        org.microemu.cldc.sms.Connection.sent.removeAllElements();
        pickWidget(GameMidlet.menuListItems[6]);                     // "151"
        ScoreScreen s = (ScoreScreen) Phone.waitFor(ScoreScreen.class, 5000);
        focus(row(s.rootContainer, "Nạp xu qua SMS"));
        Phone.key(FIRE);
        waitDialog();
        Phone.key(LEFT);                                             // OK: send it
        Phone.waitUntil(new Phone.Check() {
            public boolean ok() {
                return org.microemu.cldc.sms.Connection.sent.size() == 1;
            }
        });
        String[] sms = (String[]) org.microemu.cldc.sms.Connection.sent.elementAt(0);
        assertEquals("sms://8785", sms[0]);
        assertEquals("VP NAP starttest", sms[1]);
        assertEquals(money, me().money);
    }

    // 45, 46: the help text from the table list's menu and the terms from the main menu, both over HTTP
    @Test
    public void helpAndTerms() throws Exception {
        tables(rooms(0), 6);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("120"));
        choose(PropertiesLoader.lookup("143"));
        Phone.waitHint("INTRO");
        assertTrue(Phone.text(find(Phone.screen().rootContainer, ScrollPanel.class, null)).startsWith("Chọn trò chơi"));

        mainMenu();
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("194"));
        Phone.waitHint("159");
        ScrollPanel terms = (ScrollPanel) find(Phone.screen().rootContainer, ScrollPanel.class, null);
        assertTrue(Phone.text(terms).startsWith("Điều khoản"));
        assertTrue("the first line below the title bar", terms.getAbsoluteY() + terms.margin >= Layout.barHeight);
    }

    // 47: the "193" list from the room list; a row of it asks for its players
    @Test
    public void list193() throws Exception {
        Phone.bot("khanh").send("a", 28, "sid", new Integer(3));     // khanh looks at the Phỏm rooms
        rooms(0);
        Phone.key(LEFT);
        choose(PropertiesLoader.lookup("193"));
        RankingMenu r = (RankingMenu) Phone.waitFor(RankingMenu.class, 5000);
        Phone.assertListsBelowTitle(r);
        try {
            pickWidget(find(r.rootContainer, MenuItem.class, "Cao thủ Phỏm"));
            ListScreen list = waitList(null, "khanh");
            assertEquals(1, ListScreen.currentMode);
            assertEquals("Cao thủ Phỏm", ((MenuItem) ListScreen.getTabBar(list).tabStrip.getChild(0)).text);
        } finally {
            RankingMenu.selectedTitle = null;
        }
    }

    // 27: the game's help from the game's menu
    @Test
    public void gameHelp() throws Exception {
        openGame(0);
        choose("Hướng dẫn");
        Phone.waitHint("INTRO");
    }

    // 48: "settings" (engine.showSettings of the first commit, a=75): the avatar of my profile opens the avatar shop
    @Test
    public void avatarFromProfile() throws Exception {
        pickWidget(GameMidlet.menuListItems[3]);
        ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        pickWidget((UiComponent) Phone.get(p, "avatarItem"));
        Phone.waitFor(AvatarShopScreen.class, 5000);
    }

    // ---- helpers ----

    static StubServer.User me() {
        return (StubServer.User) StubServer.users.get(Phone.USER);
    }

    /** Waits for a message dialog (not the spinner) on the current screen. */
    static MessageDialog2 waitDialog() throws Exception {
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return MenuScreen.activeDialog instanceof MessageDialog2 && ((MessageDialog2) MenuScreen.activeDialog).mode != 2;
            }
        });
        assertTrue("dialog: " + MenuScreen.activeDialog, MenuScreen.activeDialog instanceof MessageDialog2);
        return (MessageDialog2) MenuScreen.activeDialog;
    }

    /** Waits for a list screen other than the old one with a row of the name. */
    static ListScreen waitList(final ListScreen old, String name) throws Exception {
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return Display3.getCurrent() != old && Display3.getCurrent() instanceof ListScreen;
            }
        });
        assertTrue(Display3.getCurrent() != old && Display3.getCurrent() instanceof ListScreen);
        assertTrue(name == null || row(Phone.screen().rootContainer, name) != null);
        return (ListScreen) Display3.getCurrent();
    }

    /** From the main menu to the room list of the game of the grid. */
    static RoomListScreen rooms(int game) throws Exception {
        openGame(game);
        choose("Vào phòng");
        return (RoomListScreen) Phone.waitFor(RoomListScreen.class, 5000);
    }

    /** From the room list to the tables of the room. */
    static BoardListScreen tables(RoomListScreen rooms, int room) throws Exception {
        pickWidget(row(rooms.rootContainer, PropertiesLoader.lookup("074") + room));
        Phone.waitFor(BoardListScreen.class, 5000);
        assertEquals(room, BoardListScreen.selectedRoom.id);
        return (BoardListScreen) Display3.getCurrent();
    }

    /** From the main menu: "Chơi", then the game of the grid, which opens the game's menu. */
    static void openGame(int item) throws Exception {
        pickWidget(GameMidlet.menuListItems[0]);
        Phone.waitFor(Navigator.class, 5000);
        pickWidget(GameMidlet.gameItems[item]);
    }

    static void dismiss() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Phone.closeDialogs();
            }
        });
    }

    /** Focuses the widget as the arrow keys would. */
    static void focus(final UiComponent c) throws Exception {
        assertNotNull(c);
        Phone.run(new Runnable() {
            public void run() {
                Phone.screen().setFocus(c);
            }
        });
    }

    /** Focuses the widget as the arrow keys would, and presses fire. */
    static void pickWidget(UiComponent c) throws Exception {
        focus(c);
        Phone.key(FIRE);
    }

    /** Picks the entry of the open popup menu with the label: down-arrow to it, then fire. */
    static void choose(final String label) throws Exception {
        final int[] at = new int[1];
        assertTrue(label + " not in the menu", Phone.within(5000, new Phone.Check() {
            public boolean ok() {                                    // a menu a reply builds: once shown, its first row has the focus
                Label menu = Phone.screen().popupMenu;
                at[0] = -1;
                for (int i = 0; menu != null && menu.parent != null && i < menu.getChildCount(); i++) {
                    if (label.equals(((MenuItem) menu.getChild(i)).text)) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }
        }));
        for (int i = 0; i < at[0]; i++) {
            Phone.key(DOWN);
        }
        Phone.key(FIRE);
    }

    /** Types the texts into the open dialog's fields, as the phone's editor does. */
    static void type(final String[] texts) throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0, n = 0; n < texts.length; i++) {
                    if (MenuScreen.activeDialog.getChild(i) instanceof InputField) {
                        ((InputField) MenuScreen.activeDialog.getChild(i)).setText(texts[n++]);
                    }
                }
            }
        });
    }

    /** The first widget of the type (showing the text or, a row, the name, if given) in the tree. */
    static UiComponent find(UiComponent c, Class type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(c instanceof ListView ? ((ListView) c).model.getName() : ((TextLabel) c).text))) {
            return c;
        }
        for (int i = 0; c instanceof WidgetGroup && i < ((WidgetGroup) c).getChildCount(); i++) {
            UiComponent r = find(((WidgetGroup) c).getChild(i), type, text);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The list row showing the name. */
    static UiComponent row(UiComponent c, String name) {
        return find(c, ListView.class, name);
    }
}
