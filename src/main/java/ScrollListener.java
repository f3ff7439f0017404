final class ScrollListener implements Handler {

	private final SettingsScreen owner;

	ScrollListener(SettingsScreen screen) {
		this.owner = screen;
	}

	public final void handle(Object event) {
		Cell.value = ((ScrollBar) ((Object[]) event)[1]).value + 12;
		SettingsScreen.initView(owner);
	}
}
