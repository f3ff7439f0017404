public interface Actor extends Observable {

	boolean matches(Object x);

	int size();

	Iterator iterator();
}
