/**
 * Kicks the stored hand's player through the engine; a null hand does nothing.
 */
final class ClearBoardListener implements Handler {

	private final Hand hand;

	ClearBoardListener(TienLenScreen screen, Hand hand) {
		this.hand = hand;
	}

	public final void handle(Object event) {
		if (this.hand != null) {
			GameMidlet.engine.kick(this.hand.id);
		}
	}

}
