/*
 * Holds a row of ten tile slots, places their tiles at a given row, and draws them with an
 * optional sweep. startSweepRight or startSweepLeft sets a flag and a start index. Each paint call
 * then moves that index one slot before drawing, so tiles the sweep has reached get a focus frame
 * and the rest are drawn filled. stopSweep clears the flags.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedItemRow {

    public Tile[] tiles = new Tile[10];
    private int sweepRightIndex = -1;
    private int sweepLeftIndex = -1;
    private boolean sweepingRight = false;
    private boolean sweepingLeft = false;

    public AnimatedItemRow()
    {
        for (int i = 0; i < tiles.length; i++)
            tiles[i] = null;
    }

    public final void startSweepRight()
    {
        sweepingRight = true;
        sweepRightIndex = 0;
    }

    public final void startSweepLeft()
    {
        sweepingLeft = true;
        sweepLeftIndex = tiles.length - 1;
    }

    public final void stopSweep() {
        if (sweepingRight) {
            sweepingRight = false;
            // Only a sweep that is running is reset, to the same start index its start method
            // uses.
            sweepRightIndex = 0;
        }
        if (sweepingLeft) {
            sweepingLeft = false;
            sweepLeftIndex = tiles.length - 1;
        }
    }

    public final void setRow(int row)
    {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                tiles[i].setPosition(i, row);
            }
        }
    }

    public final boolean isFull() {
        int i;
        for (i = 0; i < tiles.length; i++) {
            if (tiles[i] == null)
                return false;
        }
        return true;
    }

    public final void paint(Graphics g, int size) {
        // The right sweep grows by one per paint and stops at 10, one past the last slot; starting
        // from 0, the first paint frames slots 0 and 1, and the ninth paint frames all ten.
        if (sweepingRight && sweepRightIndex < tiles.length)
            sweepRightIndex++;
        // The left sweep shrinks toward 0 and stays there, which frames every slot.
        if (sweepingLeft && sweepLeftIndex > 0)
            sweepLeftIndex--;

        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                // When both flags are set, the right sweep decides the drawing.
                if (sweepingRight)
                {
                    if (i <= sweepRightIndex) {
                        tiles[i].drawFocusFrame(g, size);
                    }
                    else
                        tiles[i].drawFilled(g, size);
                }
                else if (sweepingLeft)
                {
                    if (i >= sweepLeftIndex) {
                        tiles[i].drawFocusFrame(g, size);
                    }
                    else
                        tiles[i].drawFilled(g, size);
                }
                else
                {
                    tiles[i].drawFilled(g, size);
                }
            }
        }
    }
}
