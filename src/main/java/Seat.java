import javax.microedition.lcdui.Image;

public class Seat implements Display2 {
    public String name;
    public String shortName;
    public int id;
    private int points;
    public short icon;
    public boolean highlighted;
    private long time;
    public byte flags;
    public IntTriple progress = new IntTriple();
    public RoomData details;
    public String timeText;
    public String dateText;
    private String cachedLabel;

    final public String getName() {
        return name;
    }

    final public void setName(String name) {
        this.name = name;
        this.shortName = TextUtil.truncate(name, 7);
    }

    // Level n costs n * 100 points; progress keeps the level, its cost and the percentage reached in it.
    final public void setPoints(int points) {
        this.points = points;
        int level = 1;
        int remainder;
        while(true) {
            int cost = level * 100;
            remainder = points;
            int left;
            if((left = points - cost) < 0) {
                break;
            }
            level++;
            points = left;
        }
        this.progress.first = level;
        this.progress.second = level * 100;
        this.progress.third = remainder * 100 / this.progress.second;
    }

    final public int getPoints() {
        return points;
    }

    public String toString() {
        return this.name;
    }

    final public void setTime(long time) {
        this.time = time;
        String formatted = TextUtil.formatThousands(this.time);
        this.timeText = (new StringBuffer()).append(formatted).append(PropertiesLoader.lookup("071")).toString();
        this.dateText = (new StringBuffer()).append(formatted).append(PropertiesLoader.lookup("036")).toString();
    }

    final public void addTime(long amount) {
        this.setTime(this.time + amount);
    }

    final public long getTime() {
        return time;
    }

    final public Image getIcon() {
        return ImageAssets.getAvatarImage(this.icon);
    }

    final public Image getStatusIcon() {
        return this.highlighted ? ImageAssets.tileImages[3] : ImageAssets.tileImages[2];
    }

    final public String getLabel() {
        if(Display3.width < 240) {
            if(this.cachedLabel == null) {
                this.cachedLabel = (new StringBuffer()).append(this.timeText).append(" ").append(this.details.hint).toString();
            }

            return this.cachedLabel;
        }
        return this.details.hint;
    }

    final public String getShortTime() {
        return Display3.width < 240 ? null : this.timeText;
    }

    final public String getSubtitle() {
        return null;
    }
}
