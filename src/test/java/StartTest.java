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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start path: ViPlayMidlet in MicroEmulator's headless emulator (set up by
 * org.microemu.app.Headless itself), against the stand-in server on loopback, reaches the login
 * screen; a wrong password shows the server's refusal, the right one shows the main menu.
 * The emulator runs once for the class, so the methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static final String USER = "starttest", PASS = "secret1";
    static final String REFUSAL = "Sai m\u1eadt kh\u1ea9u";
    static Thread server;

    @BeforeClass
    public static void startServerAndMidlet() throws Exception {
        System.setProperty("java.awt.headless", "true");
        final int port = freePort(), httpPort = freePort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        server = new Thread(new Runnable() {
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
    }

    @AfterClass
    public static void stop() throws Exception {
        if (Display3.instance != null) {
            org.microemu.MIDletBridge.getMIDletAccess(Display3.instance.midlet).destroyApp(true);
        }
    }

    @Test
    public void aWrongPasswordShowsTheRefusal() throws Exception {
        Preferences login = waitForLoginScreen();
        submit(login, USER, "wrong");
        long end = System.currentTimeMillis() + 20000;
        while (dialogText().indexOf(REFUSAL.replaceAll("\\s", "")) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("dialog shows: " + dialogText(), dialogText().indexOf(REFUSAL.replaceAll("\\s", "")) >= 0);
        assertSame(login, Display3.getCurrent());
    }

    @Test
    public void bLoginShowsTheMainMenu() throws Exception {
        submit(waitForLoginScreen(), USER, PASS);
        long end = System.currentTimeMillis() + 20000;
        while (!(Display3.getCurrent() instanceof MainMenuScreen) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("current screen: " + Display3.getCurrent(), Display3.getCurrent() instanceof MainMenuScreen);
        assertEquals(USER, GameMidlet.roomInfo.getName());
    }

    static Preferences waitForLoginScreen() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!(Display3.getCurrent() instanceof Preferences) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("current screen: " + Display3.getCurrent(), Display3.getCurrent() instanceof Preferences);
        return (Preferences) Display3.getCurrent();
    }

    // On the emulator's event thread, as the phone's text editor and the Login key do: the fields
    // take the text (InputField.setText), then the screen's Login command runs.
    static void submit(final Preferences login, final String user, final String pass) throws Exception {
        final Exception[] failure = new Exception[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(Display3.instance.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    field(login, "userField").setText(user);
                    field(login, "passField").setText(pass);
                    login.middleCommand.execute(new Object[]{login.middleCommand, null});
                } catch (Exception e) {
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
        assertTrue("login command did not run", done[0]);
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static InputField field(Preferences login, String name) throws Exception {
        Field f = Preferences.class.getDeclaredField(name);
        f.setAccessible(true);
        return (InputField) f.get(login);
    }

    // the text of the dialog on top of the current screen, without white space
    static String dialogText() throws Exception {
        if (!(MenuScreen.activeDialog instanceof MessageDialog2)) {
            return "";
        }
        Field f = MessageDialog2.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(MenuScreen.activeDialog);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; lines != null && i < lines.length; i++) {
            sb.append(lines[i]);
        }
        return sb.toString().replaceAll("\\s", "");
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
