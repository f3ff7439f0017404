import javax.microedition.lcdui.Image;

/**
 * A wall post, a comment or a "who liked" row (reply 113): the writer's user id, name and avatar,
 * the post's id, text and time, its likes (liked = 1 when I like it), its comment count and the
 * comment page shown, and whether the writer is my friend; a comment row also has its commentId.
 */
public final class Player implements Display2 {
    public int userId;
    public String name;
    public int sourceId;
    public String senderName;
    public short avatar;
    public int postId;
    public String text;
    public String time;
    public int commentCount;
    public int likes;
    public int liked;
    public boolean friend;
    public int commentPage;
    public int commentId;
    public int state;

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final void setLikes(int likes, int liked) {
        this.likes = likes;
        this.liked = liked;
    }

    public Image getIcon() {
        return ImageAssets.getAvatarImage(avatar);
    }

    public Image getStatusIcon() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return text;
    }

    public String getShortTime() {
        return time;
    }

    public String getSubtitle() {
        return state == 1 ? null : likes + " Thích - " + commentCount + " Bình luận";
    }
}
