import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A line of text with an optional image in front of it (the base of buttons, menu entries and the
 * hint bar). Text too wide for the label scrolls sideways once startAnimation has been called.
 * With animation 1 the label slides in from above, shows its text once and slides away.
 */
public class TextLabel extends UiComponent {
    public String text;
    public Style font;
    public Style selectedFont;
    /** Graphics anchor of the text inside the label; LEFT by default. */
    public int alignment = Graphics.LEFT;
    public int indent;
    public Image image;
    /** Region of image to draw (frame.x, frame.y, size frame.bounds); null draws the whole image. */
    public PacketCodec frame;
    public int highlight;
    public int style;
    public int animation;
    public boolean selected;
    private long animationStart;
    private int textOffset;

    public TextLabel(String text) {
        this(text, Fonts.defaultFont);
    }

    public TextLabel(String text, byte style) {
        this(text, Fonts.defaultFont);
        this.style = style;
    }

    public TextLabel(String text, Style font) {
        this(text, null, font, font);
    }

    public TextLabel(String text, Image image, Style font, Style selectedFont) {
        this.font = font;
        this.selectedFont = selectedFont;
        this.image = image;
        this.focusable = false;
        setText(text);
        setBounds(0, 0, font.stringWidth(text) + (image == null ? 0 : image.getWidth() + 2), Math.max(font.getHeight(), image == null ? 0 : image.getHeight()) + 4);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        this.textOffset = 0;
    }

    public final void setImage(Image image) {
        this.image = image;
        this.frame = null;
    }

    public final void setImage(Image image, PacketCodec frame) {
        this.image = image;
        this.frame = frame;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        contentSize.width = width - ((margin + padding) << 1);
        contentSize.height = height - ((margin + padding) << 1);
        indent = (margin + padding) << 1;
    }

    /** Starts the sideways scroll (and with animation 1 the slide-in) after delay ms. */
    public final void startAnimation(long delay) {
        animationStart = System.currentTimeMillis() + delay;
        textOffset = 0;
        if (animation == 1) {
            targetY = 0;
        }
    }

    public void update() {
        super.update();
        if (animationStart != 0 && System.currentTimeMillis() > animationStart) {
            int overflow = font.stringWidth(text) - textWidth();
            if (overflow > 0) {
                textOffset += 2;
            }
            if (textOffset > overflow + 20) {
                textOffset = 0;
                if (animation == 1) {
                    targetY = -height;
                    animationStart = 0;
                } else {
                    animationStart = System.currentTimeMillis() + 1000;
                }
            } else if (overflow <= 0 && animation == 1 && System.currentTimeMillis() > animationStart + 3000) {
                targetY = -height;
                animationStart = 0;
            }
        }
    }

    private int textWidth() {
        return width - ((margin + padding) << 1) - (image == null ? 0 : imageWidth() + 2);
    }

    private int imageWidth() {
        return frame == null ? image.getWidth() : frame.bounds.x;
    }

    public void paintContent() {
        int w = width - ((margin + padding) << 1);
        int h = height - ((margin + padding) << 1);
        int left = 0;
        if (image != null) {
            // A left-aligned text keeps its image at the right end, any other at the left.
            int ix = alignment == Graphics.LEFT ? w : 0;
            int anchor = (alignment == Graphics.LEFT ? Graphics.RIGHT : Graphics.LEFT) | Graphics.VCENTER;
            if (frame == null) {
                Display3.graphics.drawImage(image, ix, h >> 1, anchor);
            } else {
                Display3.graphics.drawRegion(image, frame.x, frame.y, frame.bounds.x, frame.bounds.y, 0, ix, h >> 1, anchor);
            }
            left = alignment == Graphics.LEFT ? 0 : imageWidth() + 2;
        }
        Style f = focused && selectedFont != null ? selectedFont : font;
        int tx = (alignment & Graphics.HCENTER) != 0 ? left + (w - left >> 1) : (alignment & Graphics.RIGHT) != 0 ? w : left - textOffset;
        f.drawString(text, tx, h - f.getHeight() >> 1, (alignment & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) | Graphics.TOP);
    }

    public void onShow() {
        textOffset = 0;
    }

    public void onHide() {
        textOffset = 0;
    }
}
