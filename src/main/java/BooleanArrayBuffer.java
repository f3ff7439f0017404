final class BooleanArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new boolean[capacity];
	}

	public final void flush(Object array) {
		release(array, ((boolean[]) array).length);
	}

}
