/**
 * When run, starts at the owner table's footer entry and links eight new entries after it in a
 * chain. Each new entry is set as the next of the previous one and points back to it.
 */
final class RotateTask implements Runnable {
    private final HashTable owner;

    RotateTask(HashTable owner) {
        this.owner = owner;
    }

    public final void run() {
        HashEntry next;
        HashEntry tail = HashTable.footerOf(this.owner);
        for (int i = 0; i < 8; i++) {
            HashEntry.setPrevious(next = HashTable.newEntry(), tail);
            HashEntry.setNext(tail, next);
            tail = next;
        }
    }
}
