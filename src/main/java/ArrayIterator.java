/**
 * Yields the given array's elements one at a time from index zero; hasNext is false once every
 * element has been returned.
 */
class ArrayIterator implements Iterator {
    private final Object[] items;
    private int index;

    public ArrayIterator(Observable source, Object[] items) {
        this.items = items;
    }

    public final boolean hasNext() {
        return this.index < this.items.length;
    }

    public final Object next() {
        return this.items[this.index++];
    }
}
