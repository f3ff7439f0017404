/**
 * Builder whose create returns what the held ArrayPool allocates for size 65536.
 */
final class Cache64K extends Builder {
    private final ArrayPool pool;

    Cache64K(ArrayPool pool) {
        this.pool = pool;
    }

    protected final Object create() {
        return this.pool.allocate(65536);
    }
}
