/**
 * An array pool type that creates byte arrays and releases each one with its own length.
 */
final class ByteArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new byte[capacity];
	}

	public final void release(Object array) {
		release(array, ((byte[]) array).length);
	}

}
