/**
 * A screen the canvas (Display3) drives: it paints into Display3.graphics, gets the keys
 * (type 0 pressed / 1 released; -1..-7 = up, down, left, right, fire, left soft, right soft;
 * positive codes are the typed keys) and the pointer, and is stepped once per frame.
 * handleTypedKey gets a typed key before handleKey; onShow is called when the screen becomes current,
 * onHide when another one replaces it.
 */
public interface Screen {
    void paint();

    boolean handleKey(int type, int keyCode);

    boolean handleTypedKey(int keyCode);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);

    void update();

    void relayout();

    void onShow();

    void onHide();
}
