/**
 * Stores a fill level and a count of filled segments. It draws a white outline 21 segments tall,
 * with a red fill that rises from the bottom by filledSegments segments; fillLevel is only stored
 * and returned.
 */
public final class LevelMeter {
	
	private int filledSegments = 0;
	private int fillLevel = 0;
	
	public final void setFillLevel(int fillLevel) {
		this.fillLevel = fillLevel;
	}
	
	public final int getFillLevel() {
		return fillLevel;
	}

	public final void setFilledSegments(int filledSegments) {
		this.filledSegments = filledSegments;
	}

	public final void drawBar(int segmentHeight) {
		Display3.graphics.setColor(0xffffff);
		Display3.graphics.drawRect(0, 0, segmentHeight, 21*segmentHeight);
		Display3.graphics.setColor(0xdd0000);
		// Example: segmentHeight 4 with 5 filled segments draws a 4x84 outline and a fill starting
		// at y = 1 + 16*4 = 65, 19 pixels tall.
		Display3.graphics.fillRect(0, 1+(21-filledSegments)*segmentHeight, segmentHeight, filledSegments*segmentHeight-1);
	}

}
