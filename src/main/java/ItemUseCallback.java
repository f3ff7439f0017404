/**
 * A Handler that, when fired with a non-null Hero, refreshes GameMidlet state, selects that hero's
 * id on the engine and stores its avatar as the selected icon.
 */
final class ItemUseCallback implements Handler {
    private final Hero item;

    ItemUseCallback(PhomGame stateIn, final Hero item) {
        this.item = item;
    }

	public final void handle(Object ignored) {
		if (item != null) {
            GameMidlet.refreshState();
            GameMidlet.engine.selectItem(item.id);
			
            PlayerSelection.selectedIcon = item.avatar;
		}
	}
}
