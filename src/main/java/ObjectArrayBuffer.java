/**
 * An array pool type that creates Object arrays and releases each one with its own length.
 */
final class ObjectArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new Object[capacity];
	}

	public final void release(Object array) {
		release(array, ((Object[]) array).length);
	}

}
