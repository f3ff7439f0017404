import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The lobby, friend, money and profile jobs as the user starts them on the logged-in phone of Phone:
 * keys through the emulator (soft keys, arrows, fire; a widget is focused as the arrow keys would
 * bring it), text put in the fields as the phone's editor does. The request goes to the stand-in
 * server and its reply builds the next screen. A second player, when a job needs one, is a plain
 * socket client of the stand-in (Peer).
 */
public class LobbyJobsTest {
    static final int LEFT = -6, FIRE = -5, RIGHT = -7, DOWN = -2;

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
                screen().hideMenu();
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
        BoardListScreen tables = tables(rooms, 3);
        assertEquals(12, tables.boards.size());
        key(-4);                                                     // right arrow: table 2
        key(FIRE);
        Phone.waitFor(TienLenScreen.class, 5000);
        assertEquals(Phone.USER, StubServer.table(1, 3, 2).seats[0].name);

        mainMenu();
        tables = tables(rooms(0), 3);
        key(LEFT);
        choose(PropertiesLoader.lookup("119"));                      // by number: table 5, no password
        type(new String[] {"5", ""});
        key(LEFT);
        Phone.waitFor(TienLenScreen.class, 5000);
        assertEquals(1, StubServer.table(1, 3, 5).count());

        mainMenu();
        StubServer.table(1, 3, 1).pwd = "k9";
        tables = tables(rooms(0), 3);
        assertTrue(((Song) tables.boards.elementAt(0)).active);      // table 1 shows its lock
        key(FIRE);
        type(new String[] {"k9"});
        key(LEFT);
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
        Peer binh = Peer.get("binh");
        binh.send(28, "sid", new Integer(1));                        // binh looks at the Tiến lên rooms
        binh.next(28);
        openGame(0);
        choose(PropertiesLoader.lookup("010"));
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertEquals(1, ListScreen.currentMode);
        assertNotNull(row(list.rootContainer, "binh"));
        key(LEFT);
        choose("Trang tiếp");                                        // asks again for the same game
        list = waitList(list, "binh");

        pickWidget(row(list.rootContainer, "binh"));                 // the profile of binh
        assertTrue(text(waitDialog()).startsWith("binh\n"));
        key(LEFT);                                                   // and added as a friend from it
        waitUntil(new Check() {
            public boolean ok() {
                return me().friends.contains(StubServer.users.get("binh"));
            }
        });

        mainMenu();
        tables(rooms(0), 2);
        key(LEFT);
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
        Peer chi = Peer.get("chi");
        StubServer.table(3, 5, 7).pwd = "k7";
        chi.send(28, "sid", new Integer(3));
        chi.next(28);
        Message m = new Message();
        m.put("ri", new Integer(5));
        m.put("bi", new Integer(7));
        m.put("pwd", "k7");
        chi.send(22, m);                                             // chi sits at Phỏm room 5 table 7
        chi.next(22);
        chi.send(26, "s", Phone.USER);                               // and invites the player
        MessageDialog2 d = waitDialog();
        assertTrue(text(d).indexOf("chi") >= 0);
        key(LEFT);                                                   // OK
        Phone.waitFor(PhomGame.class, 5000);
        assertEquals(3, GameMidlet.gameType);
        assertEquals(2, StubServer.table(3, 5, 7).count());
    }

    // 31: the top list from the room list, and a friend added from it
    @Test
    public void topList() throws Exception {
        Peer.get("dung");
        RoomListScreen rooms = rooms(0);
        key(LEFT);
        choose(PropertiesLoader.lookup("155"));
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertEquals(3, ListScreen.currentMode);
        assertNotNull(row(list.rootContainer, Phone.USER));
        pickWidget(row(list.rootContainer, "dung"));
        waitDialog();
        assertTrue(me().friends.contains(StubServer.users.get("dung")));
        assertTrue(Display3.getCurrent() == rooms);
    }

    // 33, 34, 35, 36: add a friend by name, chat with him in his tab, a message to him from the menu, remove him
    @Test
    public void friends() throws Exception {
        final Peer hoang = Peer.get("hoang");
        pickWidget(GameMidlet.menuListItems[1]);                     // friends
        ListScreen list = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        key(LEFT);
        choose(PropertiesLoader.lookup("033"));
        type(new String[] {"hoang"});
        key(LEFT);
        list = waitList(list, "hoang");                              // added, and the list asked again
        assertTrue(me().friends.contains(StubServer.users.get("hoang")));

        pickWidget(row(list.rootContainer, "hoang"));                // his chat tab
        final ListScreen chat = list;
        Phone.run(new Runnable() {
            public void run() {
                chat.textField.setText("xin chào");
            }
        });
        key(FIRE);
        assertEquals("[" + GameMidlet.roomInfo.id + ",\"starttest\",\"xin chào\"]", hoang.next(5).get("s").toString());
        hoang.say(GameMidlet.roomInfo.id, "chào bạn");                  // his answer shows in the tab
        waitUntil(new Check() {
            public boolean ok() {
                Vector lines = (Vector) ListScreen.getItemGroups(chat).elementAt(0);
                return lines.size() == 2 && ((LyricBlock) lines.elementAt(1)).lines[0].equals("chào bạn");
            }
        });
        key(LEFT);
        choose(PropertiesLoader.lookup("007"));                      // closes his tab
        assertEquals(1, ListScreen.getListView(chat).tabStrip.getChildCount());
        hoang.say(GameMidlet.roomInfo.id, "còn đó không?");          // a message of his opens his tab again
        waitUntil(new Check() {
            public boolean ok() {
                return ListScreen.getListView(chat).getSelectedIndex() == 1;
            }
        });
        assertEquals("còn đó không?", ((LyricBlock) ((Vector) ListScreen.getItemGroups(chat).elementAt(0)).elementAt(0)).lines[0]);
        key(LEFT);
        choose(PropertiesLoader.lookup("007"));

        focus(row(list.rootContainer, "hoang"));
        key(LEFT);
        choose(PropertiesLoader.lookup("063"));                      // a message to him
        type(new String[] {"mai chơi nhé"});
        key(LEFT);
        assertTrue(hoang.next(5).get("s").toString().endsWith("\"mai chơi nhé\"]"));

        dismiss();
        focus(row(list.rootContainer, "hoang"));
        key(LEFT);
        choose(PropertiesLoader.lookup("231"));                      // removes him
        waitList(list, null);
        assertNull(row(screen().rootContainer, "hoang"));
        assertFalse(me().friends.contains(StubServer.users.get("hoang")));
    }

    // 36, 37: a message in the inbox, answered; the sender's profile from the inbox; deleted
    @Test
    public void inbox() throws Exception {
        final Peer hoang = Peer.get("hoang");
        Panel.messages.removeAllElements();
        hoang.say(GameMidlet.roomInfo.id, "có ở đó không?");
        waitUntil(new Check() {
            public boolean ok() {
                return Panel.messages.size() == 1;
            }
        });
        pickWidget(GameMidlet.menuListItems[2]);                     // the inbox
        Panel inbox = (Panel) Phone.waitFor(Panel.class, 5000);
        focus(row(inbox.rootContainer, "hoang"));
        key(FIRE);
        assertEquals("có ở đó không?", text(waitDialog()));
        key(LEFT);                                                   // answer
        type(new String[] {"có"});
        key(LEFT);
        assertTrue(hoang.next(5).get("s").toString().endsWith("\"có\"]"));

        dismiss();
        key(LEFT);
        choose(PropertiesLoader.lookup("245"));                      // the sender's profile
        assertTrue(text(waitDialog()).startsWith("hoang\n"));
        dismiss();
        key(LEFT);
        choose(PropertiesLoader.lookup("152"));                      // delete
        assertEquals(0, Panel.messages.size());
    }

    // 38: feedback to the admin from the main menu
    @Test
    public void feedback() throws Exception {
        key(LEFT);
        choose(PropertiesLoader.lookup("158"));
        type(new String[] {"Trò chơi rất vui"});
        key(LEFT);
        assertEquals(PropertiesLoader.lookup("195"), text(waitDialog()));
        waitUntil(new Check() {
            public boolean ok() {
                return StubServer.feedback.size() == 1;
            }
        });
        assertTrue(StubServer.feedback.lastElement().toString().startsWith("Trò chơi rất vui(MainMenuScreen"));
    }

    // 39, 42, 43: my profile; xu sent to a player from it; the profile edited (a province picked) and saved; a new password
    @Test
    public void profile() throws Exception {
        Peer.get("giang");
        pickWidget(GameMidlet.menuListItems[3]);                     // my profile
        final ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        key(LEFT);
        choose(PropertiesLoader.lookup("121"));                      // send xu
        type(new String[] {"giang", "500"});
        key(LEFT);
        key(LEFT);                                                   // agreed
        waitUntil(new Check() {
            public boolean ok() {
                return GameMidlet.roomInfo.getTime() == me().money && ((StubServer.User) StubServer.users.get("giang")).money == 1000500;
            }
        });
        dismiss();

        pickWidget((UiComponent) get(p, "ageLabel"));                // the province: the list is asked for
        waitUntil(new Check() {
            public boolean ok() {
                return screen().popupMenu != null;
            }
        });
        choose("Huế");
        Phone.run(new Runnable() {
            public void run() {
                ((InputField) get(p, "nameInput")).setText("Nguyễn An");
                ((InputField) get(p, "yearField")).setText("1990");
                ((InputField) get(p, "addressInput")).setText("Đang vui");
            }
        });
        key(RIGHT);                                                  // saved, and the screen left
        waitUntil(new Check() {
            public boolean ok() {
                return me().profile != null && "Nguyễn An".equals(me().profile.elementAt(0));
            }
        });
        assertEquals("1990", me().profile.elementAt(4));
        assertEquals("Đang vui", me().profile.elementAt(7));
        assertEquals("4", me().profile.elementAt(9));
        Phone.waitFor(MainMenuScreen.class, 5000);

        pickWidget(GameMidlet.menuListItems[3]);                     // again: the saved profile comes back
        assertShows(Phone.waitFor(ProfileEditor.class, 5000), new String[] {"|Nguyễn An|", "|1990|", "Huế"});

        key(LEFT);
        choose(PropertiesLoader.lookup("305"));                      // 43: a new password
        type(new String[] {Phone.PASS, "matkhau2", "matkhau2"});
        key(LEFT);
        try {
            waitUntil(new Check() {
                public boolean ok() {
                    return me().pass.equals("matkhau2");
                }
            });
        } finally {
            me().pass = Phone.PASS;
        }
    }

    // 44: a game's statistics from the second tab of my profile (the tab lists the games of the game grid)
    @Test
    public void statistics() throws Exception {
        pickWidget(GameMidlet.menuListItems[0]);
        Phone.waitFor(Navigator.class, 5000);
        key(RIGHT);
        Phone.waitFor(MainMenuScreen.class, 5000);
        pickWidget(GameMidlet.menuListItems[3]);
        final ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        Phone.run(new Runnable() {
            public void run() {
                ProfileEditor.getList(p).selectTab(1);
            }
        });
        int wins = me().wins;
        me().wins = 7;
        try {
            pickWidget(((WidgetGroup) ProfileEditor.getList(p).getTab(1)).getChild(1)); // the first game of the grid
            String shown = text(waitDialog());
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
        key(FIRE);
        waitDialog();
        key(LEFT);                                                   // OK: send it
        waitUntil(new Check() {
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
        key(LEFT);
        choose(PropertiesLoader.lookup("120"));
        choose(PropertiesLoader.lookup("143"));
        waitUntil(new Check() {
            public boolean ok() {
                return "INTRO".equals(screen().hint);
            }
        });
        assertTrue(text(find(screen().rootContainer, ScrollPanel.class, null)).startsWith("Chọn trò chơi"));

        mainMenu();
        key(LEFT);
        choose(PropertiesLoader.lookup("194"));
        waitUntil(new Check() {
            public boolean ok() {
                return "159".equals(screen().hint);
            }
        });
        assertTrue(text(find(screen().rootContainer, ScrollPanel.class, null)).startsWith("Điều khoản"));
    }

    // 47: the "193" list from the room list; a row of it asks for its players
    @Test
    public void list193() throws Exception {
        Peer.get("khanh").send(28, "sid", new Integer(3));           // khanh looks at the Phỏm rooms
        rooms(0);
        key(LEFT);
        choose(PropertiesLoader.lookup("193"));
        RankingMenu r = (RankingMenu) Phone.waitFor(RankingMenu.class, 5000);
        try {
            pickWidget(find(r.rootContainer, MenuItem.class, "Cao thủ Phỏm"));
            ListScreen list = waitList(null, "khanh");
            assertEquals(1, ListScreen.currentMode);
            assertEquals("Cao thủ Phỏm", ((MenuItem) ListScreen.getListView(list).tabStrip.getChild(0)).text);
        } finally {
            RankingMenu.lastMessage = null;
        }
    }

    // 27: the game's help from the game's menu
    @Test
    public void gameHelp() throws Exception {
        openGame(0);
        choose("Hướng dẫn");
        waitUntil(new Check() {
            public boolean ok() {
                return "INTRO".equals(screen().hint);
            }
        });
    }

    // 48: "settings" (engine.showSettings of the first commit, a=75): the avatar of my profile opens the avatar shop
    @Test
    public void avatarFromProfile() throws Exception {
        pickWidget(GameMidlet.menuListItems[3]);
        ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        pickWidget((UiComponent) get(p, "headerLabel"));
        Phone.waitFor(AvatarShopScreen.class, 5000);
    }

    // ---- helpers ----

    static Object get(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void assertShows(Screen s, String[] parts) {
        LobbyScreensTest.assertShows(LobbyScreensTest.shown(s), parts);
    }

    static StubServer.User me() {
        return (StubServer.User) StubServer.users.get(Phone.USER);
    }

    static String text(Object d) throws Exception {
        java.lang.reflect.Field f = d.getClass().getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(d);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            sb.append(lines[i]).append(i + 1 < lines.length ? "\n" : "");
        }
        return sb.toString();
    }

    /** Waits for a message dialog (not the spinner) on the current screen. */
    static MessageDialog2 waitDialog() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!(MenuScreen.activeDialog instanceof MessageDialog2 && ((MessageDialog2) MenuScreen.activeDialog).mode != 2)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("dialog: " + MenuScreen.activeDialog, MenuScreen.activeDialog instanceof MessageDialog2);
        return (MessageDialog2) MenuScreen.activeDialog;
    }

    /** Waits for a list screen other than the old one with a row of the name. */
    static ListScreen waitList(ListScreen old, String name) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while ((Display3.getCurrent() == old || !(Display3.getCurrent() instanceof ListScreen)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(Display3.getCurrent() != old && Display3.getCurrent() instanceof ListScreen);
        assertTrue(name == null || row(screen().rootContainer, name) != null);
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
        assertEquals(room, BoardListScreen.selectedBoard.type);
        return (BoardListScreen) Display3.getCurrent();
    }

    /** A second player: a socket client of the stand-in, registered and logged in once. */
    static class Peer {
        static java.util.Hashtable all = new java.util.Hashtable();
        Socket socket;

        static Peer get(String name) throws Exception {
            Peer p = (Peer) all.get(name);
            if (p == null) {
                Phone.register(StubServer.port, name, "pw" + name);
                p = new Peer();
                p.socket = new Socket("127.0.0.1", StubServer.port);
                p.socket.setSoTimeout(5000);
                Message m = new Message();
                m.put("s", name);
                m.put("t", "pw" + name);
                p.send(1, m);
                p.next(1);
                all.put(name, p);
            }
            return p;
        }

        void say(int to, String text) throws Exception {
            Message m = new Message();
            m.put("s", String.valueOf(to));
            m.put("t", text);
            send(5, m);
        }

        void send(int a, String key, Object value) throws Exception {
            Message m = new Message();
            m.put(key, value);
            send(a, m);
        }

        void send(int a, Message m) throws Exception {
            m.put("ns", "v.c");
            m.put("a", new Integer(a));
            OutputStream out = socket.getOutputStream();
            out.write(PacketCodec.toBytes(m).getBytes());
            out.write(0);
            out.flush();
        }

        /** The next message of the stand-in with the code, others skipped. */
        Message next(int a) throws Exception {
            while (true) {
                InputStream in = socket.getInputStream();
                Message m = PacketCodec.fromBytes(new ByteHolder(Phone.readAll(in, 0)));
                if (new Integer(a).equals(m.get("a"))) {
                    return m;
                }
            }
        }
    }

    static MenuScreen screen() {
        return (MenuScreen) Display3.getCurrent();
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
                while (MenuScreen.activeDialog != null) {
                    screen().dismissActiveDialog();
                }
            }
        });
    }

    /** Focuses the widget as the arrow keys would. */
    static void focus(final UiComponent c) throws Exception {
        assertNotNull(c);
        Phone.run(new Runnable() {
            public void run() {
                screen().setFocus(c);
            }
        });
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitUntil(Check c) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!c.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("not within 5 s", c.ok());
    }

    /** Focuses the widget as the arrow keys would, and presses fire. */
    static void pickWidget(UiComponent c) throws Exception {
        focus(c);
        key(FIRE);
    }

    /** Picks the entry of the open popup menu with the label: down-arrow to it, then fire. */
    static void choose(String label) throws Exception {
        Label menu = screen().popupMenu;
        assertNotNull("no menu open", menu);
        int at = -1;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(((MenuItem) menu.getChild(i)).text)) {
                at = i;
            }
        }
        assertTrue(label + " not in the menu", at >= 0);
        for (int i = 0; i < at; i++) {
            key(DOWN);
        }
        key(FIRE);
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

    static void key(int code) throws Exception {
        MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyReleased(code);
        Phone.run(new Runnable() {
            public void run() {
            }
        });
    }
}
