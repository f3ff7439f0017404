/**
 * Iterates over the given array from its first slot to its last, returning each element once in
 * order; calling next past the end throws ArrayIndexOutOfBoundsException.
 */
final class ArrayIterator2 implements Iterator {
  private final Object[] items;
  private int index;
  
  public ArrayIterator2(SyncWrapper set, Object[] array) {
	this.items = array;
  }
  
  public final boolean hasNext() {
    return index < items.length;
  }
  
  public final Object next() {
    return items[index++];
  }
}
