import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DialogCommandTest {
    /** Records what each command's handler received. */
    static class Recorder implements Handler {
        Object[] last;
        int calls;

        public void handle(Object data) {
            last = (Object[]) data;
            calls++;
        }
    }

    private MenuScreen screen;
    private Recorder recorder;
    private Command2 left, middle, right;

    @BeforeClass
    public static void setUpClass() {
        TextUtilTest.startEmulator();
        Display3.width = Display3.screenWidth = 176;
        Display3.height = Display3.screenHeight = 208;
        Display3.centerX = Display3.x = 88;
        Display3.centerY = Display3.y = 104;
        Display3.thirdWidth = 58;
        Display3.twoThirdsWidth = 117;
        Display3.maxMenuHeight = 156;
        Display3.maxWidth = 160;
        Fonts.load();
        MenuScreen.logo = Image.createImage(176, 208);
    }

    @Before
    public void setUp() {
        screen = new MenuScreen(true);
        Display3.setCurrent(screen);
        recorder = new Recorder();
        left = new Command2(1, "Left", recorder);
        middle = new Command2(2, "Middle", recorder);
        right = new Command2(3, "Right", recorder);
    }

    private void paint() {
        Display3.graphics = Image.createImage(176, 208).getGraphics();
        screen.releaseResources();
        screen.paint();
    }

    @Test
    public void messageDialogSoftKeysReachTheirHandlers() {
        Dialog.showMessage("Xin chào, đây là một thông báo khá dài để xuống dòng", left, middle, right);
        assertTrue(MenuScreen.activeDialog instanceof MessageDialog2);
        paint();

        screen.handleKey(0, -6);
        assertEquals(1, recorder.calls);
        assertSame(left, recorder.last[0]);
        assertSame(MenuScreen.activeDialog, recorder.last[1]);

        screen.handleKey(0, -5);
        screen.handleKey(1, -5);
        assertEquals(2, recorder.calls);
        assertSame(middle, recorder.last[0]);

        screen.handleKey(0, -7);
        assertEquals(3, recorder.calls);
        assertSame(right, recorder.last[0]);

        MenuScreen.activeDialog.close();
        assertNull(MenuScreen.activeDialog);
    }

    @Test
    public void inputDialogCommandsPassThroughItsField() {
        MessageDialog dialog = new MessageDialog("Tên đăng nhập", left, right, 3);
        dialog.show(false);
        dialog.contentPanel.setText("abc");
        paint();

        screen.handleKey(0, -6);
        assertSame(left, recorder.last[0]);
        assertSame(dialog.contentPanel, recorder.last[1]);
        assertEquals("abc", dialog.getOptionText(0));

        screen.handleKey(0, -7);
        assertSame(right, recorder.last[0]);
        assertEquals(2, recorder.calls);
        dialog.close();
    }

    @Test
    public void popupMenuRunsTheChosenCommand() {
        java.util.Vector options = new java.util.Vector();
        options.addElement(left);
        options.addElement(right);
        screen.showMenu(options, -1);
        paint();
        screen.handleKey(0, -2);
        screen.handleKey(0, -5);
        screen.handleKey(1, -5);
        assertSame(right, recorder.last[0]);
        assertNull(screen.popupMenu);
    }
}
