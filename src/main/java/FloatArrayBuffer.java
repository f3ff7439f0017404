/**
 * An array pool type that creates float arrays and releases each one with its own length.
 */
final class FloatArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new float[capacity];
	}

	public final void release(Object array) {
		release(array, ((float[]) array).length);
	}

}
