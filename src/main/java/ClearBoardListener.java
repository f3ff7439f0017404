final class ClearBoardListener implements Handler {

	private final Hand board;

	ClearBoardListener(TienLenScreen screen, Hand board) {
		this.board = board;
	}

	public final void handle(Object event) {
		if (this.board != null) {
			GameMidlet.engine.kick(this.board.id);
		}
	}

}
