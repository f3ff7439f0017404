/*
 * Each test starts the app, makes a Recorder the current screen on the event thread, drives the
 * canvas with keys, taps or time, then reads back what the Recorder logged or what the screen
 * stack holds. Key assertions check entries by index, so they rely on each press logging its
 * pressed entry before its released one. After every test the login screen is shown again, which
 * also hides whatever screen the test left current.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/**
 * The canvas (Display3) in the started app (Phone): it hands the keys to the current screen in the
 * form the screens read (type 0 pressed / 1 released; -1..-5 arrows and fire, -6/-7 soft keys),
 * steps and paints the current screen every frame, calls the screens' show and hide hooks, and the
 * back stack returns to the screen before.
 */
public class CanvasTest {
    /** A screen that records what the canvas hands it. */
    static class Recorder implements Screen {
        /**
         * Every event in arrival order, as "type,code", "typed,code", "pressed,x,y" or
         * "released,x,y"; tests compare entries by position.
         */
        final Vector keys = new Vector();
        int paints, steps, shown, hidden;
        /**
         * The answer handleTypedKey gives; while false, the typed key goes on to handleKey as an
         * ordinary press.
         */
        boolean takeTyped;

        public void paint() {
            paints++;
        }

        public boolean handleKey(int type, int keyCode) {
            keys.addElement(type + "," + keyCode);
            return true;
        }

        public boolean handleTypedKey(int keyCode) {
            keys.addElement("typed," + keyCode);
            return takeTyped;
        }

        public void pointerPressed(int x, int y) {
            keys.addElement("pressed," + x + "," + y);
        }

        public void pointerDragged(int x, int y) {
        }

        public void pointerReleased(int x, int y) {
            keys.addElement("released," + x + "," + y);
        }

        public void update() {
            steps++;
        }

        public void relayout() {
        }

        public void onShow() {
            shown++;
        }

        public void onHide() {
            hidden++;
        }
    }

    @After
    public void backToLogin() throws Exception {
        Phone.loginScreen();
    }

    private Recorder showRecorder() throws Exception {
        Phone.start();
        final Recorder r = new Recorder();
        // setCurrent runs inside Phone.run so it happens on the event thread; the check that shown
        // is exactly 1 proves it calls onShow once.
        Phone.run(new Runnable() {
            public void run() {
                Display3.setCurrent(r);
            }
        });
        assertSame(r, Display3.getCurrent());
        assertEquals(1, r.shown);
        return r;
    }

    /**
     * Press and release happen in one event-thread run, so each call logs a pressed and a released
     * entry back to back.
     */
    private void press(final int keyCode) throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Display3.instance.keyPressed(keyCode);
                Display3.instance.keyReleased(keyCode);
            }
        });
    }

    @Test
    public void keysGoToTheCurrentScreen() throws Exception {
        Recorder r = showRecorder();
        press(-6);
        press(-7);
        // The arrow and fire keys come from the device's own codes, yet the screen receives -1 and
        // -5, so the canvas turns game actions into the fixed codes.
        int up = Display3.instance.getKeyCode(Canvas.UP);
        int fire = Display3.instance.getKeyCode(Canvas.FIRE);
        press(up);
        press(fire);
        assertEquals("0,-6", r.keys.elementAt(0));
        assertEquals("1,-6", r.keys.elementAt(1));
        assertEquals("0,-7", r.keys.elementAt(2));
        assertEquals("1,-7", r.keys.elementAt(3));
        assertEquals("0,-1", r.keys.elementAt(4));
        assertEquals("1,-1", r.keys.elementAt(5));
        assertEquals("0,-5", r.keys.elementAt(6));
        assertEquals("1,-5", r.keys.elementAt(7));
    }

    @Test
    public void typedKeysGoToTheInputFirst() throws Exception {
        Recorder r = showRecorder();
        // The character '5' is key code 53 and '7' is 55, which is what the log shows.
        press('5');
        r.takeTyped = true;
        press('7');
        // not taken by the input: it goes on as a key; taken: only the release follows
        assertEquals("typed,53", r.keys.elementAt(0));
        assertEquals("0,53", r.keys.elementAt(1));
        assertEquals("1,53", r.keys.elementAt(2));
        assertEquals("typed,55", r.keys.elementAt(3));
        assertEquals("1,55", r.keys.elementAt(4));
        assertEquals(5, r.keys.size());
    }

    @Test
    public void pointerGoesToTheCurrentScreen() throws Exception {
        final Recorder r = showRecorder();
        Phone.run(new Runnable() {
            public void run() {
                Display3.instance.pointerPressed(10, 20);
                Display3.instance.pointerReleased(11, 21);
            }
        });
        assertEquals("pressed,10,20", r.keys.elementAt(0));
        assertEquals("released,11,21", r.keys.elementAt(1));
    }

    @Test
    public void everyFrameStepsAndPaintsTheCurrentScreen() throws Exception {
        final Recorder r = showRecorder();
        // Frames are counted before waiting; within gives up to 5000 ms for at least three steps
        // and three paints to arrive.
        int frames = Display3.frameCount;
        Phone.within(5000, new Phone.Check() {
            public boolean ok() {
                return r.steps >= 3 && r.paints >= 3;
            }
        });
        assertTrue("steps " + r.steps, r.steps >= 3);
        assertTrue("paints " + r.paints, r.paints >= 3);
        assertTrue(Display3.frameCount > frames);
    }

    @Test
    public void replacingAScreenCallsItsHideHook() throws Exception {
        Recorder r = showRecorder();
        // Replacing the Recorder hides it once and does not show it again.
        Phone.loginScreen();
        assertEquals(1, r.hidden);
        assertEquals(1, r.shown);
    }

    @Test
    public void backReturnsToTheScreenBefore() throws Exception {
        final MenuScreen first = Phone.loginScreen();
        final MenuScreen second = new MenuScreen(true);
        Phone.run(new Runnable() {
            public void run() {
                // Emptying the history first leaves the login screen as its only entry once
                // slideTo pushes the screen it replaces.
                MenuScreen.history.removeAllElements();
                second.slideTo(1, true);
            }
        });
        assertSame(second, Display3.getCurrent());
        assertSame(first, MenuScreen.history.peek());
        Phone.run(new Runnable() {
            public void run() {
                // Going back shows the login screen again and takes its entry off the history,
                // leaving it empty.
                MenuScreen.popScreen(null);
            }
        });
        assertSame(first, Display3.getCurrent());
        assertTrue(MenuScreen.history.empty());
    }
}
