/*
 * A Client item that, while GameMidlet.unreadCount is positive, paints a circular badge in its
 * top-right corner over the normal content and blinks the unread text inside it.
 */
import javax.microedition.lcdui.Graphics;

final class IndicatorItem extends Client {

    // width of the indicator
    private int indicatorSize = Fonts.defaultFont
            .stringWidth("99") + (Layout.padding << 1);

    // centre of the counter, in from the top-right corner of the item
    private int cornerOffset = indicatorSize >> 1;

    IndicatorItem(int type, String name, Command2 c) {
        super(1, name, c);
    }

    public final void paintContent() {
        super.paintContent();

        if (GameMidlet.unreadCount > 0) {
            Display3.graphics.setColor(Layout.highlightColor);

            // The circle's centre is cornerOffset in from the top and right edges, so its box
            // starts at width minus indicatorSize and y 0. For example, if "99" is 14 wide and
            // padding is 3, the badge is 20 across.
            Display3.graphics.fillArc((width
                    - cornerOffset) - (indicatorSize >> 1),
                    cornerOffset - (indicatorSize >> 1),
                    indicatorSize, indicatorSize, 0, 360);
            Display3.graphics.setColor(Layout.highlightColor);
            Display3.graphics.drawArc((width - cornerOffset)
                    - (indicatorSize >> 1),
                    cornerOffset - (indicatorSize >> 1),
                    indicatorSize, indicatorSize, 0, 360);

            // paint flashing
            if ((Display3.frameCount % 20) > 5) {
                // The text shows for frame counts whose remainder mod 20 is 6 to 19 and hides for
                // 0 to 5. It is centred on the circle's centre.
                Fonts.defaultFont.drawString(GameMidlet.unreadCountText, width - cornerOffset, cornerOffset
                        - (Fonts.defaultFont.getHeight() >> 1),
                        Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
