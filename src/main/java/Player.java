import javax.microedition.lcdui.Image;

/**
 * A wall post, a comment or a "who liked" row (reply 113): entryId = the writer's user id, kind =
 * the writer's avatar, slot = the post id, subtitle = the text, label = the time, score = likes,
 * priority = 1 when I like it, level = the comment count, channel = the comment page shown,
 * pinned = the writer is my friend.
 */
public final class Player implements Display2 {
    public int entryId;
    public String name;
    public int sourceId;
    public String senderName;
    public short kind;
    public int slot;
    public String subtitle;
    public String label;
    public int level;
    public int score;
    public int priority;
    public boolean pinned;
    public int channel;
    public int flags;
    public int state;

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setScoreAndPriority(int score, int priority) {
        this.score = score;
        this.priority = priority;
    }

    public Image getIcon() {
        return ImageAssets.getAvatarImage(kind);
    }

    public Image getStatusIcon() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return subtitle;
    }

    public String getShortTime() {
        return label;
    }

    public String getSubtitle() {
        return state == 1 ? null : score + " Thích - " + level + " Bình luận";
    }
}
