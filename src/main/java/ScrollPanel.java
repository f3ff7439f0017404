/**
 * Scrollable text panel. setText wraps the text to the width inside both margins and sizes the
 * content by line count. paintContent draws the lines shifted by the scroll offset, and codes -2
 * and -1 scroll when the content is taller than the inner height. setText reads width, so it must
 * run after the bounds are set.
 */
public class ScrollPanel extends UiComponent {
    private String[] lines;
    private Style font;
    private int align = 20;
    public int lineSpacing = 3;

    public ScrollPanel() {
        this.lines = new String[0];
        this.margin = Layout.inset;
    }

    public final void setText(String text, Style font) {
        if (text == null) {
            text = "";
        }

        this.font = font;
        lines = font.wrap(text, width - (margin << 1));
        // Each line takes the font height plus lineSpacing; for example, 5 lines of a 12-pixel
        // font with spacing 3 give 75.
        contentSize.height = lines.length * (font.getHeight() + lineSpacing);
        contentSize.width = width - (margin << 1);
    }

    public void paintContent() {
        Display3.graphics.translate(-scrollX, -scrollY);
        if (lines != null) {
            int y = 0;

            for (int i = 0; i < lines.length; ++i) {
                // Align 17 draws from the centre, 24 from the right edge minus the margin, and any
                // other value from x 0.
                font.drawString(lines[i], align == 17 ? width >> 1 : (align == 24 ? width - margin : 0), y, align);
                y += font.getHeight() + lineSpacing;
            }
        }
        Display3.graphics.translate(scrollX, scrollY);
    }

    public final boolean handleKeyPressed(int i, int code) {
        // Code -2 brings the next page below the current scroll target into view, and -1 moves up
        // by one line height; other codes return false.
        if (code == -2 && contentSize.height > height - 2 * margin) {
            this.ensureVisible(x + margin, targetScrollY + height - 2 * margin, width - 2 * margin, font.getHeight());
            return true;
        } else if (code == -1 && contentSize.height > height - 2 * margin) {
            this.ensureVisible(x + margin, targetScrollY - font.getHeight(), width - 2 * margin, font.getHeight());
            return true;
        } else {
            return false;
        }
    }
}
