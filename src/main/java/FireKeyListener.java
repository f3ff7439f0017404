/**
 * Forwards any event to its screen as key code -5 with action 1.
 */
final class FireKeyListener implements Handler {
	
	private final MenuScreen owner;
	
	FireKeyListener(MenuScreen owner) {
		super();
		this.owner = owner;
	}

	public final void handle(Object event) {
		owner.handleKey(1, -5);
	}

}
