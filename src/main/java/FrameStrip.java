import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into count frames stacked top to bottom, each the full width and height/count high.
 */
public final class FrameStrip {
    public Image image;
    public int frameWidth;
    public int frameHeight;

    public FrameStrip(Image image, int count) {
        this.image = image;
        this.frameWidth = image.getWidth();
        this.frameHeight = image.getHeight() / count;
    }

    public final Image getFrame(int index) {
        return Image.createImage(image, 0, index * frameHeight, frameWidth, frameHeight, 0);
    }

    /** Draws frame index with its top-left corner at x,y. */
    public final void drawFrame(int index, int x, int y, int transform, Graphics g) {
        drawFrame(g, index, x, y, transform, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawFrame(Graphics g, int index, int x, int y, int transform, int anchor) {
        g.drawRegion(image, 0, index * frameHeight, frameWidth, frameHeight, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
