import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start path: ViPlayMidlet in MicroEmulator's headless emulator (Phone), against the stand-in
 * server on loopback, reaches the login screen; a wrong password shows the server's refusal, the
 * right one shows the main menu. The methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static final String REFUSAL = "Sai m\u1eadt kh\u1ea9u";

    @Test
    public void aWrongPasswordShowsTheRefusal() throws Exception {
        Preferences login = Phone.loginScreen();
        Phone.submit(login, Phone.USER, "wrong");
        long end = System.currentTimeMillis() + 20000;
        while (dialogText().indexOf(REFUSAL.replaceAll("\\s", "")) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("dialog shows: " + dialogText(), dialogText().indexOf(REFUSAL.replaceAll("\\s", "")) >= 0);
        assertSame(login, Display3.getCurrent());
    }

    @Test
    public void bLoginShowsTheMainMenu() throws Exception {
        Phone.submit(Phone.loginScreen(), Phone.USER, Phone.PASS);
        Phone.waitFor(MainMenuScreen.class, 20000);
        assertEquals(Phone.USER, GameMidlet.roomInfo.getName());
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
}
