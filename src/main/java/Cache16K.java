/**
 * Builder whose create returns what the held ArrayPool allocates for size 16384.
 */
final class Cache16K extends Builder {
    private final ArrayPool pool;

    Cache16K(ArrayPool pool) {
        this.pool = pool;
    }

    protected final Object create() {
        return this.pool.allocate(16384);
    }
}
