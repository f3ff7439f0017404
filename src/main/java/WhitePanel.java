/**
 * Widget group whose background is a white rectangle outline drawn over its full width and height.
 */
final class WhitePanel extends WidgetGroup {
    WhitePanel(WallScreen screen) {

    }

    public final void paintBackground() {
        Display3.graphics.setColor(Layout.colorWhite);
        Display3.graphics.drawRect(0, 0, width, height);
    }
}
