/*
 * Drives MenuScreen dialogs, popup menus and widgets on the login screen Phone provides, recording
 * through one Handler what each command receives. Keys go to the screen's handleKey as (type,
 * code) pairs inside Phone.run, and the tests sleep briefly after showing a dialog so it has
 * painted before keys arrive. The @After step closes any dialog and popup so each test starts on a
 * bare screen.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The dialogs and the popup menu on the started app's login screen: each soft key (and fire)
 * runs the command shown over it, and the command's handler gets {command, widget}. Also the
 * widgets and screen parts they are built of: groups, tab bars, a screen without softkey panels.
 */
public class DialogCommandTest {
    /** Records what each command's handler received. */
    static class Recorder implements Handler {
        /**
         * Holds the data of the most recent handle call, cast to an array; for a command it is
         * {command, widget}.
         */
        Object[] last;
        /**
         * A key that fires twice or not at all shows up as a wrong total here.
         */
        int calls;

        public void handle(Object data) {
            last = (Object[]) data;
            calls++;
        }
    }

    private MenuScreen screen;
    private Recorder recorder;
    private Command2 left, middle, right;

    @Before
    public void setUp() throws Exception {
        screen = Phone.loginScreen();
        recorder = new Recorder();
        // Ids 1 to 3 and the labels tell the three commands apart; all report to the same
        // recorder, so each check reads last[0] to see which command arrived.
        left = new Command2(1, "Left", recorder);
        middle = new Command2(2, "Middle", recorder);
        right = new Command2(3, "Right", recorder);
    }

    @After
    public void closeDialogs() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Phone.closeDialogs();
                screen.hideMenu();
            }
        });
    }

    private void keys(final int[] typeAndCode) throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                // Steps by two: even slots hold the event type, odd slots the key code, so {0, -5,
                // 1, -5} sends code -5 with type 0 and then with type 1.
                for (int i = 0; i < typeAndCode.length; i += 2) {
                    screen.handleKey(typeAndCode[i], typeAndCode[i + 1]);
                }
            }
        });
    }

    @Test
    public void messageDialogSoftKeysReachTheirHandlers() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Dialog.showMessage("Xin chào, đây là một thông báo khá dài để xuống dòng", left, middle, right);
            }
        });
        assertTrue(MenuScreen.activeDialog instanceof MessageDialog2);
        Thread.sleep(200); // a few frames paint it

        // The three checks map -6 to the left command, -5 (fire) to the middle and -7 to the
        // right.
        keys(new int[]{0, -6});
        assertEquals(1, recorder.calls);
        assertSame(left, recorder.last[0]);
        // The widget handed on is the dialog itself, the one still active after the key.
        assertSame(MenuScreen.activeDialog, recorder.last[1]);

        // Fire is sent with both event types, and the count rises by one, so the pair runs the
        // middle command once.
        keys(new int[]{0, -5, 1, -5});
        assertEquals(2, recorder.calls);
        assertSame(middle, recorder.last[0]);

        keys(new int[]{0, -7});
        assertEquals(3, recorder.calls);
        assertSame(right, recorder.last[0]);
    }

    @Test
    public void inputDialogCommandsPassThroughItsField() throws Exception {
        final MessageDialog[] dialog = new MessageDialog[1];
        Phone.run(new Runnable() {
            public void run() {
                // The field's text is set inside the same Runnable, before any key reaches the
                // dialog.
                dialog[0] = new MessageDialog("Tên đăng nhập", left, right, 3);
                dialog[0].show(false);
                dialog[0].inputField.setText("abc");
            }
        });
        Thread.sleep(200);

        keys(new int[]{0, -6});
        assertSame(left, recorder.last[0]);
        // For an input dialog the widget handed on is its field rather than the dialog, and the
        // text can still be read after the command ran.
        assertSame(dialog[0].inputField, recorder.last[1]);
        assertEquals("abc", dialog[0].getInputText(0));

        keys(new int[]{0, -7});
        assertSame(right, recorder.last[0]);
        // Two calls in all: each soft key reached the recorder once.
        assertEquals(2, recorder.calls);
    }

    @Test
    public void popupMenuRunsTheChosenCommand() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Vector options = new Vector();
                options.addElement(left);
                options.addElement(right);
                screen.showMenu(options, -1);
            }
        });
        Thread.sleep(200);
        // One down arrow (-2, both event types) moves from the first entry to the second, the
        // right command; fire then runs it.
        keys(new int[]{0, -2, 1, -2, 0, -5, 1, -5});
        assertEquals(1, recorder.calls);
        assertSame(right, recorder.last[0]);
        // Running the chosen command also clears the popup from the screen.
        assertNull(screen.popupMenu);
    }

    @Test
    public void confirmDialogSoftKeysReachTheirHandlers() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Dialog.showConfirm("Bạn có đồng ý không?", left, middle, right, true);
            }
        });
        Thread.sleep(200);
        keys(new int[]{0, -6});
        assertEquals(1, recorder.calls);
        assertSame(left, recorder.last[0]);
        keys(new int[]{0, -7});
        assertEquals(2, recorder.calls);
        assertSame(right, recorder.last[0]);
    }

    // the arrow in a wrapping group whose focusable children are all disabled finds none, and returns
    @Test(timeout = 5000)
    public void arrowInAGroupWithNoEnabledChildReturns() {
        // The test's timeout catches a search that never ends: wrapSelection is on and both
        // children are disabled, so there is no child to land on.
        WidgetGroup group = new WidgetGroup(0, 0, 100, 100);
        group.wrapSelection = true;
        for (int i = 0; i < 2; i++) {
            UiComponent child = new UiComponent(0, 0, 100, 20);
            child.enabled = false;
            group.addChild(child);
        }
        // false means the arrow found no child to move to and the key was not used.
        assertFalse(group.handleKeyPressed(0, -2));
    }

    // a screen made without softkey panels (as the splash screen is) paints its commands and takes a tap
    @Test
    public void screenWithoutPanelsPaintsAndTakesATap() throws Exception {
        // The test passes when painting and the tap both finish without throwing.
        final MenuScreen bare = new MenuScreen();
        bare.leftCommand = left;
        Phone.paint(Display3.width, Display3.height, new Runnable() {
            public void run() {
                bare.paint();
            }
        });
        Phone.run(new Runnable() {
            public void run() {
                bare.pointerPressed(10, 10);
                bare.pointerReleased(10, 10);
            }
        });
    }

    // removing a tab before the selected one keeps that tab selected
    @Test
    public void removingATabBeforeTheSelectedKeepsIt() throws Exception {
        final TabBar[] bar = new TabBar[1];
        final WidgetGroup[] pages = new WidgetGroup[3];
        Phone.run(new Runnable() {
            public void run() {
                MenuScreen s = new MenuScreen(true);
                Display3.setCurrent(s);
                bar[0] = new TabBar(0, 20, Display3.width, 120);
                s.addPanel(bar[0]);
                for (int i = 0; i < 3; i++) {
                    bar[0].addTab("tab" + i, pages[i] = new WidgetGroup(1));
                }
                // Select the last of three tabs, then remove the first: the selection has to shift
                // from index 2 to 1 and still point at the same page.
                bar[0].selectTab(2);
                bar[0].removeTab(0);
            }
        });
        assertEquals(1, bar[0].getSelectedIndex());
        // tabStrip holds one MenuItem per tab, so the label of the former third tab now sits at
        // child 1.
        assertEquals("tab2", ((MenuItem) bar[0].tabStrip.getChild(1)).text);
        assertSame(pages[2], bar[0].getSelectedTab());
    }

    @Test
    public void glowImageTakesItsColourAndAlpha() throws Exception {
        final int[] pixel = new int[1];
        Phone.run(new Runnable() {
            public void run() {
                // Reads one pixel at (10, 10), the middle of the 20 by 20 image.
                Draw.createGlowImage(20, 20, 0xFF0000, 100).getRGB(pixel, 0, 1, 10, 10, 1, 1);
            }
        });
        // Alpha 100 is 0x64, placed in the top byte above the RGB value 0xFF0000.
        assertEquals(0x64FF0000, pixel[0]);
    }
}
