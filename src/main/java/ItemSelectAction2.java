final class ItemSelectAction2 implements Handler {
	private final Player item;
	private final WallScreen owner;

	ItemSelectAction2(WallScreen owner, Player item) {
		this.owner = owner;
		this.item = item;
	}

	public final void handle(Object bool) {
		WallScreen.selectedId = item.postId;
		owner.selectedUser = item;
		WallScreen.ownerId = -1;
		owner.pendingFriendId = item.userId;
		owner.isFriendsOnly = item.friend;
	}

}
