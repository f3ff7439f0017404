/**
 * An array pool type that creates long arrays and releases each one with its own length.
 */
final class LongArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new long[capacity];
	}

	public final void release(Object array) {
		release(array, ((long[]) array).length);
	}

}
