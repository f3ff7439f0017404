/**
 * Builder whose create hook returns a new PoolEntry on every call.
 */
final class PoolEntryFactory extends Builder {
    PoolEntryFactory() {
    }

    protected final Object create() {
        return new PoolEntry();
    }
}
