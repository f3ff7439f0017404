/**
 * Iterator over the keys of a HashTable in insertion order: its key view's own walk (IteratorFactory).
 */
final class Mapper {
    static Iterator iteratorOf(HashTable table) {
        return IteratorFactory.create((AbstractSet) table.keySet());
    }
}
