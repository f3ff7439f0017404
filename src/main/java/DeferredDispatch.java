/**
 * Runnable that, when run, installs a new ItemCallback bound to the target table through
 * HashTable.setKeySet.
 */
final class DeferredDispatch implements Runnable {
    private final HashTable target;

    DeferredDispatch(HashTable target) { this.target = target; }

    public final void run() {
        HashTable.setKeySet(target, new ItemCallback(target));
    }
}
