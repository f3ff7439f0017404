/**
 * A dialog holding one scroll bar; the bar's listener is told of each change. The caro
 * board uses it to pick the size of its squares.
 */
public final class ScrollMenu extends Dialog {
    public ScrollBar bar;

    public ScrollMenu(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.bar = new ScrollBar(0, 0, width - (this.padding << 1));
        this.addChild(this.bar);
    }
}
