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
import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * The one ViPlayMidlet of this JVM, in MicroEmulator's headless emulator (Headless.main runs once
 * per JVM), against the stand-in server on loopback with one registered user. Test classes share
 * it: start() is idempotent; loginScreen() and login() bring it to the login screen or main menu.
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
                    GameMidlet.showPreferences();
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
                field(login, "userField").setText(user);
                field(login, "passField").setText(pass);
                login.middleCommand.execute(new Object[]{login.middleCommand, null});
            }
        });
    }

    static InputField field(Preferences login, String name) {
        try {
            Field f = Preferences.class.getDeclaredField(name);
            f.setAccessible(true);
            return (InputField) f.get(login);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    static Screen waitFor(Class type, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(Display3.getCurrent()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("current screen: " + Display3.getCurrent(), type.isInstance(Display3.getCurrent()));
        return Display3.getCurrent();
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
        Message m = new Message();
        m.put("ns", "v.c");
        m.put("a", new Integer(17));
        Vector args = new Vector();
        args.addElement(user);
        args.addElement(pass);
        m.put("s", new ArgReader(args));
        OutputStream out = s.getOutputStream();
        out.write(PacketCodec.toBytes(m).getBytes());
        out.write(0);
        out.flush();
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
