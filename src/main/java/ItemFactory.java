final class ItemFactory extends Builder {
    public final Object createItem() { return new HashTable(); }
}
