import javax.microedition.lcdui.Graphics;

public final class AnimatedItemRow {

    public Tile[] items = new Tile[10];
    private int forwardIndex = -1;
    private int backwardIndex = -1;
    private boolean forwardScroll = false;
    private boolean backwardScroll = false;

    public AnimatedItemRow()
    {
        for (int i = 0; i < items.length; i++)
            items[i] = null;
    }

    public final void startForwardScroll()
    {
        forwardScroll = true;
        forwardIndex = 0;
    }

    public final void startBackwardScroll()
    {
        backwardScroll = true;
        backwardIndex = items.length - 1;
    }

    public final void resetScroll() {
        if (forwardScroll) {
            forwardScroll = false;
            forwardIndex = 0;
        }
        if (backwardScroll) {
            backwardScroll = false;
            backwardIndex = items.length - 1;
        }
    }

    public final void updateItems(int row)
    {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].setPosition(i, row);
            }
        }
    }

    public final boolean isFull() {
        int i;
        for (i = 0; i < items.length; i++) {
            if (items[i] == null)
                return false;
        }
        return true;
    }

    public final void paint(Graphics paramGraphics, int paramInt) {
        if (forwardScroll && forwardIndex < items.length)
            forwardIndex++;
        if (backwardScroll && backwardIndex > 0)
            backwardIndex--;

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                if (forwardScroll)
                {
                    if (i <= forwardIndex) {
                        items[i].drawFocusFrame(paramGraphics, paramInt);
                    }
                    else
                        items[i].drawFilled(paramGraphics, paramInt);
                }
                else if (backwardScroll)
                {
                    if (i >= backwardIndex) {
                        items[i].drawFocusFrame(paramGraphics, paramInt);
                    }
                    else
                        items[i].drawFilled(paramGraphics, paramInt);
                }
                else
                {
                    items[i].drawFilled(paramGraphics, paramInt);
                }
            }
        }
    }
}
