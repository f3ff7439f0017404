/**
 * An array pool type that creates double arrays and releases each one with its own length.
 */
final class DoubleArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new double[capacity];
	}

	public final void release(Object array) {
		release(array, ((double[]) array).length);
	}

}
