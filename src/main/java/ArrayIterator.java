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
        Object[] objArr = this.items;
        int i = this.index;
        this.index = i + 1;
        return objArr[i];
    }
}
