import javax.microedition.lcdui.Image;

/**
 * List entry shown through the Display2 interface.
 */
public final class MenuItem2 implements Display2 {

    public int senderId;
    public String sender;
    public String text;
    public boolean read;
    public boolean marked;

    /**
     * Selects the status icon based on the item's read and marked state.
     */
    public final Image getIcon() {
        return ImageAssets.statusIcons[read ? 1 : marked ? 2 : 0];
    }
    public final Image getStatusIcon() {
        return null;
    }
    public final String getName() {
        return sender;
    }
    public final String getSubtitle() {
        return text;
    }
    public final String getLabel() {
        return null;
    }
    public final String getShortTime() {
        return null;
    }
}
