import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one full-screen canvas of the program. It holds the screen metrics every screen lays
 * itself out by, paints the current Screen, steps it once per frame on the animator thread and
 * hands it the keys and the pointer.
 */
public final class Display3 extends Canvas implements Runnable {
    public static Display3 instance;
    public MIDlet midlet;

    public static Graphics graphics;
    public static Screen current;

    public static int width, height;
    public static int centerX, centerY;
    public static int thirdWidth, twoThirdsWidth, maxMenuHeight, maxWidth;
    // the table screens: top of a side seat's avatar, the chooser's and badges' y, the x Phom's deal starts
    // at (wide screens), and the middle box a tap toggles the chat in
    public static int sideY, badgeY, handX, contentLeft;
    public static int boxTop, boxBottom, boxLeft, boxRight;

    public static int frameCount;
    public static int transitionDuration;

    public static boolean running;
    public static boolean paused;
    // a native screen (form, text box) is up in place of the canvas
    public static boolean busy;

    private static final int FRAME_DELAY = 50;

    public static Display3 create(MIDlet m) {
        instance = new Display3();
        instance.midlet = m;
        return instance;
    }

    public final void start() {
        setFullScreenMode(true);
        setSize(getWidth(), getHeight());
        Display.getDisplay(midlet).setCurrent(this);
        running = true;
        new Thread(this).start();
    }

    // shows the canvas again in place of a native screen
    public final void showCanvas() {
        Display.getDisplay(midlet).setCurrent(this);
    }

    public final synchronized void resume() {
        paused = false;
        notify();
    }

    private static void setSize(int w, int h) {
        width = w;
        height = h;
        centerX = w >> 1;
        centerY = h >> 1;
        thirdWidth = w / 3;
        twoThirdsWidth = (w << 1) / 3;
        maxMenuHeight = h * 3 / 4;
        maxWidth = 200;
        sideY = boxTop = centerY - 40;
        boxBottom = centerY + 40;
        boxLeft = contentLeft = 40;
        boxRight = w - 40;
        badgeY = sideY + 56;
        handX = centerX;
    }

    public static Screen getCurrent() {
        return current;
    }

    public static void setCurrent(Screen screen) {
        if (current != screen) {
            if (current != null) {
                current.onHide();
            }
            current = screen;
            screen.onShow();
        }
    }

    public static boolean isShowing(Object screen) {
        return current == screen;
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                while (paused && running) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (current != null) {
                frameCount++;
                current.update();
            }
            repaint();
            serviceRepaints();
            long rest = FRAME_DELAY - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final void paint(Graphics g) {
        graphics = g;
        if (current != null) {
            current.paint();
        }
    }

    protected final void sizeChanged(int w, int h) {
        setSize(w, h);
        if (current != null) {
            current.relayout();
        }
    }

    protected final void showNotify() {
        resume();
    }

    protected final void hideNotify() {
        paused = true;
    }

    // -1..-5 are up, down, left, right, fire; the soft keys come as -6/-7; typed keys stay positive
    private int gameKey(int keyCode) {
        if (keyCode == -6 || keyCode == -7 || keyCode > 0) {
            return keyCode;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return -1;
            case DOWN:
                return -2;
            case LEFT:
                return -3;
            case RIGHT:
                return -4;
            case FIRE:
                return -5;
        }
        return keyCode;
    }

    protected final void keyPressed(int keyCode) {
        if (current != null && !(keyCode > 0 && current.handleTypedKey(keyCode))) {
            current.handleKey(0, gameKey(keyCode));
        }
    }

    protected final void keyReleased(int keyCode) {
        if (current != null) {
            current.handleKey(1, gameKey(keyCode));
        }
    }

    protected final void pointerPressed(int px, int py) {
        if (current != null) {
            current.pointerPressed(px, py);
        }
    }

    protected final void pointerDragged(int px, int py) {
        if (current != null) {
            current.pointerDragged(px, py);
        }
    }

    protected final void pointerReleased(int px, int py) {
        if (current != null) {
            current.pointerReleased(px, py);
        }
    }
}
