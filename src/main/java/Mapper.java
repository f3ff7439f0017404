import java.util.NoSuchElementException;

/**
 * Iterator over a HashTable in insertion order, yielding the keys (iteratorOf) or the entries
 * (entriesOf).
 */
final class Mapper implements Iterator {
    private final HashEntry end;
    private final boolean entries;
    private HashEntry next;

    private Mapper(HashTable table, boolean entries) {
        this.end = HashTable.footerOf(table);
        this.next = (HashEntry) HashTable.headerOf(table).next();
        this.entries = entries;
    }

    static Iterator iteratorOf(HashTable table) {
        return new Mapper(table, false);
    }

    static Iterator entriesOf(HashTable table) {
        return new Mapper(table, true);
    }

    public final boolean isActive() {
        return next != end;
    }

    public final Object getValue() {
        if (next == end) {
            throw new NoSuchElementException();
        }
        HashEntry entry = next;
        next = HashEntry.getNext(entry);
        return entries ? entry : HashEntry.getKey(entry);
    }
}
