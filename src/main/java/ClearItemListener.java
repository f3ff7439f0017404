/**
 * Kicks the stored seat's player through the engine; a null seat does nothing.
 */
final class ClearItemListener implements Handler {

	private final LayoutConfig seat;

	ClearItemListener(GameScreen screen, LayoutConfig seat) {
		this.seat = seat;
	}

	public final void handle(Object event) {
		if (this.seat != null) {
			GameMidlet.engine.kick(this.seat.id);
		}
	}

}
