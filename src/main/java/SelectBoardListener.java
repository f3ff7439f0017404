/**
 * Shows loading, requests player info for the stored hand's id and records its name; a null hand
 * does nothing.
 */
final class SelectBoardListener implements Handler {

	private final Hand hand;

	SelectBoardListener(TienLenScreen screen, Hand hand) {
		this.hand = hand;
	}

	public final void handle(Object event) {
		if (this.hand != null) {
			GameMidlet.showLoading();
			GameMidlet.engine.requestPlayerInfo(this.hand.id);
			PlayerSelection.selectedName = this.hand.name;
		}
	}

}
