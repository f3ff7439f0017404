/*
 * Draws a square menu cell that holds one icon frame and a short label. Icons come from the shared
 * iconImage strip, one 48x48 frame per row, picked by frameIndex. When focused is set, a red
 * rounded backdrop is added and the label may switch to the Layout.background font. layoutSize
 * must run before painting: it makes the cell square and fills the static labelX and iconX offsets
 * only once, so every Client shares the values from the first one laid out.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A graphical component that represents an icon with a title below it.
 */
public class Client extends UiComponent {
	private int frameIndex;
	private String label;
	
	public static byte labelX = -1;
	private static byte iconX = -1;

	/**
	 * Holds the client icons when painting, one 48x48 frame per row
	 */
	public static Image iconImage;
	
	/**
	 * Constructor
	 * @param frameIndex The frame for the client's icon
	 * @param label The text label describing the client
	 * @param selectListener The command to fire when this client is selected
	 */
	public Client(int frameIndex, String label, Command2 selectListener) {
		this.frameIndex = frameIndex;
		
		// We want any text to be within our bounds
		if (label.length() > 9) {
			// Labels longer than 9 characters are cut by TextUtil.truncate with a limit of 9;
			// shorter labels are kept as given.
			this.label = TextUtil.truncate(label, 9);
		} else {
			this.label = label;
		}
		this.middleCommand = selectListener;
	}

	public void paintContent() {
		// The source region starts at y = frameIndex*48, so frame 3 comes from rows 144 to 191.
		// Anchor 20 is TOP|LEFT, which places the frame at iconX, 0.
		Display3.graphics.drawRegion(Client.iconImage, 0, frameIndex * 48, 48, 48, 0, iconX, 0, 20);
		
		// The backdrop is inset 6 pixels on each side and stops 12 pixels above the bottom. The
		// icon is drawn again afterwards so it sits on top of the backdrop.
		if (focused) {
			Display3.graphics.setColor(0xff0000);
			Display3.graphics.fillRoundRect(6, 0, this.width-12, this.height-12, 20, 20);
			Display3.graphics.drawRegion(Client.iconImage, 0, this.frameIndex * 48, 48, 48, 0, iconX, 0, 20);
		}

		// With two columns the label sits at the bottom, at y = height minus the font height.
		// Otherwise, because shift binds looser than minus, y = (height - fontHeight) >> 1; for
		// example, height 60 and font 12 give 24.
		if (MainMenuScreen.columns == 2) {
			// label below the icon
			(this.focused && Layout.background != null ? Layout.background : Fonts.defaultFont).drawString(label, width>>1, height-Fonts.defaultFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
			return;
		}
		(this.focused && Layout.background != null ? Layout.background : Fonts.defaultFont).drawString(label, width>>1, height-Fonts.defaultFont.getHeight()>>1, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Calculate the pixel extents of this component based on the size of the client's icon.
	 */
	public final void layoutSize() {
		// The image width stands for both sides of one square frame; the cell width adds a margin
		// on each side.
		width = iconImage.getWidth()+2*margin;
		height = iconImage.getWidth();
		if (MainMenuScreen.columns == 2) {
			height += 2*margin + Fonts.defaultFont.getHeight();
		}
		
		// Example: a 48-pixel image, margin 4 and font 14 in two columns give width 56 and height
		// 48+8+14 = 70, so both become 70, labelX = (70-32)>>1 = 19 and iconX = (70-48)>>1 = 11.
		width = height = Math.max(width, height);
		
		// -1 means not yet computed; the first Client laid out fixes the offsets for all.
		if (labelX==-1) {
			labelX = (byte)(width - 32>>1); // x position to center label
		}
		if (iconX==-1) {
			iconX = (byte)(width - iconImage.getWidth()>>1); // x position to center icon
		}

	}
}
