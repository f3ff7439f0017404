import javax.microedition.lcdui.Graphics;

final class IndicatorItem extends Client {

    // width of the indicator
    private int indicatorSize = Fonts.regular
            .stringWidth("99") + (Theme.padding << 1);

    IndicatorItem(int type, String name, Command2 c) {
        super(1, name, c);
    }

    public final void paintContent() {
        super.paintContent();

        if (Application.counter > 0) {
            MainCanvas.graphics.setColor(Theme.highlightColor);

            MainCanvas.graphics.fillArc((width
                    - cornerOffset) - (indicatorSize >> 1),
                    cornerOffset - (indicatorSize >> 1),
                    indicatorSize, indicatorSize, 0, 360);
            MainCanvas.graphics.setColor(Theme.highlightColor);
            MainCanvas.graphics.drawArc((width - cornerOffset)
                    - (indicatorSize >> 1),
                    cornerOffset - (indicatorSize >> 1),
                    indicatorSize, indicatorSize, 0, 360);

            // paint flashing
            if ((MainCanvas.frameCount % 20) > 5) {
                Fonts.regular.drawString(Application.counterText, width - cornerOffset, cornerOffset
                        - (Fonts.regular.getHeight() >> 1),
                        Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
