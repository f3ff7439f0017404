final class ReloadAction implements Handler {

    private final PlayerSelection selection;

    ReloadAction(PlayerSelection selection) {
        this.selection = selection;
    }

    public final void handle(Object obj) {
        GameMidlet.setReloading(true);
        GameMidlet.engine.addFriend(selection.userId);
    }

}
