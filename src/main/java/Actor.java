/**
 * Observable collection contract: add values, count them and iterate over them.
 */
public interface Actor extends Observable {

	boolean add(Object value);

	int size();

	Iterator iterator();
}
