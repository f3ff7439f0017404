final class FloatArrayBuffer extends ArrayPool {

	protected final Object allocate(int capacity) {
		return new float[capacity];
	}

	public final void flush(Object array) {
		release(array, ((float[]) array).length);
	}

}
