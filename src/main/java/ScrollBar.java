/*
 * Draws a horizontal slider whose value runs from 0 to maxValue, and lets keys or the pointer
 * change it. The track is cut from the sliderTrack image into a 3-pixel left cap, a fill column,
 * an empty column and a 3-pixel right cap. Both columns are stretched to the current split and
 * cached in filledPart and emptyPart. Each value change clears these caches so the next paint
 * rescales them, and notifies the listener with an array holding null and this bar.
 */
import javax.microedition.lcdui.Image;

public final class ScrollBar extends UiComponent {

	public byte maxValue = 100;

	public int value = 0;
	private Image trackStart;
	private Image trackEnd;
	private Image filledSlice;
	private Image emptySlice;
	public Handler listener;
	private boolean showThumb = true;
	private int trackInset;
	private Image filledPart;
	private Image emptyPart;

	public ScrollBar(int x, int y, int width) {
		this.setBounds(x, y, width, Math.max(Fonts.sliderTrack.getHeight(),
				Fonts.sliderThumb.getHeight()));

		this.trackStart = Image.createImage(Fonts.sliderTrack, 0, 0, 3,
				Fonts.sliderTrack.getHeight(), 0);
		this.trackEnd = Image.createImage(Fonts.sliderTrack, 5, 0, 3,
				Fonts.sliderTrack.getHeight(), 0);
		this.filledSlice = Image.createImage(Fonts.sliderTrack, 3, 0, 1,
				Fonts.sliderTrack.getHeight(), 0);
		this.emptySlice = Image.createImage(Fonts.sliderTrack, 4, 0, 1,
				Fonts.sliderTrack.getHeight(), 0);
		this.focusable = true;
		// Half this width is the track's left offset; the track spans width minus trackInset
		// pixels.
		this.trackInset = Fonts.sliderTrack.getWidth();
	}

	public final boolean handleKeyPressed(int action, int keyCode) {
		// Left and right keys move the value by 2 and clamp it to 0..maxValue; at a limit the key
		// is not consumed.
		int changeAmount = 2;
		// -3: left key
		if (action == 0 && keyCode == -3) {
			if (this.value != 0) {
				this.value -= changeAmount;
				if (this.value < 0) {
					this.value = 0;
				}
				if (this.listener != null) {
					this.listener.handle(new Object[] { null, this });
				}
				this.filledPart = null;
				this.emptyPart = null;
				return true;
			} else {
				return false;
			}
		}

		// -4: right key
		if (action == 0 && keyCode == -4) {
			if (this.value != this.maxValue) {
				this.value += changeAmount;
				if (this.value > this.maxValue) {
					this.value = this.maxValue;
				}
				if (this.listener != null) {
					this.listener.handle(new Object[] { null, this });
				}
				this.filledPart = null;
				this.emptyPart = null;
				return true;
			}
			return false;
		}

		return false;
	}

	public final void paintContent() {

		// Thumb offset along the track: with value 50, width 108 and trackInset 8, 50*100/100 =
		// 50.
		int thumbPos = this.value
				* (this.width - this.trackInset) / this.maxValue;

		int trackHeight = Fonts.sliderTrack.getHeight();
		// With 3 pixels or less filled, the right cap rotated 180 degrees stands in for the left
		// cap and fill.
		if (thumbPos <= 3) {
			Display3.graphics.drawRegion(this.trackEnd, 0, 0, 3, trackHeight,
					3, this.trackInset >> 1, 0, 20);
		} else {
			Display3.graphics
					.drawImage(this.trackStart, this.trackInset >> 1, 0, 20);

			if (this.filledPart == null) {
				this.filledPart = Draw.scaleImage(this.filledSlice, thumbPos - 3,
						trackHeight);
			}
			Display3.graphics.drawImage(this.filledPart, 3 + (this.trackInset >> 1),
					0, 20);
		}

		int remainingWidth = (this.width - this.trackInset) - thumbPos;
		// Likewise, with 3 pixels or less left, the rotated left cap closes the right end.
		if (remainingWidth <= 3) {
			Display3.graphics.drawRegion(this.trackStart, 0, 0, 3, trackHeight,
					3, (this.width - this.trackInset) - 3, 0, 20);
		} else {
			if (this.emptyPart == null) {
				this.emptyPart = Draw.scaleImage(this.emptySlice, remainingWidth - 3,
						trackHeight);
			}
			Display3.graphics.drawImage(this.emptyPart, thumbPos
					+ (this.trackInset >> 1), 0, 20);

			Display3.graphics.drawImage(this.trackEnd,
					(this.trackInset >> 1) + ((this.width - this.trackInset) - this.trackEnd
							.getWidth()), 0, 20);
		}
		if (this.showThumb && (Fonts.sliderThumb != null)) {
			Display3.graphics.drawImage(Fonts.sliderThumb, thumbPos
					+ (this.trackInset >> 1), trackHeight >> 1, 3);
		}
	}

	public final boolean handlePointerPressed(int x, int y) {
		super.handlePointerPressed(x, y);

		// Inverse of the paint mapping: with absolute x 0, trackInset 8 and width 108, a tap at x
		// 54 gives (54-4)*100/100 = 50, which is then clamped.
		int newValue = (x - (this.getAbsoluteX() + (this.trackInset >> 1)))
				* this.maxValue / (this.width - this.trackInset);

		this.value = newValue;
		if (this.value < 0) {
			this.value = 0;
		}
		if (this.value > this.maxValue) {
			this.value = this.maxValue;
		}

		this.listener.handle(new Object[] { null, this });
		this.filledPart = null;
		this.emptyPart = null;
		return true;
	}

	public final boolean handlePointerDragged(int x, int y) {
		((MenuScreen) Display3.getCurrent()).dragTarget = this;
		this.dragging = true;
		return this.handlePointerPressed(x, y);
	}
}
