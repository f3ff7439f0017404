/**
 * Rebuilds a HashTable's storage, choosing a strategy from its counters. When removed entries
 * outnumber live ones it rehashes at the same size, into a fresh array or through a pooled scratch
 * copy. Otherwise it doubles the slot array up to 1024 slots, and beyond that spreads entries over
 * 64 sub-tables selected by hash bits. If one sub-table fills too far, it falls back to a single
 * doubled array.
 */
final class ResizeTask implements Runnable {
    private final boolean cleanupAfter;
    private final HashTable owner;

    ResizeTask(HashTable owner, boolean cleanupAfter) {
        this.owner = owner;
        this.cleanupAfter = cleanupAfter;
    }

    public final void run() {
        // The removed count is read, then reset, so each branch starts with a zero removed count.
        int removedCount = HashTable.getRemovedCount(owner);
        HashTable.setRemovedCount(owner, 0);
        // When more slots are removed than live, a same-size rehash reclaims them without growing.
        if (removedCount > HashTable.getEntryCount(owner)) {
            if (this.cleanupAfter) {
                HashEntry[] newTable = new HashEntry[HashTable.getTable(owner).length];
                HashTable.transfer(owner, HashTable.getTable(owner), newTable, HashTable.getTable(owner).length);
                HashTable.setTable(owner, newTable);
                return;
            }
            // Without cleanupAfter the owner keeps its array object: entries go to a pooled copy,
            // the original is cleared and refilled, then the copy is cleared and returned to the
            // pool.
            Object[] copy = (Object[]) ArrayPool.INSTANCE.acquire(HashTable.getTable(owner).length);
            System.arraycopy(HashTable.getTable(owner), 0, copy, 0, HashTable.getTable(owner).length);
            HashTable.clear(HashTable.getTable(owner));
            HashTable.transfer(owner, copy, HashTable.getTable(owner), HashTable.getTable(owner).length);
            HashTable.clear(copy);
            ArrayPool.INSTANCE.release(copy);
            return;
        }
        int newCap;
        // A 512-slot table doubles to 1024 and stays one array; 1024 would become 2048 and go to
        // sub-tables.
        if ((newCap = HashTable.getTable(owner).length << 1) <= 1024) {
            HashEntry[] newTable = new HashEntry[newCap];
            HashTable.transfer(owner, HashTable.getTable(owner), newTable, HashTable.getTable(owner).length);
            HashTable.setTable(owner, newTable);
            return;
        }
        // Past 1024 slots, entries are spread over 64 sub-tables selected by hash bits
        if (HashTable.getBuckets(owner) == null) {
            // createBuckets receives newCap >> 5, for example 64 when newCap is 2048.
            HashTable.setBuckets(owner, HashTable.createBuckets(owner, newCap >> 5));
        }
        int index = 0;
        while (index < HashTable.getTable(owner).length) {
            HashEntry entry;
            // Null slots and the EMPTY marker are skipped; only real entries are moved.
            if ((entry = HashTable.getTable(owner)[index++]) != null && entry != HashEntry.EMPTY) {
                HashTable bucket;
                HashTable.insert(bucket = HashTable.getBuckets(owner)[HashEntry.getCachedHash(entry) >> HashTable.getShift(owner) & 0x3f], entry);
                // Once a sub-table's live plus removed entries fill half its slots, the split is
                // dropped and the owner becomes one array of newCap slots.
                if (HashTable.getEntryCount(bucket) + HashTable.getRemovedCount(bucket) << 1 >= HashTable.getTable(bucket).length) {
                    DebugLog.warning("Unevenly distributed hash code - Degraded Performance");
                    HashEntry[] newTable = new HashEntry[newCap];
                    HashTable.transfer(owner, HashTable.getTable(owner), newTable, HashTable.getTable(owner).length);
                    HashTable.setTable(owner, newTable);
                    HashTable.setBuckets(owner, null);
                    return;
                }
            }
        }
        // With cleanupAfter the owner's own array is emptied and its counters zeroed, since the
        // entries now live in the sub-tables.
        if (this.cleanupAfter) {
            HashTable.clear(HashTable.getTable(owner));
            HashTable.setRemovedCount(owner, 0);
            HashTable.setEntryCount(owner, 0);
        }
        HashTable.setSplit(owner, HashTable.mode == 1);
    }
}
