import javax.microedition.lcdui.Image;

/** An avatar of the avatar shop (reply 75): its icon id, title and price in xu. */
public final class SongItem implements Display2 {
    public short iconIndex;
    public String title;
    public int price;

    public Image getIcon() {
        return ImageAssets.getAvatarImage(iconIndex);
    }

    public Image getStatusIcon() {
        return null;
    }

    public String getName() {
        return title;
    }

    public String getLabel() {
        return String.valueOf(price);
    }

    public String getShortTime() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }
}
