final class ClearItemListener implements Handler {

	private final LayoutConfig item;

	ClearItemListener(GameScreen screen, LayoutConfig item) {
		this.item = item;
	}

	public final void handle(Object event) {
		if (this.item != null) {
			GameMidlet.engine.kick(this.item.id);
		}
	}

}
