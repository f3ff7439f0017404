final class SelectBoardListener implements Handler {

	private final Hand board;

	SelectBoardListener(TienLenScreen screen, Hand board) {
		this.board = board;
	}

	public final void handle(Object event) {
		if (this.board != null) {
			GameMidlet.showLoading();
			GameMidlet.engine.requestPlayerInfo(this.board.id);
			PlayerSelection.selectedName = this.board.name;
		}
	}

}
