/**
 * An array pool type that creates int arrays and releases each one with its own length.
 */
final class IntArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new int[capacity];
	}

	public final void release(Object array) {
		release(array, ((int[]) array).length);
	}

}
