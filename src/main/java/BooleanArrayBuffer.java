/**
 * An array pool type that creates boolean arrays and releases each one with its own length.
 */
final class BooleanArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new boolean[capacity];
	}

	public final void release(Object array) {
		release(array, ((boolean[]) array).length);
	}

}
