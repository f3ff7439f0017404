public interface Actor extends Watchable {

	boolean matches(Object x);

	int getHealth();

	PositionRef getPosition();
}
