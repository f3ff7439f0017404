/**
 * A set backed by a HashTable that stores each element as both key and value. add returns true
 * only when no earlier value was mapped, and remove returns true only when one was. Iteration
 * walks the key set. Header, footer and entry positions expose the table's entries for navigation,
 * and removeNode removes by the entry's value, which equals its key. Loading the class constructs
 * an ObjectCacheFactory.
 */
public final class ObjectWrapper extends AbstractSet implements Refreshable, ContentHolder {
  private transient HashTable delegate;

  static {
    new ObjectCacheFactory();
  }

  public ObjectWrapper() {
    this(new HashTable());
  }

  private ObjectWrapper(HashTable delegate) {
    this.delegate = delegate;
  }

  public final int size() {
    return this.delegate.size();
  }

  public final boolean add(Object value) {
    return this.delegate.put(value, value) == null;
  }

  public final Iterator iterator() {
    return this.delegate.keySet().iterator();
  }

  public final void clear() {
    this.delegate.clear();
  }

  public final boolean remove(Object value) {
    return this.delegate.remove(value) != null;
  }

  public final Equivalence getComparator() {
    return HashTable.keyEquivalence(this.delegate);
  }

  public final void refresh() {
    this.delegate.refresh();
  }


  public final Navigable getHeader() {
    return HashTable.headerOf(this.delegate);
  }

  public final Navigable getFooter() {
    return HashTable.footerOf(this.delegate);
  }

  public final Object getValue(Navigable position) {
    return ((HashEntry)position).getValue();
  }

  public final void removeNode(Navigable position) {
    this.delegate.remove(((HashEntry)position).getValue());
  }
}
