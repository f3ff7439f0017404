/**
 * Wraps a set so that size, iterator and toString each run while holding the wrapper's own lock.
 * The iterator is built from the array that toArray returns under that lock. ArrayIterator is used
 * when the wrapped set is an Actor, and ArrayIterator2 otherwise.
 */
final class SyncWrapper implements Observable {
    private final AbstractSet delegate;

    private SyncWrapper(AbstractSet set, byte b) {
        delegate = set;
    }

    public final synchronized int size() {
        return delegate.size();
    }

    public final synchronized Iterator iterator() {
        return (delegate instanceof Actor)
                ? new ArrayIterator(this, delegate.toArray())
                : new ArrayIterator2(this, delegate.toArray());
    }

    public final synchronized String toString() {
        return delegate.toString();
    }

    SyncWrapper(AbstractSet set) { this(set, (byte) 0); }
}
