/**
 * Handler that makes one post the wall screen's selection, resets the selected comment id to -1,
 * and records the post's author and friend flag.
 */
final class ItemSelectAction2 implements Handler {
	private final Player post;
	private final WallScreen owner;

	ItemSelectAction2(WallScreen owner, Player post) {
		this.owner = owner;
		this.post = post;
	}

	public final void handle(Object event) {
		WallScreen.selectedPostId = post.postId;
		owner.selectedPost = post;
		WallScreen.selectedCommentId = -1;
		owner.selectedUserId = post.userId;
		owner.selectedUserIsFriend = post.friend;
	}

}
