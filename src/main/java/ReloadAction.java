/**
 * A handler that shows the loading indicator, then asks the engine to add the selected player as a
 * friend.
 */
final class ReloadAction implements Handler {

    private final PlayerSelection selection;

    ReloadAction(PlayerSelection selection) {
        this.selection = selection;
    }

    public final void handle(Object obj) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.addFriend(selection.userId);
    }

}
