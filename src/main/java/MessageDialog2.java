/*
 * Shows a dialog near the bottom of the screen with up to three commands. It either centres
 * wrapped text or, in mode 2, shows nine bouncing letter regions from Fonts.letterStrip. Mode 1
 * replaces the inherited background with a flat panel fill. update advances the bounce state and
 * paintContent reads it, once per frame each.
 */
import javax.microedition.lcdui.Graphics;

public final class MessageDialog2 extends Dialog {
    public int mode = 0;
    private String[] lines;
    private int textY;
    /**
     * Each pair is a start x and a width within letterStrip; letters are drawn at their strip
     * offset, which keeps the strip's spacing.
     */
    private byte[][] letterRegions = {
        {0, 17}, {18, 6}, {25, 15}, {48, 15}, {62, 15}, {77, 20}, {97, 6}, {104, 6}, {110, 6}};
    /**
     * Per-letter index into bounceAmounts; it is set to 3 and counts down to 0.
     */
    private byte[] bounceSteps = new byte[9];
    private byte[] bounceAmounts = {0, -2, 0, 3};
    private byte bouncingLetter;

    public MessageDialog2(String text, Command2 left, Command2 middle, Command2 right, int mode) {
        margin = Layout.margin;
        // Null commands are swapped for the shared empty command, so the three command fields are
        // never null.
        leftCommand = left == null ? GameMidlet.emptyCommand : left;
        middleCommand = middle == null ? GameMidlet.emptyCommand : middle;
        rightCommand = right == null ? GameMidlet.emptyCommand : right;

        this.mode = mode;

        width = Display3.width - (Layout.margin << 1);

        lines = Fonts.defaultFont.wrap(text, width - 2 * (margin + padding));
        contentSize.width = width - 2 * margin;
        // Text height plus margin and padding on both sides, with a floor of 60 pixels.
        height = Fonts.defaultFont.getHeight() * lines.length + (margin + padding << 1);

        if (height < 60) {
            height = 60;
        }

        // Places the dialog's bottom edge one margin above the bottom bar.
        setBounds(Layout.margin, Display3.height - Layout.barHeight - height - margin, width, height);
        // Offsets the first line so that the block of text sits in the vertical middle.
        textY = (height >> 1) - lines.length * Fonts.defaultFont.getHeight() / 2 - margin - padding;
    }

    public final void paintBackground() {
        if (mode == 1) {
            Display3.graphics.setColor(Layout.panelColor);
            Display3.graphics.fillRect(1, 1, width - 2, height - 2);
        } else {
            super.paintBackground();
        }
    }

    public final void reset() {
        super.reset();
    }

    public final void paintContent() {
        super.paintContent();
        if (mode == 2) {
            for (int i = 0; i < 9; i++) {
                Display3.graphics.drawRegion(Fonts.letterStrip, letterRegions[i][0], 0, letterRegions[i][1], Fonts.letterStrip.getHeight(), 0, (((width) - Fonts.letterStrip.getWidth()) >> 1) + letterRegions[i][0], (((height) - Fonts.letterStrip.getHeight()) >> 2) + margin + padding - bounceAmounts[bounceSteps[i]], 20);
            }
        } else {
            for (int i = 0, y = textY; i < lines.length; i++) {
                Fonts.defaultFont.drawString(lines[i], (this.width >> 1) - (this.margin << 1), y, Graphics.TOP | Graphics.HCENTER);
                y += Fonts.defaultFont.getHeight();
            }
        }
    }

    public final void update() {
        super.update();

        if (mode == 2) {
            // Update animation variables
            for (int i = 0; i < 9; i++) {
                if (bounceSteps[i] > 0) {
                    bounceSteps[i]--;
                }
            }

            // bouncingLetter runs from 0 to 15; values 0 to 8 start that letter's bounce and 9 to
            // 15 pause. A started letter then draws offsets of 3 up, then 0, then 2 down, then 0.
            if (bouncingLetter < 9) {
                bounceSteps[bouncingLetter] = 3;
            }

            bouncingLetter++;

            if (bouncingLetter > 15) {
                bouncingLetter = 0;
            }
        }
    }
}
