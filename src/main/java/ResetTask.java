final class ResetTask implements Runnable {
    private final HashTable owner;

    ResetTask(HashTable owner) {
        this.owner = owner;
    }

    public final void run() {
        HashTable.setTable(this.owner, new HashEntry[16]);
        if (HashTable.needsResize(this.owner)) {
            HashTable.setResizing(this.owner, false);
            HashTable.setBuckets(this.owner, HashTable.createBuckets(this.owner, 16));
        }
        HashTable.setThreshold(this.owner, 0);
        HashTable.setCount(this.owner, 0);
    }
}
