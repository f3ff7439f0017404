import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/**
 * The one ViPlayMidlet of this JVM, in MicroEmulator's headless emulator (Headless.main runs once
 * per JVM), against the stand-in server on loopback with one registered user. Test classes share
 * it: start() is idempotent; loginScreen() and login() bring it to the login screen or main menu.
 * The helpers the test classes share are here too: waits, keys, commands, field reads, a second client.
 */
public class Phone {
    static final String USER = "starttest", PASS = "secret1";
    private static boolean started;
    static int port;                                   // the stand-in's game port, for a second client

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("java.awt.headless", "true");
        port = freePort();
        final int httpPort = freePort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    StubServer.main(new String[]{String.valueOf(port), String.valueOf(httpPort)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.setDaemon(true); // its accept loops have no stop; they end with the test JVM
        server.start();
        register(port, USER, PASS);

        File jad = File.createTempFile("start", ".jad");
        jad.deleteOnExit();
        InputStream in = new FileInputStream("app.jad");
        String text = new String(readAll(in, -1), "UTF-8").replaceAll("server_list:.*", "server_list: 127.0.0.1:" + port);
        in.close();
        OutputStream out = new FileOutputStream(jad);
        out.write(text.getBytes("UTF-8"));
        out.close();
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", jad.getPath(), "ViPlayMidlet"});
        waitFor(Preferences.class, 20000);
    }

    /** The login screen: the first one, or (once the app has gone past it) a new one as the main menu's right key shows it. */
    static Preferences loginScreen() throws Exception {
        start();
        if (!(Display3.getCurrent() instanceof Preferences)) {
            run(new Runnable() {
                public void run() {
                    GameMidlet.showLogin();
                }
            });
        }
        return (Preferences) waitFor(Preferences.class, 5000);
    }

    /** Logs the user in through the login screen unless the main menu is already up. */
    static MainMenuScreen login() throws Exception {
        start();
        if (!(Display3.getCurrent() instanceof MainMenuScreen)) {
            submit(loginScreen(), USER, PASS);
        }
        return (MainMenuScreen) waitFor(MainMenuScreen.class, 20000);
    }

    // As the phone's text editor and the Login key do: the fields take the text, then the screen's Login command runs.
    static void submit(final Preferences login, final String user, final String pass) throws Exception {
        run(new Runnable() {
            public void run() {
                ((InputField) get(login, "userField")).setText(user);
                ((InputField) get(login, "passField")).setText(pass);
            }
        });
        fire(login.middleCommand);
    }

    /** Runs painter on the event thread with Display3.graphics drawing into a new image of the size, and returns the image. */
    static Image paint(final int width, final int height, final Runnable painter) throws Exception {
        final Image image = Image.createImage(width, height);
        run(new Runnable() {
            public void run() {
                Graphics screen = Display3.graphics;
                Display3.graphics = image.getGraphics();
                try {
                    painter.run();
                } finally {
                    Display3.graphics = screen;
                }
            }
        });
        return image;
    }

    /** Runs r on the emulator's event thread (where key and command events run) and waits for it, at most 5 s. */
    static void run(final Runnable r) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(Display3.instance.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    failure[0] = e;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!done[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        assertTrue("the event thread did not run it in 5 s", done[0]);
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        } else if (failure[0] != null) {
            throw (Error) failure[0];
        }
    }

    /** Runs GameMidlet.showMainMenu on the event thread. */
    static void mainMenu() throws Exception {
        run(new Runnable() {
            public void run() {
                GameMidlet.showMainMenu();
            }
        });
    }

    /** Closes every dialog of the current screen; on the event thread. */
    static void closeDialogs() {
        while (MenuScreen.activeDialog != null) {
            MenuScreen.activeDialog.close();
        }
    }

    /** Out of the game of a round test: no game type, back at the main menu. */
    static void leaveGame() throws Exception {
        GameMidlet.gameType = -1;
        mainMenu();
        waitFor(MainMenuScreen.class, 5000);
    }

    static Screen waitFor(final Class type, long millis) throws Exception {
        within(millis, new Check() {
            public boolean ok() {
                return type.isInstance(Display3.getCurrent());
            }
        });
        assertTrue("current screen: " + Display3.getCurrent(), type.isInstance(Display3.getCurrent()));
        return Display3.getCurrent();
    }

    static MenuScreen screen() {
        return (MenuScreen) Display3.getCurrent();
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Asks the check every 50 ms until it holds or the time is up; its last answer. */
    static boolean within(long millis, Check c) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return c.ok();
    }

    static void waitUntil(Check c) throws Exception {
        assertTrue("not within 5 s", within(5000, c));
    }

    /** Waits until the current screen is the one with the hint (a text screen's NEWS, INTRO, ...). */
    static void waitHint(final String hint) throws Exception {
        waitUntil(new Check() {
            public boolean ok() {
                return hint.equals(screen().screenId);
            }
        });
    }

    /** Presses and releases the keys through the emulator and waits until the event thread has handled them. */
    static void key(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyPressed(codes[i]);
            MIDletBridge.getMIDletAccess(Display3.instance.midlet).getDisplayAccess().keyReleased(codes[i]);
        }
        run(new Runnable() {
            public void run() {
            }
        });
    }

    /** The command, as its soft key or menu entry fires it. */
    static void fire(final Command2 c) throws Exception {
        run(new Runnable() {
            public void run() {
                c.execute(new Object[] {c, null});
            }
        });
    }

    /** Types the text into the open input dialog and presses its left soft key, as the phone does. */
    static void answerDialog(final String text) throws Exception {
        run(new Runnable() {
            public void run() {
                ((MessageDialog) MenuScreen.activeDialog).inputField.setText(text);
            }
        });
        key(-6);
    }

    /** Hands the reply to the program as the connection does, on the event thread. */
    static void feed(final Message msg) throws Exception {
        run(new Runnable() {
            public void run() {
                GameMidlet.instance.onMessage(msg);
            }
        });
    }

    /** The field of the object (declared in its class or above), or of the class if o is one (a static field). */
    static Object get(Object o, String name) {
        for (Class k = o instanceof Class ? (Class) o : o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name);
    }

    /** The lines of a dialog or text panel, one after the other. */
    static String text(Object d) {
        String[] lines = (String[]) get(d, "lines");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; lines != null && i < lines.length; i++) {
            sb.append(lines[i]).append(i + 1 < lines.length ? "\n" : "");
        }
        return sb.toString();
    }

    /** The text of the dialog on top (a notice or an input dialog), without white space. */
    static String dialogText() {
        Object d = MenuScreen.activeDialog;
        return d instanceof MessageDialog2 || d instanceof MessageDialog ? text(d).replaceAll("\\s", "") : "";
    }

    /** Waits until the dialog on top shows the text (white space aside), at most 5 s (or the millis). */
    static void waitForDialog(String text) throws Exception {
        waitForDialog(text, 5000);
    }

    static void waitForDialog(final String text, long millis) throws Exception {
        within(millis, new Check() {
            public boolean ok() {
                return dialogText().indexOf(text.replaceAll("\\s", "")) >= 0;
            }
        });
        assertTrue("dialog: " + dialogText(), dialogText().indexOf(text.replaceAll("\\s", "")) >= 0);
    }

    // what the screen's widgets show, joined by '|': list rows (name, label, subtitle), labels, fields
    static String shown(Screen s) {
        StringBuffer sb = new StringBuffer();
        shown(((MenuScreen) s).rootContainer, sb);
        return sb.toString();
    }

    static void shown(UiComponent c, StringBuffer sb) {
        if (c instanceof ListView) {
            Display2 d = ((ListView) c).model;
            sb.append(d.getName()).append('|').append(d.getLabel()).append('|').append(d.getSubtitle()).append('|');
        } else if (c instanceof TextLabel) {
            sb.append(((TextLabel) c).text).append('|');
        } else if (c instanceof InputField) {
            sb.append(((InputField) c).getText()).append('|');
        }
        for (int i = 0; c instanceof WidgetGroup && i < ((WidgetGroup) c).getChildCount(); i++) {
            shown(((WidgetGroup) c).getChild(i), sb);
        }
    }

    static void assertShows(Screen s, String[] parts) {
        String shown = shown(s);
        for (int i = 0; i < parts.length; i++) {
            assertTrue(parts[i] + " not in " + shown, shown.indexOf(parts[i]) >= 0);
        }
    }

    /** The screen's lists start below its title bar, so their first row is seen. */
    static void assertListsBelowTitle(MenuScreen s) {
        for (int i = 0; i < s.rootContainer.children.length; i++) {
            if (s.rootContainer.children[i] instanceof WidgetGroup) {
                assertTrue("list top under the title bar", s.rootContainer.children[i].y >= Layout.barHeight);
            }
        }
    }

    /** The seat of the player in the seats of a table screen, or null. */
    static Seat seat(Vector seats, int id) {
        for (int i = 0; i < seats.size(); i++) {
            if (((Seat) seats.elementAt(i)).id == id) {
                return (Seat) seats.elementAt(i);
            }
        }
        return null;
    }

    /** Whether a chat bubble with the text is up. */
    static boolean bubble(String text) {
        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            if (text.equals(get(Bubble.bubbles.elementAt(i), "text"))) {
                return true;
            }
        }
        return false;
    }

    /** A JSON array of the items, as the requests carry them. */
    static ArgReader list(Object... items) {
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) {
            v.addElement(items[i]);
        }
        return new ArgReader(v);
    }

    /** A message of the keys and values (a null value left out). */
    static Message message(Object... keysAndValues) {
        Message m = new Message();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }

    /** Sends the request as the client frames it: "ns", its text, a 0 byte. */
    static void write(Socket s, Message m) throws Exception {
        m.put("ns", "v.c");
        OutputStream out = s.getOutputStream();
        out.write(PacketCodec.toBytes(m).getBytes());
        out.write(0);
        out.flush();
    }

    private static Hashtable bots = new Hashtable();

    /** A second player of that name (password "pw" + name): registered and logged in once, then the same one. */
    static synchronized Bot bot(String name) throws Exception {
        Bot b = (Bot) bots.get(name);
        if (b == null) {
            bots.put(name, b = new Bot(name, "pw" + name));
        }
        return b;
    }

    /** A second user on its own socket, as another phone: frames as the client frames them, every reply kept for waitFor. */
    static class Bot implements Runnable {
        final Socket socket;
        final Vector got = new Vector();
        int id;

        Bot(String name, String pass) throws Exception {
            register(port, name, pass);
            socket = new Socket("127.0.0.1", port);
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
            send("a", 1, "s", name, "t", pass);
            id = new ArgReader(String.valueOf(waitFor(1).get("s"))).readInt(1);
        }

        public void run() {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) {
                    if (b != 0) {
                        frame.write(b);
                    } else if (frame.size() > 0) {
                        Message m = PacketCodec.fromBytes(new ByteHolder(frame.toByteArray()));
                        frame.reset();
                        synchronized (got) {
                            got.addElement(m);
                            got.notifyAll();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        void send(Object... keysAndValues) throws Exception {
            write(socket, message(keysAndValues));
        }

        /** Takes the first reply with the code, at most 5 s. */
        Message waitFor(int a) throws Exception {
            return waitFor(a, "");
        }

        /** Takes the first reply with the code whose "s" starts with the text, at most 5 s. */
        Message waitFor(int a, String s) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            synchronized (got) {
                while (System.currentTimeMillis() < end) {
                    for (int i = 0; i < got.size(); i++) {
                        Message m = (Message) got.elementAt(i);
                        if (String.valueOf(a).equals(String.valueOf(m.get("a"))) && String.valueOf(m.get("s")).startsWith(s)) {
                            got.removeElementAt(i);
                            return m;
                        }
                    }
                    got.wait(100);
                }
            }
            throw new AssertionError("the second client got no a=" + a + " " + s + "; got " + got.size() + " others");
        }
    }

    // the stand-in's own registration request (a=17), framed as the client frames it
    static void register(int port, String user, String pass) throws Exception {
        Socket s = null;
        long end = System.currentTimeMillis() + 5000;
        while (s == null) {
            try {
                s = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        s.setSoTimeout(5000);
        write(s, message("a", new Integer(17), "s", list(user, pass)));
        String reply = new String(readAll(s.getInputStream(), 0), "UTF-8");
        s.close();
        assertTrue("registration reply: " + reply, reply.indexOf("\"a\":17") >= 0);
    }

    static byte[] readAll(InputStream in, int stop) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != stop) {
            buf.write(b);
        }
        return buf.toByteArray();
    }

    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }
}
