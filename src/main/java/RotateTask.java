final class RotateTask implements Runnable {
    private final HashTable owner;

    RotateTask(HashTable owner) {
        this.owner = owner;
    }

    public final void run() {
        HashEntry next;
        HashEntry head = HashTable.getHead(this.owner);
        for (int i = 0; i < 8; i++) {
            HashEntry.connect(next = HashTable.newEntry(), head);
            HashEntry.link(head, next);
            head = next;
        }
    }
}
