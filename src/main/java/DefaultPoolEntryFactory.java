/**
 * Builder whose create hook returns a new DefaultPoolEntry on every call.
 */
final class DefaultPoolEntryFactory extends Builder {
    DefaultPoolEntryFactory() {
    }

    protected final Object create() {
        return new DefaultPoolEntry();
    }
}
