/**
 * Runnable that, when run, passes the table and a new EntryAdapter built over it to
 * HashTable.setEntrySet.
 */
final class Launcher implements Runnable {
    private final HashTable table;

    Launcher(HashTable table) {
        this.table = table;
    }

    public final void run() {
        HashTable.setEntrySet(this.table, new EntryAdapter(this.table));
    }
}
