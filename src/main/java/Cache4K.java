/**
 * Builder whose create returns what the held ArrayPool allocates for size 4096.
 */
final class Cache4K extends Builder {
    private final ArrayPool pool;

    Cache4K(ArrayPool pool) {
        this.pool = pool;
    }

    protected final Object create() {
        return pool.allocate(4096);
    }
}
