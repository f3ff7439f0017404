/**
 * Presents a HashTable's entries as a set view. size, refresh and node removal pass straight
 * through to the owner table, and refresh clears it. Iteration walks the table's own chain from
 * header to footer, and each node is returned as the element itself. contains takes a Copyable,
 * looks up its key and compares the stored value using the owner's value equivalence; any other
 * object, or a missing key, gives false.
 */
final class EntryAdapter extends AbstractSet implements ContentHolder {
    private final Equivalence comparator;
    private final HashTable owner;

    private EntryAdapter(HashTable owner, byte marker) {
        this.owner = owner;
        comparator = new PairEquivalence(this);
    }

    public final int size() {
        return this.owner.size();
    }

    public final void refresh() {
        this.owner.clear();
    }

    public final boolean contains(Object object) {
        if(object instanceof Copyable) {
            Copyable item = (Copyable)object;
            HashEntry entry;
            if((entry = this.owner.find(item.getKey())) == null) {
                return false;
            }

            return HashTable.valueEquivalence(this.owner).equivalent(entry.getValue(), item.getValue());
        }

        return false;
    }

    public final Navigable getHeader() {
        return HashTable.headerOf(this.owner);
    }

    public final Navigable getFooter() {
        return HashTable.footerOf(this.owner);
    }

    public final Object getValue(Navigable node) {
        return node;
    }

    final public void removeNode(Navigable node) {
        this.owner.remove(((HashEntry)node).getKey());
    }

    public final Equivalence getComparator() {
        return comparator;
    }

    public final Iterator iterator() {
        return IteratorFactory.create(this);
    }

    EntryAdapter(HashTable owner) {
        this(owner, (byte)0);
    }

    static HashTable ownerOf(EntryAdapter adapter) {
        return adapter.owner;
    }
}
