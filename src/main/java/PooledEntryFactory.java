/**
 * Builder supplying fresh NodeIterator instances; recycle hands each returned one to clearLast and
 * clearCurrent with null.
 */
final class PooledEntryFactory extends Builder {
    protected final Object create() {
        return new NodeIterator();
    }

    protected final void recycle(Object obj) {
        NodeIterator entry = (NodeIterator) obj;
        NodeIterator.clearLast(entry, null);
        NodeIterator.clearCurrent(entry, null);
    }
}
