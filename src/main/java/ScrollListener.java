/**
 * Sets Cell.size to the bar's value plus 12 and rebuilds the owner's view.
 */
final class ScrollListener implements Handler {

	private final GameRoomScreen owner;

	ScrollListener(GameRoomScreen screen) {
		this.owner = screen;
	}

	public final void handle(Object event) {
		Cell.size = ((ScrollBar) ((Object[]) event)[1]).value + 12;
		GameRoomScreen.initView(owner);
	}
}
