final class SelectItemListener implements Handler {

	private final LayoutConfig item;

	SelectItemListener(GameScreen screen, LayoutConfig item) {
		this.item = item;
	}

	public final void handle(Object event) {
		if (this.item != null) {
			GameMidlet.showLoading();
			GameMidlet.engine.requestPlayerInfo(this.item.id);
			PlayerSelection.selectedName = this.item.name;
		}
	}

}
