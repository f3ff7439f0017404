/*
 * A Client item that, after its normal painting, draws the emblem image at its top-right corner
 * while GameMidlet.hasNews is set.
 */
import javax.microedition.lcdui.Graphics;

final class IconItem extends Client {
    IconItem(int type, String name, Command2 c) {
        super(8, name, c);
    }

    public final void paintContent() {
        super.paintContent();

        if (GameMidlet.hasNews) {
            Display3.graphics.drawImage(ImageAssets.emblemImage, width, 0, Graphics.RIGHT | Graphics.TOP);
        }
    }
}
