public interface Actor extends Observable {

	boolean matches(Object x);

	int getHealth();

	Iterator iterator();
}
