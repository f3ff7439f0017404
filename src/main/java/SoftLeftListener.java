/**
 * Forwards any event to its screen as key code -6 with action 1.
 */
final class SoftLeftListener implements Handler {
	
	private final MenuScreen owner;
	
	SoftLeftListener(MenuScreen owner) {
		super();
		this.owner = owner;
	}

	public final void handle(Object event) {
		owner.handleKey(1, -6);
	}

}
