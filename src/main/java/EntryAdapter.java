final class EntryAdapter extends AbstractSet implements ContentHolder {
    private final Equivalence listener;
    private final HashTable owner;

    private EntryAdapter(HashTable owner, byte marker) {
        this.owner = owner;
        listener = new PairEquivalence(this);
    }

    public final int getCount() {
        return this.owner.size();
    }

    public final void refresh() {
        this.owner.rehash();
    }

    public final boolean contains(Object object) {
        if(object instanceof ListItem) {
            ListItem item = (ListItem)object;
            HashEntry entry;
            if((entry = this.owner.find(item.getKey())) == null) {
                return false;
            }

            return HashTable.keyEquivalence(this.owner).equivalent(entry.getValue(), item.getValue());
        }

        return false;
    }

    public final Navigable getHead() {
        return HashTable.headOf(this.owner);
    }

    public final Navigable getTail() {
        return HashTable.tailOf(this.owner);
    }

    public final Object toItem(Navigable node) {
        return (ListItem)node;
    }

    final public void removeItem(Navigable node) {
        this.owner.remove(((HashEntry)node).getKey());
    }

    public final Equivalence getListener() {
        return listener;
    }

    public final Iterator getContent() {
        return Settings.iteratorOf(this.owner);
    }

    EntryAdapter(HashTable owner) {
        this(owner, (byte)0);
    }

    static HashTable ownerOf(EntryAdapter adapter) {
        return adapter.owner;
    }
}
