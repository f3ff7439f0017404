import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The text styles and the small widget images every screen shares. load() builds them once the
 * texts are read; the names group as the screens use them: plain body text, bold, small, large,
 * input, alert.
 */
public final class Fonts {
    /** The language pack PropertiesLoader reads; entry GameMidlet.language is the language. */
    public static String languageFile = "/lang.dat";

    public static Style defaultFont;
    public static Style boldFont;
    public static Style smallFont;
    private static Style largeFont;
    public static Style inputFont;
    public static Style alertFont;
    public static Style defaultStyle, panelBackground;

    /** Slider track (8 px: 3 end, 1 filled, 1 empty, 3 end) and its knob. */
    public static Image sliderTrack;
    public static Image sliderThumb;
    /** Cursor marker of the board games. */
    public static Image markerImage;
    /** Check box: two square frames stacked, unchecked then checked. */
    public static Image checkBoxImage;
    /** Tail of the text bubble, cut at 2,12 size 9x6. */
    public static Image bubbleTail;
    /** Loading wordmark (MessageDialog2) and the list-row icon; both come from /ma.dat. */
    public static Image letterStrip;
    public static Image iconImage;

    public static void load() {
        defaultFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        boldFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffff);
        smallFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
        largeFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE), 0xffff00);
        inputFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);
        alertFont = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xff0000);
        defaultStyle = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffcc00);
        panelBackground = new Style(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);

        sliderTrack = Image.createImage(8, 6);
        Graphics g = sliderTrack.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 8, 6);
        g.setColor(0x888888);
        g.fillRoundRect(0, 1, 6, 4, 4, 4);
        g.fillRoundRect(2, 1, 6, 4, 4, 4);
        g.setColor(0xff9900);
        g.fillRect(3, 1, 1, 4);
        g.setColor(0x444444);
        g.fillRect(4, 1, 1, 4);
        sliderThumb = circle(10, 0xffffff);
        markerImage = circle(7, 0xff0000);

        checkBoxImage = Image.createImage(12, 24);
        g = checkBoxImage.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 12, 24);
        g.setColor(0xffffff);
        g.drawRect(1, 1, 9, 9);
        g.drawRect(1, 13, 9, 9);
        g.setColor(0x00ff00);
        g.fillRect(3, 15, 6, 6);

        bubbleTail = Image.createImage(11, 18);
        g = bubbleTail.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 11, 18);
        g.setColor(0xffffff);
        g.fillTriangle(2, 12, 10, 12, 6, 17);
    }

    private static Image circle(int size, int color) {
        int[] pixels = new int[size * size];
        int r = size >> 1;
        for (int i = 0; i < pixels.length; i++) {
            int dx = i % size - r;
            int dy = i / size - r;
            pixels[i] = dx * dx + dy * dy <= r * r ? 0xff000000 | color : 0;
        }
        return Image.createRGBImage(pixels, size, size, true);
    }

    public static Style getLargeFont() {
        return largeFont;
    }
}
