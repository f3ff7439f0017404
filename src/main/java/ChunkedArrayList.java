/*
 * Stores objects in an indexed list whose storage is a table of chunks. It starts with one 16-slot
 * array that serves both as elements and as chunk 0. When size reaches capacity, add runs a
 * CapacityGrower through SyncRunner, which uses the static accessors below to read and replace
 * elements, chunks and capacity. Navigation positions are SmallInt indices from -1 before the
 * first element to size after the last, and iteration comes from ObjectChunkIterator.
 */
import java.util.NoSuchElementException;

// Elements are kept in chunks of 1024 slots; index >> 10 picks the chunk, index & 0x3FF the slot.
public final class ChunkedArrayList extends AbstractSet
		implements Actor,
				Refreshable {
	/**
	 * Set to chunks[0] by the constructor; elementAt reads indices below 1024 from it directly.
	 */
	private transient Object[] elements;
	private transient Object[][] chunks;
	private transient int size;
	private transient int capacity;
	private transient Equivalence equality = Equivalence.naturalStrategy;

	public final boolean add(Object e) {
		if (this.size >= this.capacity) {
			SyncRunner.runNow(new CapacityGrower(this));
		}
		// E.g. size 1500 writes to chunk 1, slot 476.
		this.chunks[(this.size >> 10)][(this.size & 0x3FF)] = e;
		this.size += 1;
		return true;
	}

	public final Object removeLast() {
		if (this.size == 0) {
			throw new NoSuchElementException();
		}
		this.size -= 1;
		Object[] chunk = this.chunks[(this.size >> 10)];
		Object obj = chunk[(this.size & 0x3FF)];
		// The vacated slot is nulled so the list keeps no reference to the removed object.
		chunk[(this.size & 0x3FF)] = null;
		return obj;
	}

	public final void clear() {
		// Nulls only the used part of each chunk by copying from the shared empty chunk: size 1500
		// clears 1024 slots of chunk 0, then 476 of chunk 1. Chunks and capacity are kept.
		for (int i = 0; i < this.size; i += 1024) {
			int delta = MathLib.min(this.size - i, 1024);
			Object[] chunk = this.chunks[(i >> 10)];
			System.arraycopy(emptyChunk, 0, chunk, 0, delta);
		}
		this.size = 0;
	}

	public final void refresh() {
		clear();

		this.equality = Equivalence.naturalStrategy;
	}

	public final Iterator iterator() {
		return ObjectChunkIterator.obtain(this, 0, 0, this.size);
	}

	/**
	 * Header and footer are the indices just outside the list, -1 and size.
	 */
	public final Navigable getHeader() {
		return SmallInt.valueOf(-1);
	}

	public final Navigable getFooter() {
		return SmallInt.valueOf(this.size);
	}

	public final Object getValue(Navigable node) {
		return elementAt(((SmallInt) node).getValue());
	}

	/**
	 * Removes the element at the node's index, shifting the later ones down.
	 */
	public final void removeNode(Navigable node) {
		int pos = ((SmallInt) node).getValue();
		remove(pos);
	}

	public final int size() {
		return this.size;
	}

	public final Equivalence getComparator() {
		return this.equality;
	}

	private Object remove(int index) {
		Object removed = elementAt(index);
		// Each later element moves one slot down, crossing chunk boundaries through the same shift
		// and mask; the old last slot is then cleared.
		for (int j = index + 1; j < this.size; j++) {
			this.chunks[(j - 1 >> 10)][(j - 1 & 0x3FF)] = this.chunks[(j >> 10)][(j & 0x3FF)];
		}
		this.size -= 1;
		this.chunks[(this.size >> 10)][(this.size & 0x3FF)] = null;
		return removed;
	}

	private Object elementAt(int index) {
		if (index >= this.size) {
			throw new IndexOutOfBoundsException();
		}
		if (index < 1024) {
			return this.elements[index];
		}
		return this.chunks[(index >> 10)][(index & 0x3FF)];
	}

	public final boolean contains(Object search) {
		return (indexOf(search) >= 0);
	}

	private int indexOf(Object search) {
		int i = 0;
		while (i < this.size) {
			Object[] chunk = this.chunks[(i >> 10)];
			// limit stops at the end of the chunk or the end of the data, whichever comes first,
			// and i advances by it.
			int limit = MathLib.min(chunk.length, this.size - i);
			if (this.equality == Equivalence.naturalStrategy) {
				for (int j = 0; j < limit; j++) {
					// Null matches only null; otherwise identity or equals decides. The result is
					// the absolute index i + j.
					if (search == null ? chunk[j] == null : search == chunk[j] || search.equals(chunk[j])) {
						return i + j;
					}
				}
			} else {
				for (int j = 0; j < limit; j++) {
					if (this.equality.equivalent(search, chunk[j])) {
						return i + j;
					}
				}
			}
			i += limit;
		}
		return -1;
	}

	public ChunkedArrayList() {
		this.capacity = 16;
		this.elements = new Object[16];
		this.chunks = new Object[1][];
		this.chunks[0] = this.elements;
	}

	private static final Object[] emptyChunk;

	static {
		new ChunkedArrayListFactory();
		emptyChunk = new Object[1024];
	}

	static int getCapacity(ChunkedArrayList list) {
		return list.capacity;
	}

	static int doubleCapacity(ChunkedArrayList list, int ignored) {
		// Doubles capacity in place and returns the new value, e.g. 16 becomes 32;
		// addChunkCapacity instead grows it by one chunk of 1024.
		return list.capacity <<= 1;
	}

	static Object[] getElements(ChunkedArrayList list) {
		return list.elements;
	}

	static int getSize(ChunkedArrayList list) {
		return list.size;
	}

	static Object[] setElements(ChunkedArrayList list, Object[] elements) {
		list.elements = elements;
		return elements;
	}

	static Object[][] getChunks(ChunkedArrayList list) {
		return list.chunks;
	}

	static Object[][] setChunks(ChunkedArrayList list, Object[][] chunks) {
		list.chunks = chunks;
		return chunks;
	}

	static int addChunkCapacity(ChunkedArrayList list, int ignored) {
		return list.capacity += 1024;
	}
}
