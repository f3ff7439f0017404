/**
 * Pool builder that creates ObjectChunkIterator instances and, on recycle, drops their elements
 * and chunks references.
 */
final class BufferPool extends Builder {
	protected final Object create() {
		return new ObjectChunkIterator();
	}

	protected final void recycle(Object o) {
		ObjectChunkIterator iterator = (ObjectChunkIterator) o;
		ObjectChunkIterator.clearElements(iterator, null);
		ObjectChunkIterator.clearChunks(iterator, null);
	}
}
