/**
 * Input field painted as a speech bubble. layout wraps the text to the field width with the
 * default font and caches the line height, so it must run before an inactive label is painted.
 * paintFrame draws a white rounded outline over the height minus 10, then the bubbleTail image at
 * horizontal position arrowY on the bottom edge. When inactive with non-empty text, paintLabel
 * draws the wrapped lines centred left of the badge, one every lineHeight+5 pixels. Otherwise it
 * shifts up 5 pixels and defers to the parent. paintBadge fills an accent strip at the right edge
 * and draws the current mode label only while the field is active and enabled.
 */
public final class MessageBubble extends InputField {
    private String[] lines;
    private int lineHeight;
    private int arrowY;

    public MessageBubble(int arrowPosition) {
        this.arrowY = arrowPosition;
    }

    public final void paintBadge() {
        if (active && !disabled) {
            int h = height - 14;
            Display3.graphics.setColor(Layout.colorAccent);
            Display3.graphics.fillRect(width - badgeWidth - 2, 2, badgeWidth, h);
            modeFont.drawString(modeLabels[modeIndex], width - 4, height - 10 - modeFont.getHeight() >> 1, 24);
        }
    }

    protected final void paintFrame() {
        int w = width;
        int h = height - 10;
        int y = arrowY;
        Display3.graphics.setColor(Layout.colorWhite);
        Display3.graphics.drawRoundRect(0, 0, w - 1, h - 1, 10, 10);
        Display3.graphics.drawRegion(Fonts.bubbleTail, 2, 12, 9, 6, 0, y, h - 1, 17);
    }

    public final void paintLabel() {
        if (!active && text != null && !"".equals(text)) {
            int i = 1;
            Display3.graphics.clipRect(i, 0, width - badgeWidth, height - 1 - 10);
            for (i = 0; i < lines.length; ++i) {
                font.drawString(lines[i], (width >> 1) - (badgeWidth >> 1), 12 + i * (lineHeight + 5) - 5, 17);
            }
        } else {
            Display3.graphics.translate(0, -5);
            super.paintLabel();
            Display3.graphics.translate(0, 5);
        }
    }

    public final void layout() {
        super.layout();
        lineHeight = Fonts.defaultFont.getHeight();
        lines = Fonts.defaultFont.wrap(text, width);
    }
}
