/*
 * Holds one player's table data and implements Display2 so a seat can be shown as a list row. The
 * setters keep derived fields in step: setName stores a short name, setPoints recomputes the level
 * stats, and setMoney rebuilds both money texts and drops the cached label. getLabel and
 * getShortTime change layout when the screen is narrower than 240.
 */
import javax.microedition.lcdui.Image;

public class Seat implements Display2 {
    public String name;
    public String shortName;
    public int id;
    private int points;
    public short icon;
    public boolean ready;
    private long money;
    public byte flags;
    // Board games: the player's remaining game time in ms.
    public int clock;
    public IntTriple stats = new IntTriple();
    public RoomData details;
    public String subtitle;
    public String moneyText;
    private String cachedLabel;

    final public String getName() {
        return name;
    }

    final public void setName(String name) {
        this.name = name;
        // The short name is rebuilt with every name change, so the two always match.
        this.shortName = TextUtil.truncate(name, 7);
    }

    // Level n costs n * 100 points; stats keeps the level, its cost and the percentage reached in it.
    final public void setPoints(int points) {
        this.points = points;
        int level = 1;
        int remainder;
        // For 250 points, level 1 costs 100 and leaves 150; level 2 costs 200, which is more than
        // 150, so the result is level 2, cost 200, and 150*100/200 = 75 percent. Negative points
        // stop at level 1 with a negative percent.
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
        this.stats.level = level;
        this.stats.levelCost = level * 100;
        this.stats.percent = remainder * 100 / this.stats.levelCost;
    }

    final public int getPoints() {
        return points;
    }

    public String toString() {
        return this.name;
    }

    /**
     * Every money change goes through here, addMoney included, so both texts and the label cache
     * stay current.
     */
    final public void setMoney(long money) {
        this.money = money;
        // The cached label contains the old subtitle, so it must be dropped here.
        this.cachedLabel = null;
        String formatted = TextUtil.formatThousands(this.money);
        this.subtitle = (new StringBuffer()).append(formatted).append(PropertiesLoader.lookup("071")).toString();
        this.moneyText = (new StringBuffer()).append(formatted).append(PropertiesLoader.lookup("036")).toString();
    }

    final public void addMoney(long amount) {
        this.setMoney(this.money + amount);
    }

    final public long getMoney() {
        return money;
    }

    final public Image getIcon() {
        return ImageAssets.getAvatarImage(this.icon);
    }

    final public Image getStatusIcon() {
        return this.ready ? ImageAssets.tileImages[3] : ImageAssets.tileImages[2];
    }

    final public String getLabel() {
        // Narrow screens put the money subtitle and the status into one cached label; wider
        // screens show the status alone and give the subtitle to getShortTime. details must be set
        // before a label is requested.
        if(Display3.width < 240) {
            if(this.cachedLabel == null) {
                this.cachedLabel = (new StringBuffer()).append(this.subtitle).append(" ").append(this.details.status).toString();
            }

            return this.cachedLabel;
        }
        return this.details.status;
    }

    final public String getShortTime() {
        return Display3.width < 240 ? null : this.subtitle;
    }

    final public String getSubtitle() {
        return null;
    }
}
