public final class ObjectWrapper extends AbstractSet implements Refreshable, ContentHolder {
  private transient HashTable delegate;

  static {
    new TypeRegistration();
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
    this.delegate.clearTable();
  }

  public final boolean remove(Object value) {
    return this.delegate.remove(value);
  }

  public final Equivalence equivalence() {
    return this.delegate.equivalence();
  }

  public final void refresh() {
    this.delegate.refresh();
  }


  public final Navigable first() {
    return this.delegate.firstNode();
  }

  public final Navigable last() {
    return this.delegate.lastNode();
  }

  public final Object entryValue(Navigable position) {
    return ((HashEntry)position).getValue();
  }

  public final void removeEntry(Navigable position) {
    this.delegate.removeKey(((HashEntry)position).getValue());
  }
}
