import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The jobs of the login screen's and the main menu's entries, driven as a user drives them: keys
 * through the emulator's key input (arrows to the entry, fire, soft keys), text set into the fields
 * as the phone's editor sets it. Each request goes to the stand-in server; its reply builds the
 * screen or dialog checked. A second user ("menubot", on its own socket) writes on the wall and
 * sends a message, as another phone would.
 */
public class MenuJobsTest {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;
    static Bot bot;

    @BeforeClass
    public static void logIn() throws Exception {
        Phone.login();
        bot = new Bot("menubot", "secret2");
    }

    @Before
    public void mainMenu() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                GameMidlet.showMainMenu();
            }
        });
    }

    @Test
    public void loginScreenMenu() throws Exception {
        Phone.loginScreen();
        key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("185"), DOWN);                   // register: the screen takes the confirm field
        final Preferences login = (Preferences) Display3.getCurrent();
        Phone.run(new Runnable() {
            public void run() {
                Phone.field(login, "userField").setText("MenuNew");
                Phone.field(login, "passField").setText("pw9");
                Phone.field(login, "confirmField").setText("pw9");
            }
        });
        key(FIRE);
        waitForDialog("Đăng ký thành công");
        dismiss();

        key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("184"), DOWN);                   // back to login mode
        key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("198"), DOWN);                   // forgotten account: the name asked, then confirmed
        assertEquals("menunew", ((MessageDialog) MenuScreen.activeDialog).contentPanel.getText().toLowerCase());
        key(LEFT_SOFT);
        waitForDialog(PropertiesLoader.lookup("208"));
        key(RIGHT_SOFT);
        waitForDialog(PropertiesLoader.lookup("207"));
        dismiss();

        key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("254"), DOWN);                   // about: vendor, name, version of the JAD
        waitForDialog("ViPlay");
        waitForDialog("1.0.0");
        dismiss();

        key(LEFT_SOFT);
        choose(PropertiesLoader.lookup("031"), DOWN);                   // quit asks first (its yes ends the app)
        waitForDialog(PropertiesLoader.lookup("236"));
        dismiss();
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
        key(LEFT_SOFT);                                                 // the left menu's quit asks first (its yes ends the app)
        chooseEntry(PropertiesLoader.lookup("031"));
        waitForDialog(PropertiesLoader.lookup("236"));
        dismiss();
        key(RIGHT_SOFT);                                                // the right key goes back to the login screen
        Phone.waitFor(Preferences.class, 5000);
        Phone.login();
    }

    @Test
    public void gameGridNewsGuild() throws Exception {
        menu("125");                                                    // the game grid: the ten games, built locally
        Phone.waitFor(Navigator.class, 5000);
        assertEquals(10, GameMidlet.gameItems.length);
        key(RIGHT_SOFT);
        Phone.waitFor(MainMenuScreen.class, 5000);

        menu("162");                                                    // news: a=62 s=6, the text comes back as notice 6
        long end = System.currentTimeMillis() + 5000;
        while (!"NEWS".equals(((MenuScreen) Display3.getCurrent()).hint) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MenuScreen news = (MenuScreen) Display3.getCurrent();
        assertEquals("NEWS", news.hint);
        java.lang.reflect.Field f = ScrollPanel.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(news.rootContainer.getChild(news.rootContainer.getChildCount() - 1));
        assertTrue(java.util.Arrays.asList(lines).toString(), java.util.Arrays.asList(lines).toString().indexOf("Chào mừng") >= 0);
        key(RIGHT_SOFT);
        Phone.waitFor(MainMenuScreen.class, 5000);

        menuLabel("Bang hội");                                          // the guild: only a notice
        waitForDialog("Bang hội đang phát triển");
        dismiss();
    }

    @Test
    public void profile() throws Exception {
        RoomData old = GameMidlet.roomInfo.details;
        menu("104");                                                    // a=76 s=1 -> the profile form with the saved profile
        ProfileEditor p = (ProfileEditor) Phone.waitFor(ProfileEditor.class, 5000);
        assertTrue(GameMidlet.roomInfo.details != null && GameMidlet.roomInfo.details != old);
        assertTrue(LobbyScreensTest.shown(p).indexOf("|" + GameMidlet.roomInfo.details.label + "|") >= 0);
    }

    @Test
    public void avatarShopAndPicture() throws Exception {
        long money = GameMidlet.roomInfo.getTime();
        menu("100");                                                    // a=75 -> the shop; buying asks, then a=79 -> r79
        Phone.waitFor(AvatarShopScreen.class, 5000);
        key(FIRE);
        waitForDialog("500xu");
        key(LEFT_SOFT);
        waitForDialog(PropertiesLoader.lookup("097"));
        assertEquals(1, GameMidlet.roomInfo.icon);
        assertEquals(money - 500, GameMidlet.roomInfo.getTime());
        dismiss();

        Phone.run(new Runnable() {                                      // a row paints avatar 2: a=21 fetches its picture
            public void run() {
                ImageAssets.getAvatarImage((short) 2);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (RecordStore2.readRecord("image_av2", 1) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull(RecordStore2.readRecord("image_av2", 1));
    }

    @Test
    public void paidInfo() throws Exception {
        long money = GameMidlet.roomInfo.getTime();
        menu("101");                                                    // a=111 s=0 -> the list; buying asks, then a=111 s=id
        Phone.waitFor(ItemInfoScreen.class, 5000);
        key(FIRE);
        waitForDialog("100 xu");
        key(LEFT_SOFT);
        long end = System.currentTimeMillis() + 5000;
        while (!"DETAIL".equals(((MenuScreen) Display3.getCurrent()).hint) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("DETAIL", ((MenuScreen) Display3.getCurrent()).hint);
        assertEquals(money - 100, GameMidlet.roomInfo.getTime());
        key(RIGHT_SOFT);
        Phone.run(new Runnable() {
            public void run() {
                GameMidlet.showMainMenu();
            }
        });
        menu("015");                                                    // a=88: the second list, read as reply 111's
        Phone.waitFor(ItemInfoScreen.class, 5000);
    }

    @Test
    public void topUpList151() throws Exception {
        menu("151");                                                    // a=80 -> the top-up ways; a two-value one sends a=67
        ScoreScreen s = (ScoreScreen) Phone.waitFor(ScoreScreen.class, 5000);
        assertTrue(LobbyScreensTest.shown(s).indexOf("Nạp thẻ cào") >= 0);
        choose("Nạp thẻ cào");
        final MessageDialog d = (MessageDialog) MenuScreen.activeDialog;
        Phone.run(new Runnable() {
            public void run() {
                ((InputField[]) get(d, "inputs"))[0].setText("123456");
                ((InputField[]) get(d, "inputs"))[1].setText("987");
            }
        });
        key(LEFT_SOFT);
        waitForDialog("Thẻ không hợp lệ");
        dismiss();
    }

    @Test
    public void karaoke() throws Exception {
        menuLabel("Karaoke");                                           // a=112 s=0 -> the search price; a search a=112 s=1 -> songs
        KaraokeScreen k = (KaraokeScreen) Phone.waitFor(KaraokeScreen.class, 5000);
        key(LEFT_SOFT);
        waitForDialog("50 xu");
        Phone.run(new Runnable() {
            public void run() {
                ((MessageDialog) MenuScreen.activeDialog).contentPanel.setText("Diễm");
            }
        });
        key(LEFT_SOFT);
        long end = System.currentTimeMillis() + 5000;
        while (LobbyScreensTest.shown(k).indexOf("Diễm xưa") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(LobbyScreensTest.shown(k), LobbyScreensTest.shown(k).indexOf("Diễm xưa|") >= 0);
    }

    @Test
    public void friendsInboxWall() throws Exception {
        int me = GameMidlet.roomInfo.id;
        bot.send(113, new Integer(3), list(new Integer(me), "Chào starttest")); // another user writes on my wall,
        bot.send(113, new Integer(3), list(new Integer(bot.id), "Tường của bot")); // on his own
        bot.send(5, new Integer(me), "Tin từ menubot");                 // and sends me a message
        long end = System.currentTimeMillis() + 5000;
        while ((Panel.messages.isEmpty() || !"menubot".equals(((MenuItem2) Panel.messages.elementAt(0)).title)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        menu("105");                                                    // the inbox shows it
        Panel inbox = (Panel) Phone.waitFor(Panel.class, 5000);
        assertTrue(LobbyScreensTest.shown(inbox), LobbyScreensTest.shown(inbox).indexOf("menubot|null|Tin từ menubot|") >= 0);
        key(RIGHT_SOFT);

        menuLabel("Tường");                                             // own wall: a=113 s=1
        chooseEntry("Tường mình");
        WallScreen wall = (WallScreen) Phone.waitFor(WallScreen.class, 5000);
        waitShown("menubot|Chào starttest|");
        choose("Chào starttest");                                       // the post's menu: add its writer as a friend (a=15)
        chooseEntry("Kết bạn");
        waitForDialog(PropertiesLoader.lookup("090"));
        dismiss();
        choose("Chào starttest");                                       // like it (a=113 s=7), then who liked it (s=9)
        chooseEntry("Thích");
        waitShown("Chào starttest|1 Thích");
        choose("Chào starttest");
        chooseEntry("Ai đã thích");
        ListScreen liked = (ListScreen) Phone.waitFor(ListScreen.class, 5000);
        assertTrue(LobbyScreensTest.shown(liked), LobbyScreensTest.shown(liked).indexOf("|" + Phone.USER + "|") >= 0);
        key(RIGHT_SOFT);
        Phone.waitFor(WallScreen.class, 5000);
        choose("Chào starttest");                                       // comment on it (s=4), its first comments page comes back (s=2)
        int post = WallScreen.selectedId;
        for (int i = 1; i <= 3; i++) {
            bot.send(113, new Integer(4), list(new Integer(me), new Integer(post), "b" + i));
        }
        bot.send(113, new Integer(2), list(new Integer(post), new Integer(0)));
        bot.reply("\"s\":[2," + post + ",3,");                        // the three are in before mine
        chooseEntry("Bình luận");
        Phone.run(new Runnable() {
            public void run() {
                ((MessageDialog) MenuScreen.activeDialog).contentPanel.setText("hay quá");
            }
        });
        key(LEFT_SOFT);
        waitShown("menubot: b3");
        focusText("<");                                                 // the next page of comments (s=2 page 1)
        key(RIGHT);
        focusText(">");
        key(FIRE);
        waitShown(Phone.USER + ": hay quá");
        focusText(Phone.USER + ": hay quá");                            // the comment's menu: delete it on my wall (s=4)
        key(FIRE);
        chooseEntry("Xóa bình luận");
        long end2 = System.currentTimeMillis() + 5000;
        while (shown().indexOf("hay quá") >= 0 && System.currentTimeMillis() < end2) {
            Thread.sleep(50);
        }
        assertTrue(shown(), shown().indexOf("hay quá") < 0 && shown().indexOf("menubot: b1") >= 0);
        choose("Chào starttest");                                       // unlike it (s=8)
        chooseEntry("K.Thích");
        waitShown("Chào starttest|0 Thích");
        for (int i = 0; i < 30 && !(wall.rootContainer.getFocusedChild(true) instanceof MessageBubble); i++) {
            key(DOWN);                                                  // to the status field: share a status (s=3)
        }
        Phone.run(new Runnable() {
            public void run() {
                ((MessageBubble) ((MenuScreen) Display3.getCurrent()).rootContainer.getFocusedChild(true)).setText("Trạng thái mới");
            }
        });
        key(FIRE);
        waitShown(Phone.USER + "|Trạng thái mới|");

        Phone.run(new Runnable() {
            public void run() {
                GameMidlet.showMainMenu();
            }
        });
        menu("032");                                                    // the friends list (a=74) has the new friend
        Phone.waitFor(ListScreen.class, 5000);
        waitShown("|menubot|");
        key(RIGHT_SOFT);
        menuLabel("Tường");                                             // friends' walls: the friends (a=74), then one's wall
        chooseEntry("Tường bạn bè");
        waitShown("Bạn bè|");
        choose("menubot");
        Phone.waitFor(WallScreen.class, 5000);
        waitShown("menubot|Tường của bot|");
        assertTrue(((MenuScreen) Display3.getCurrent()).statusText.endsWith("menubot"));
    }

    static ArgReader list(Object... items) {
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) {
            v.addElement(items[i]);
        }
        return new ArgReader(v);
    }

    // moves down to the row (a comment, a paging button) whose text starts so
    static void focusText(String start) throws Exception {
        for (int i = 0; i < 30; i++) {
            UiComponent c = ((MenuScreen) Display3.getCurrent()).rootContainer.getFocusedChild(true);
            if (c instanceof TextLabel && ((TextLabel) c).text != null && ((TextLabel) c).text.startsWith(start)) {
                return;
            }
            key(DOWN);
        }
        fail("no row " + start + " in " + shown());
    }

    static void waitShown(String part) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (shown().indexOf(part) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(part + " not in " + shown(), shown().indexOf(part) >= 0);
    }

    // what the current screen shows, with the wall's comment rows
    static String shown() {
        return LobbyScreensTest.shown(Display3.getCurrent());
    }

    // the main menu's entry of that text key, reached with the arrow keys and fired
    static void menu(String key) throws Exception {
        menuLabel(PropertiesLoader.lookup(key));
    }

    static void menuLabel(String label) throws Exception {
        Phone.waitFor(MainMenuScreen.class, 5000);
        for (int i = 0; i < 13; i++) {
            UiComponent c = ((MenuScreen) Display3.getCurrent()).rootContainer.getFocusedChild(true);
            if (c instanceof Client && label.equals(get(c, "label"))) {
                key(FIRE);
                return;
            }
            key(RIGHT);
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
            UiComponent c = ((MenuScreen) Display3.getCurrent()).rootContainer.getFocusedChild(true);
            if (c instanceof ListView && (name.equals(((ListView) c).model.getName()) || name.equals(((ListView) c).model.getLabel()))) {
                key(FIRE);
                return;
            }
            key(i < 15 ? DOWN : UP);                                    // down to the end, then up
        }
        fail("no row " + name);
    }

    // a key pressed and released, and waits until the event thread has run both
    static void key(int code) throws Exception {
        MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyReleased(code);
        Phone.run(new Runnable() {
            public void run() {
            }
        });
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
                    Command2 cmd = c == null ? null : c.getSelectListener();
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
            key(arrow);
        }
        assertEquals(label, focused());
        key(FIRE);
    }

    static Object get(Object o, String field) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + field);
    }

    // the text of the dialog on top (a notice or an input dialog), without white space
    static String dialogText() {
        Object d = MenuScreen.activeDialog;
        String[] lines = d == null ? null : (String[]) get(d, "lines");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; lines != null && i < lines.length; i++) {
            sb.append(lines[i]);
        }
        return sb.toString().replaceAll("\\s", "");
    }

    static void waitForDialog(String text) throws Exception {
        String want = text.replaceAll("\\s", "");
        long end = System.currentTimeMillis() + 5000;
        while (dialogText().indexOf(want) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("dialog: " + dialogText(), dialogText().indexOf(want) >= 0);
    }

    static void dismiss() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
            }
        });
    }

    /** A second user on its own socket, as another phone: logs in, sends requests, keeps the replies. */
    static class Bot implements Runnable {
        Socket socket;
        int id;
        Vector replies = new Vector();

        Bot(String name, String pass) throws Exception {
            Phone.register(Phone.port, name, pass);
            socket = new Socket("127.0.0.1", Phone.port);
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
            send(1, name, pass);
            String login = reply("\"a\":1,");
            id = Integer.parseInt(login.replaceAll(".*\"s\":\\[\"[^\"]*\",(\\d+).*", "$1"));
        }

        void send(int a, Object s, Object t) throws Exception {
            Message m = new Message();
            m.put("ns", "v.c");
            m.put("a", new Integer(a));
            m.put("s", s);
            if (t != null) {
                m.put("t", t);
            }
            OutputStream out = socket.getOutputStream();
            out.write(PacketCodec.toBytes(m).getBytes());
            out.write(0);
            out.flush();
        }

        String reply(String part) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                synchronized (replies) {
                    for (int i = 0; i < replies.size(); i++) {
                        if (((String) replies.elementAt(i)).indexOf(part) >= 0) {
                            return (String) replies.elementAt(i);
                        }
                    }
                    replies.wait(100);
                }
            }
            fail("no reply with " + part + " in " + replies);
            return null;
        }

        public void run() {
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    String frame = new String(Phone.readAll(in, 0), "UTF-8");
                    if (frame.length() == 0) {
                        return;
                    }
                    synchronized (replies) {
                        replies.addElement(frame);
                        replies.notifyAll();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
