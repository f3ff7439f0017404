import javax.microedition.lcdui.Image;

/**
 * A paid info item of the "101" list (reply 111 mode 0): its id (rank), title, text (name), price
 * in xu (kind), and visible when it is already paid for.
 */
public final class RankEntry implements Display2 {
    public int rank;
    public String title;
    public String name;
    public int kind;
    public boolean visible;

    public Image getIcon() {
        return null;
    }

    public Image getStatusIcon() {
        return null;
    }

    public String getName() {
        return title;
    }

    public String getLabel() {
        return name;
    }

    public String getShortTime() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }
}
