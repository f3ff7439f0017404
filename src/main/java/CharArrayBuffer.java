/**
 * An array pool type that creates char arrays and releases each one with its own length.
 */
final class CharArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new char[capacity];
	}
	
	public final void release(Object array) {
		release(array, ((char[]) array).length);
	}

}
