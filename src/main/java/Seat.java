import javax.microedition.lcdui.Image;

public class Seat implements Display2 {
    public String name;
    public String shortName;
    public int id;
    private int points;
    public short icon;
    public boolean ready;
    private long time;
    public byte flags;
    // Board games: the player's remaining game time in ms.
    public int clock;
    public IntTriple stats = new IntTriple();
    public RoomData details;
    public String subtitle;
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
        this.stats.first = level;
        this.stats.second = level * 100;
        this.stats.third = remainder * 100 / this.stats.second;
    }

    final public int getPoints() {
        return points;
    }

    public String toString() {
        return this.name;
    }

    final public void setTime(long time) {
        this.time = time;
        this.cachedLabel = null;
        String formatted = TextUtil.formatThousands(this.time);
        this.subtitle = (new StringBuffer()).append(formatted).append(PropertiesLoader.lookup("071")).toString();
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
        return this.ready ? ImageAssets.tileImages[3] : ImageAssets.tileImages[2];
    }

    final public String getLabel() {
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

    // The names the game screens and routers call these by: money is the time value, the level points are the points.
    final public String getNickname() { return getName(); }
    final public String getTitle() { return getName(); }
    final public String getDisplayName() { return getName(); }
    final public void setNickname(String name) { setName(name); }
    final public long getBalance() { return getTime(); }
    final public void setBalance(long money) { setTime(money); }
    final public void setChips(long money) { setTime(money); }
    final public void setScore(long money) { setTime(money); }
    final public void setMoney(int money) { setTime(money); }
    final public void setTotal(int money) { setTime(money); }
    final public void addMoney(int amount) { addTime(amount); }
    final public void addPoints(int amount) { addTime(amount); }
    final public int getAmount() { return getPoints(); }
    final public int getCount() { return getPoints(); }
    final public int getLevel() { return getPoints(); }
    final public void setAmount(int points) { setPoints(points); }
    final public void setCount(int points) { setPoints(points); }
    final public void setLevel(int points) { setPoints(points); }
    final public void setTotalCount(int points) { setPoints(points); }
}
