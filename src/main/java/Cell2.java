import javax.microedition.lcdui.Image;

/**
 * A room of the room list (reply 28): its id, its group (0..2, a room type name) and its player
 * count. A row with hidden set is the group header.
 */
public final class Cell2 implements Display2 {
    public byte id;
    public int group;
    public int players;
    public String name;
    public boolean hidden;
    public boolean selected;

    public Image getIcon() {
        return null;
    }

    public Image getStatusIcon() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return hidden ? null : String.valueOf(players);
    }

    public String getShortTime() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }
}
