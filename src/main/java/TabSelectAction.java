/**
 * Handler that makes one comment the wall screen's selection. It switches the selected post only
 * if the post id differs, records the comment id, resets the selected post id to -1, and takes the
 * comment's author and friend flag.
 */
final class TabSelectAction implements Handler {
    private final Player post;
    private final Player comment;
    private final WallScreen owner;

    TabSelectAction(WallScreen owner, Player post, Player comment) {
        this.owner = owner;
        this.post = post;
        this.comment = comment;
    }


    public final void handle(Object event) {
        if (owner.selectedPost.postId != post.postId) {
            owner.selectedPost = post;
        }
        WallScreen.selectedCommentId = comment.commentId;
        WallScreen.selectedPostId = -1;
        owner.selectedUserId = comment.userId;
        owner.selectedUserIsFriend = comment.friend;
    }
}
