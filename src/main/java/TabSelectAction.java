final class TabSelectAction implements Handler {
    private final Player tab;
    private final Player target;
    private final WallScreen owner;

    TabSelectAction(WallScreen owner, Player tab, Player target) {
        this.owner = owner;
        this.tab = tab;
        this.target = target;
    }


    public final void handle(Object bool) {
        if (owner.selectedUser.postId != tab.postId) {
            owner.selectedUser = tab;
        }
        WallScreen.ownerId = target.commentId;
        WallScreen.selectedId = -1;
        owner.pendingFriendId = target.userId;
        owner.isFriendsOnly = target.friend;
    }
}
