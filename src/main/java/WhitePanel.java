final class WhitePanel extends WidgetGroup {
    WhitePanel(WallScreen screen) {

    }

    public final void paintBackground() {
        Display3.graphics.setColor(16777215);
        Display3.graphics.drawRect(0, 0, width, height);
    }
}
