/**
 * Builder whose create returns what the held ArrayPool allocates for size 32768.
 */
final class Cache32K extends Builder {
    private final ArrayPool pool;

    Cache32K(ArrayPool pool) {
        this.pool = pool;
    }

    protected final Object create() {
        return this.pool.allocate(32768);
    }
}
