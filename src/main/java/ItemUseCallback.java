/**
 * A Handler that, when fired with a non-null Seat, refreshes GameMidlet state, selects that player's
 * id on the engine and stores its avatar as the selected icon.
 */
final class ItemUseCallback implements Handler {
    private final Seat seat;

    ItemUseCallback(PhomGame screen, final Seat seat) {
        this.seat = seat;
    }

	public final void handle(Object ignored) {
		if (seat != null) {
            GameMidlet.showLoading();
            GameMidlet.engine.requestPlayerInfo(seat.id);
			
            PlayerSelection.selectedAvatar = seat.icon;
		}
	}
}
