final class LongArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new long[capacity];
	}

	public final void flush(Object array) {
		release(array, ((long[]) array).length);
	}

}
