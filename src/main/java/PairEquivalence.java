/**
 * Equivalence for map entries. Two Copyable entries match when their keys match under the owning
 * table's key equivalence and their values match under its value equivalence. Two nulls match, and
 * any other pairing does not. The hash is the sum of the key and value hashes under those same
 * equivalences, so matching entries hash equally. hash expects a non-null Copyable.
 */
final class PairEquivalence extends Equivalence {
    private final EntryAdapter owner;

    PairEquivalence(EntryAdapter owner) {
        this.owner = owner;
    }

    public final boolean equivalent(Object a, Object b) {
        if ((a instanceof Copyable) && (b instanceof Copyable)) {
            Copyable first = (Copyable) a;
            Copyable second = (Copyable) b;

            if (HashTable.keyEquivalence(EntryAdapter.ownerOf(owner)).equivalent(first.getKey(), second.getKey()) && HashTable.valueEquivalence(EntryAdapter.ownerOf(owner)).equivalent(first.getValue(), second.getValue())) {
                return true;
            } else {
                return false;
            }
        } else if (a == null && b == null) {
            return true;
        } else {
            return false;
        }
    }

    public final int hash(Object o) {
        Copyable entry = (Copyable) o;
        return HashTable.keyEquivalence(EntryAdapter.ownerOf(owner)).hash(entry.getKey()) + HashTable.valueEquivalence(EntryAdapter.ownerOf(owner)).hash(entry.getValue());
    }
}
