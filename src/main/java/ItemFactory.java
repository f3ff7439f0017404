/**
 * Builder whose create returns a new, empty HashTable on each call.
 */
final class ItemFactory extends Builder {
    public final Object create() { return new HashTable(); }
}
