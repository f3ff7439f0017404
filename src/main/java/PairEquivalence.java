final class PairEquivalence extends Equivalence {
    private final EntryAdapter owner;

    PairEquivalence(EntryAdapter owner) {
        this.owner = owner;
    }

    public final boolean equivalent(Object o3, Object o4) {
        if ((o3 instanceof Copyable) && (o4 instanceof Copyable)) {
            Copyable p3 = (Copyable) o3;
            Copyable p4 = (Copyable) o4;

            if (HashTable.keyEquivalence(EntryAdapter.ownerOf(owner)).equivalent(p3.getKey(), p4.getKey()) && HashTable.valueEquivalence(EntryAdapter.ownerOf(owner)).equivalent(p3.getValue(), p4.getValue())) {
                return true;
            } else {
                return false;
            }
        } else if (o3 == null && o4 == null) {
            return true;
        } else {
            return false;
        }
    }

    public final int hash(Object o) {
        Copyable l = (Copyable) o;
        return HashTable.keyEquivalence(EntryAdapter.ownerOf(owner)).hash(l.getKey()) + HashTable.valueEquivalence(EntryAdapter.ownerOf(owner)).hash(l.getValue());
    }
}
