/**
 * When run, gives the owner table a fresh 16-slot array. If the split flag is set, it clears the
 * flag and rebuilds 16 buckets, then zeroes the entry and removed counts.
 */
final class ResetTask implements Runnable {
    private final HashTable owner;

    ResetTask(HashTable owner) {
        this.owner = owner;
    }

    public final void run() {
        HashTable.setTable(this.owner, new HashEntry[16]);
        if (HashTable.isSplit(this.owner)) {
            HashTable.setSplit(this.owner, false);
            HashTable.setBuckets(this.owner, HashTable.createBuckets(this.owner, 16));
        }
        HashTable.setEntryCount(this.owner, 0);
        HashTable.setRemovedCount(this.owner, 0);
    }
}
