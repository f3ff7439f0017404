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
    public static Display3 instance, animator, app, canvas;
    public MIDlet midlet;

    public static Graphics graphics;
    public static Screen current, currentScreen, screen;

    public static int width, height, screenWidth, screenHeight;
    public static int centerX, centerY, x, y, originX, originY, baseY;
    public static int thirdWidth, twoThirdsWidth, maxMenuHeight, maxWidth;
    // the side seats of the table screens: avatar top, and the middle box a tap toggles the chat in
    public static int top, bottom, left, right, sideY, topY, contentTop, badgeY, handX;
    public static int boxTop, boxBottom, boxLeft, boxRight, bottomY, leftX, rightX, contentBottom, contentLeft, contentRight;

    public static int frameCount, frameCounter, frameTick, frame;
    public static int transitionDuration;

    public static boolean running;
    public static boolean paused;
    // a native screen (form, text box) is up in place of the canvas
    public static boolean busy;

    private static final int FRAME_DELAY = 50;

    public static Display3 create(MIDlet m) {
        instance = animator = app = canvas = new Display3();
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
    public final void pause() {
        Display.getDisplay(midlet).setCurrent(this);
    }

    public final synchronized void resume() {
        paused = false;
        notify();
    }

    private static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = h;
        centerX = x = originX = w >> 1;
        centerY = y = originY = baseY = h >> 1;
        thirdWidth = w / 3;
        twoThirdsWidth = (w << 1) / 3;
        maxMenuHeight = h * 3 / 4;
        maxWidth = 200;
        top = sideY = topY = contentTop = boxTop = centerY - 40;
        bottom = boxBottom = bottomY = contentBottom = centerY + 40;
        left = boxLeft = leftX = contentLeft = 40;
        right = boxRight = rightX = contentRight = w - 40;
        badgeY = top + 56;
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
            current = currentScreen = Display3.screen = screen;
            screen.onShow();
        }
    }

    public static Screen current() {
        return current;
    }

    public static Screen getInstance() {
        return current;
    }

    public static boolean isShowing(Object screen) {
        return current == screen;
    }

    public static boolean isCurrent(Object screen) {
        return current == screen;
    }

    public static boolean isActive(Object screen) {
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
                frameCounter = frameTick = frame = frameCount;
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
