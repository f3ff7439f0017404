/**
 * Builder whose create returns what the held ArrayPool allocates for size 8192.
 */
final class Cache8K extends Builder {
    private final ArrayPool pool;

    Cache8K(ArrayPool pool) {
        this.pool = pool;
    }

    protected final Object create() {
        return this.pool.allocate(8192);
    }
}
