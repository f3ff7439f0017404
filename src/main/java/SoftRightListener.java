/**
 * Forwards any event to its screen as key code -7 with action 1.
 */
final class SoftRightListener implements Handler {
	
	private final MenuScreen owner;
	
	SoftRightListener(MenuScreen owner) {
		super();
		this.owner = owner;
	}

	public final void handle(Object event) {
		owner.handleKey(1, -7);
	}

}
