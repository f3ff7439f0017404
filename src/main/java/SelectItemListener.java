/**
 * Shows loading, requests player info for the stored seat's id and records its name; a null seat
 * does nothing.
 */
final class SelectItemListener implements Handler {

	private final LayoutConfig seat;

	SelectItemListener(GameScreen screen, LayoutConfig seat) {
		this.seat = seat;
	}

	public final void handle(Object event) {
		if (this.seat != null) {
			GameMidlet.showLoading();
			GameMidlet.engine.requestPlayerInfo(this.seat.id);
			PlayerSelection.selectedName = this.seat.name;
		}
	}

}
