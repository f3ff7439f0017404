/**
 * An array pool type that creates short arrays and releases each one with its own length.
 */
final class ShortArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new short[capacity];
	}
	
	public final void release(Object array) {
		release(array, ((short[]) array).length);
	}

}
