import javax.microedition.lcdui.Image;

/**
 * List entry shown through the Display2 interface.
 */
public final class MenuItem2 implements Display2 {

    public int index;
    public String title;
    public String subtitle;
    public boolean selected;
    public boolean marked;

    /**
     * Selects the status icon based on the item's selected and marked state.
     */
    public final Image getIcon() {
        return ImageAssets.statusIcons[selected ? 1 : marked ? 2 : 0];
    }
    public final Image getStatusIcon() {
        return null;
    }
    public final String getName() {
        return title;
    }
    public final String getSubtitle() {
        return subtitle;
    }
    public final String getLabel() {
        return null;
    }
    public final String getShortTime() {
        return null;
    }
}
