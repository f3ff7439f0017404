/*
 * Iterates over a ChunkedArrayList's elements using pooled iterator objects. obtain takes an
 * iterator from a shared BufferPool, resets it to index 0 and points it at the list's first array
 * and its chunk table. next walks indices 0 to size-1: the first 1024 come from the first
 * array and later ones come from chunk i>>10 at offset i&0x3ff. hasNext reports whether elements
 * remain, and the two static helpers drop the array references.
 */
import java.util.NoSuchElementException;

final class ObjectChunkIterator implements Iterator {
    private static final Builder pool = new BufferPool();

    private int size;
    private int index;
    private Object[] elements;
    private Object[][] chunks;

    private ObjectChunkIterator(byte unused) {
    }

    public static ObjectChunkIterator obtain(ChunkedArrayList list, int ignoredIndex, int ignoredStart, int size) {
        ObjectChunkIterator iterator = (ObjectChunkIterator)pool.take();
        iterator.size = size;
        iterator.index = 0;
        iterator.elements = ChunkedArrayList.getElements(list);
        iterator.chunks = ChunkedArrayList.getChunks(list);

        return iterator;
    }

    public final boolean hasNext() {
        return this.index != this.size;
    }

    public final Object next() {
        if (this.index == this.size) throw new NoSuchElementException();
        // Post-increment moves the iterator to the next index. For example, i = 2050 is read from
        // chunk 2 at offset 2.
        int i = this.index++;

        // The first 1024 elements are held in the first chunk
        if (i < 1024)
            return this.elements[i];

        // The element must be found in the array of chunks of 1024 elements:
        return this.chunks[i >> 10][i & 0x3ff];
    }

    ObjectChunkIterator() {
        this((byte) 0);
    }

    /**
     * Only the iterator's field is cleared; the array argument is not read and null is always
     * returned.
     */
    static Object[] clearElements(ObjectChunkIterator iterator, Object ignored[]) {
        iterator.elements = null;
        return null;
    }

    static Object[][] clearChunks(ObjectChunkIterator iterator, Object ignored[][]) {
        iterator.chunks = null;
        return null;
    }
}
