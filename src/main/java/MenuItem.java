/*
 * A focusable text label used as a menu entry, whose painting and behaviour depend on mode. In
 * mode 1 a toggle command flips the selected flag, and the item draws an image region while
 * selected. In mode 0 a pressed item paints a reversed gradient. In mode 4 a pressed item paints a
 * band that widens on each repaint. Any focused item paints a gradient, and a highlighted item
 * gets a rounded border unless it is in mode 4.
 */
import javax.microedition.lcdui.Image;

public class MenuItem extends TextLabel implements Handler {

	public int mode = 0;

	/**
	 * Half the height of the pressed band in mode 4. onShow resets it to zero.
	 */
	private int offset = 0;

	public MenuItem() {
		this(0);
	}

	public MenuItem(int mode) {
		this("");
		this.mode = mode;
		// Only mode 1 gets a middle command, and this item is its handler, so pressing it calls
		// handle.
		if (mode == 1) {
			middleCommand = new Command2(0, PropertiesLoader.lookup("064"), this);
		}
	}

	public MenuItem(String text) {
		super(text, (byte) 0);
		focusable = true;
	}

	public MenuItem(String text, Image icon, Command2 command, Style textStyle, Style selectedStyle) {
		super(text, icon, textStyle, selectedStyle);
		this.middleCommand = command;
		focusable = true;
	}

	public final void paintBackground() {
		if (focused) {
			Draw.drawGradient(Display3.graphics, Layout.colorMuted, Layout.colorBackdrop, 1, 1, width - 1, height - 1, false);
		} else if (pressed && mode == 0) {
			Draw.drawGradient(Display3.graphics, Layout.colorBackdrop, Layout.colorMuted, 0, 0, width - 1, height - 1, false);
		} else if (pressed && mode == 4) {
			// The offset grows by one per paint up to half the item width. With an itemWidth of
			// 40, the band starts at y 20 minus offset and is twice offset tall, so it spans 0 to
			// 40 once the offset reaches 20.
			if (offset < Layout.itemWidth >> 1) {
				++offset;
			}
			Draw.drawGradient(
					Display3.graphics,
					Layout.colorBackdrop,
					Layout.colorMuted,
					0,
					(Layout.itemWidth >> 1) - offset,
					width,
					offset << 1,
					false);
		}
	}

	public final void paintContent() {
		super.paintContent();
		if (mode == 1 && selected) {
			Display3.graphics.drawRegion(
					image,
					0,
					frame.bounds.x,
					frame.bounds.x,
					frame.bounds.x,
					0,
					alignment == 4 ? width - indent : 1,
					contentSize.height - frame.bounds.y >> 1,
					alignment == 8 ? 20 : 24);
		}
	}

	protected final void paintBorder() {
		if (highlight > 0 && mode != 4) {
			Display3.graphics.setColor(Layout.lineColor);
			Display3.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
		}
	}

	public final void onShow() {
		offset = 0;
		super.onShow();
		// A mode 1 item that has an image is highlighted while shown and unhighlighted on hide.
		if (mode == 1) {
			if (image != null)
				highlight = 1;
		}
	}

	public final void onHide() {
		super.onHide();
		if (mode == 1) {
			if (image != null)
				highlight = 0;
		}
	}

	public final void handle(Object target) {
		if (mode == 1) {
			selected = !selected;
		}
	}

}
