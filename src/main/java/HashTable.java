/**
 * Hash map that keeps its entries in insertion order. The entries form a linked list between the
 * header and footer sentinels; spare entries wait after the footer (RotateTask adds 8 at a time)
 * and a removed entry goes back among them. The table is open-addressed: a removed slot is marked
 * with HashEntry.EMPTY. ResizeTask doubles the table up to 1024 slots, then spreads the entries
 * over 64 sub-tables picked by hash bits.
 */
public final class HashTable implements Mapper2, Refreshable {
    static volatile int mode = 1;

    /**
     * Sentinel before the first live entry.
     */
    private transient HashEntry header;
    /**
     * First spare node: put fills it and moves footer on, so new entries join the end of the
     * order.
     */
    private transient HashEntry footer;
    /**
     * The length stays a power of two, since probing wraps with length - 1 as a mask.
     */
    private transient HashEntry[] table;
    private transient int entryCount;
    /**
     * EMPTY slots still lengthen probes, so they count toward the resize load.
     */
    private transient int removedCount;
    /**
     * When split, lookups go to these 64 sub-tables instead of this table's own slots.
     */
    private transient HashTable[] buckets;
    private transient boolean split;
    /**
     * Hash bits spent choosing this table; a sub-table uses its parent's shift plus 6, and probing
     * starts at hash >> shift.
     */
    private transient int shift;
    private transient Equivalence keyEquivalence = Equivalence.naturalStrategy;
    private transient Equivalence valueEquivalence = Equivalence.naturalStrategy;
    private transient ContentHolder entrySet;
    private transient ContentHolder keySet;

    /**
     * The footer has no next node yet, so the first put runs RotateTask.
     */
    public HashTable() {
        table = new HashEntry[16];
        header = newEntry();
        footer = newEntry();
        HashEntry.setNext(header, footer);
        HashEntry.setPrevious(footer, header);
    }

    /**
     * Split tables sum their sub-tables, recursing through any deeper splits.
     */
    public final int size() {
        if (!split) {
            return entryCount;
        }
        int sum = 0;
        for (int i = 0; i < buckets.length; i++) {
            sum += buckets[i].size();
        }
        return sum;
    }

    public final Object get(Object key) {
        HashEntry entry = find(key);
        return entry == null ? null : HashEntry.getValue(entry);
    }

    public final boolean contains(Object key) {
        return find(key) != null;
    }

    /**
     * Probes linearly from hash >> shift, stepping over EMPTY and stopping at null, so some null
     * slot must remain. With 16 slots, shift 0 and hash 37, it tries slots 5, 6, 7 and on.
     */
    public final HashEntry find(Object key) {
        int hash = keyEquivalence.hash(key);
        HashTable map = subTable(hash);
        HashEntry[] entries = map.table;
        int mask = entries.length - 1;
        for (int i = hash >> map.shift; ; i++) {
            HashEntry entry = entries[i & mask];
            if (entry == null) {
                return null;
            }
            // The cached hash is compared first, which spares most equivalence calls.
            if (entry != HashEntry.EMPTY && HashEntry.getCachedHash(entry) == hash
                    && keyEquivalence.equivalent(key, HashEntry.getKey(entry))) {
                return entry;
            }
        }
    }

    public final Object put(Object key, Object value) {
        HashEntry entry = find(key);
        // An existing key keeps its place in the order; only the value changes.
        if (entry != null) {
            Object old = HashEntry.getValue(entry);
            HashEntry.setValue(entry, value);
            return old;
        }
        // Spares must exist before footer advances, or footer would become null.
        if (HashEntry.getNext(footer) == null) {
            SyncRunner.runNow(new RotateTask(this));
        }
        entry = footer;
        footer = HashEntry.getNext(footer);
        HashEntry.setKey(entry, key);
        HashEntry.setValue(entry, value);
        int hash = HashEntry.setCachedHash(entry, keyEquivalence.hash(key));
        HashTable map = subTable(hash);
        insert(map, entry);
        // This is the load of the sub-table that took the entry: 16 slots with 7 live and 1 EMPTY
        // gives 16 >= 16, and the resize runs on that sub-table.
        if ((map.entryCount + map.removedCount) << 1 >= map.table.length) {
            SyncRunner.runNow(new ResizeTask(map, false));
        }
        return null;
    }

    public final Object remove(Object key) {
        int hash = keyEquivalence.hash(key);
        HashTable map = subTable(hash);
        HashEntry[] entries = map.table;
        int mask = entries.length - 1;
        HashEntry entry;
        for (int i = hash >> map.shift; ; i++) {
            entry = entries[i & mask];
            if (entry == null) {
                return null;
            }
            if (entry != HashEntry.EMPTY && HashEntry.getCachedHash(entry) == hash
                    && keyEquivalence.equivalent(key, HashEntry.getKey(entry))) {
                // Marked EMPTY, not null, so probe runs through this slot stay unbroken for other
                // keys.
                entries[i & mask] = HashEntry.EMPTY;
                map.removedCount++;
                map.entryCount--;
                break;
            }
        }
        // The node leaves the live list and is spliced right after footer, ahead of the other
        // spares.
        Object old = HashEntry.getValue(entry);
        HashEntry previous = HashEntry.getPrevious(entry);
        HashEntry next = HashEntry.getNext(entry);
        HashEntry.setNext(previous, next);
        HashEntry.setPrevious(next, previous);
        HashEntry spare = HashEntry.getNext(footer);
        HashEntry.setPrevious(entry, footer);
        HashEntry.setNext(entry, spare);
        HashEntry.setNext(footer, entry);
        if (spare != null) {
            HashEntry.setPrevious(spare, entry);
        }
        // Dropped so the spare holds no references.
        HashEntry.setKey(entry, null);
        HashEntry.setValue(entry, null);
        return old;
    }

    public final void clear() {
        for (HashEntry e = header; (e = HashEntry.getNext(e)) != footer;) {
            HashEntry.setKey(e, null);
            HashEntry.setValue(e, null);
        }
        // All former live nodes, then the old footer, become spares.
        footer = HashEntry.getNext(header);
        // Empties every slot array, resets the counts and undoes any split.
        clearTables(this);
    }

    public final void refresh() {
        clear();
    }

    /**
     * While keySet is null, a DeferredDispatch runs through SyncRunner.runNow before the field is
     * returned.
     */
    public final ContentHolder keySet() {
        if (keySet == null) {
            SyncRunner.runNow(new DeferredDispatch(this));
        }
        return keySet;
    }

    public final ContentHolder entrySet() {
        if (entrySet == null) {
            SyncRunner.runNow(new Launcher(this));
        }
        return entrySet;
    }

    /**
     * Each split level uses 6 hash bits at its shift: hash 453 at shift 0 goes to bucket 5, where
     * probing starts at slot 453 >> 6 = 7.
     */
    private HashTable subTable(int hash) {
        HashTable map = this;
        while (map.split) {
            map = map.buckets[(hash >> map.shift) & 0x3f];
        }
        return map;
    }

    private static void clearTables(HashTable map) {
        if (map.split) {
            for (int i = 0; i < map.buckets.length; i++) {
                clearTables(map.buckets[i]);
            }
            map.split = false;
        }
        clear(map.table);
        map.entryCount = 0;
        map.removedCount = 0;
    }

    static HashEntry newEntry() {
        return new HashEntry();
    }

    /** Places the entry in the first free slot of the map's table and counts it. */
    static void insert(HashTable map, HashEntry entry) {
        // Takes only null slots, never EMPTY ones, so removed slots linger until transfer copies
        // the table.
        HashEntry[] entries = map.table;
        int mask = entries.length - 1;
        for (int i = HashEntry.getCachedHash(entry) >> map.shift; ; i++) {
            if (entries[i & mask] == null) {
                entries[i & mask] = entry;
                break;
            }
        }
        map.entryCount++;
    }

    /** Copies the live entries of the first length slots of from into to. */
    static void transfer(HashTable map, Object[] from, HashEntry[] to, int length) {
        // Skips null and EMPTY slots, so the copy holds no removed markers; to.length must be a
        // power of two.
        int mask = to.length - 1;
        for (int i = 0; i < length; i++) {
            HashEntry entry = (HashEntry) from[i];
            if (entry == null || entry == HashEntry.EMPTY) {
                continue;
            }
            for (int j = HashEntry.getCachedHash(entry) >> map.shift; ; j++) {
                if (to[j & mask] == null) {
                    to[j & mask] = entry;
                    break;
                }
            }
        }
    }

    static void clear(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = null;
        }
    }

    static HashTable[] createBuckets(HashTable map, int length) {
        // Always 64, which matches the 6-bit index in subTable.
        HashTable[] maps = new HashTable[64];
        for (int i = 0; i < maps.length; i++) {
            maps[i] = new HashTable();
            maps[i].table = new HashEntry[length];
            maps[i].shift = map.shift + 6;
        }
        return maps;
    }

    /**
     * The static accessors below open the private state to other classes.
     */
    static Navigable headerOf(HashTable map) {
        return map.header;
    }

    static HashEntry footerOf(HashTable map) {
        return map.footer;
    }

    static Equivalence keyEquivalence(HashTable map) {
        return map.keyEquivalence;
    }

    static Equivalence valueEquivalence(HashTable map) {
        return map.valueEquivalence;
    }

    static void setEntrySet(HashTable map, EntryAdapter view) {
        map.entrySet = view;
    }

    static void setKeySet(HashTable map, ItemCallback view) {
        map.keySet = view;
    }

    static HashEntry[] getTable(HashTable map) {
        return map.table;
    }

    /**
     * The array's length must be a power of two for the probing mask.
     */
    static void setTable(HashTable map, HashEntry[] table) {
        map.table = table;
    }

    static int getEntryCount(HashTable map) {
        return map.entryCount;
    }

    static void setEntryCount(HashTable map, int entryCount) {
        map.entryCount = entryCount;
    }

    static int getRemovedCount(HashTable map) {
        return map.removedCount;
    }

    static void setRemovedCount(HashTable map, int removedCount) {
        map.removedCount = removedCount;
    }

    static HashTable[] getBuckets(HashTable map) {
        return map.buckets;
    }

    static void setBuckets(HashTable map, HashTable[] buckets) {
        map.buckets = buckets;
    }

    static int getShift(HashTable map) {
        return map.shift;
    }

    static boolean isSplit(HashTable map) {
        return map.split;
    }

    /**
     * Once split is true, lookups descend into buckets, so buckets must already hold 64 tables.
     */
    static void setSplit(HashTable map, boolean split) {
        map.split = split;
    }
}
