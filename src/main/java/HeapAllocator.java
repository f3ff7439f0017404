/**
 * Allocator that reuses released objects last-in, first-out from a ChunkedArrayList and asks the
 * Builder for a new one only when that list is empty. On release, the builder may recycle the
 * object first if isRecyclable allows it.
 */
final class HeapAllocator extends Allocator {

    private final Builder backing;
    private final ChunkedArrayList recycled = new ChunkedArrayList();
    

    public HeapAllocator(Builder backing) {
        this.backing = backing;
    }

    protected final Object create() {
        if (recycled.isEmpty()) {
            return backing.create();
        }
        return recycled.removeLast();
    }

    protected final void recycle(Object target) {
        if (backing.isRecyclable()) {
            backing.recycle(target);
        }
        recycled.add(target);
    }

    public final String toString() {
        return "Heap allocator for " + backing.getClass();
    }
}
