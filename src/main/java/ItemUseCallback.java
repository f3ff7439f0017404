/**
 * A Handler that, when fired with a non-null Seat, refreshes GameMidlet state, selects that player's
 * id on the engine and stores its avatar as the selected icon.
 */
final class ItemUseCallback implements Handler {
    private final Seat item;

    ItemUseCallback(PhomGame stateIn, final Seat item) {
        this.item = item;
    }

	public final void handle(Object ignored) {
		if (item != null) {
            GameMidlet.showLoading();
            GameMidlet.engine.requestPlayerInfo(item.id);
			
            PlayerSelection.selectedAvatar = item.icon;
		}
	}
}
