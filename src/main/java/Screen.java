/**
 * A screen the canvas (Display3) drives: it paints into Display3.graphics, gets the keys
 * (type 0 pressed / 1 released; -1..-7 = up, down, left, right, fire, left soft, right soft;
 * positive codes are the typed keys) and the pointer, and is stepped once per frame.
 * cancelDialog is called when the screen becomes current, onShow when another one replaces it.
 */
public interface Screen {
    void paint();

    boolean handleKey(int type, int keyCode);

    boolean fireKey(int keyCode);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);

    void releaseResources();

    void relayout();

    void cancelDialog();

    void onShow();
}
