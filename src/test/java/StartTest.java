import static org.junit.Assert.*;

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
        Phone.waitForDialog(REFUSAL, 20000);
        assertSame(login, Display3.getCurrent());
    }

    @Test
    public void bLoginShowsTheMainMenu() throws Exception {
        Phone.submit(Phone.loginScreen(), Phone.USER, Phone.PASS);
        Phone.waitFor(MainMenuScreen.class, 20000);
        assertEquals(Phone.USER, GameMidlet.user.getName());
    }
}
