/**
 * Size of a component's content, which may be larger than the component when it scrolls.
 */
public final class ContentSize {
    public int width;
    public int height;

    public ContentSize() {
    }

    public ContentSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
