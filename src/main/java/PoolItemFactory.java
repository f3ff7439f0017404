/**
 * Builder whose create hook returns a new PoolItem on every call.
 */
final class PoolItemFactory extends Builder {
    PoolItemFactory() {
    }

    protected final Object create() {
        return new PoolItem();
    }
}
