/**
 * A text label that fills its whole area with the layout background colour.
 */
final class BackgroundPanel extends TextLabel {
	BackgroundPanel(MenuScreen screen, String caption, boolean selectable) {
		super(caption);
	}

	public final void drawBackground() {
		Display3.graphics.setColor(Layout.backgroundColor);
		Display3.graphics.fillRect(0, 0, this.width, this.height);
	}

}
