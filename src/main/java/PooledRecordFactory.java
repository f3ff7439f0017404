/**
 * Builder whose create supplies a new TextBuilder on every call.
 */
final class PooledRecordFactory extends Builder {
    public final Object create() {
        return new TextBuilder();
    }
}
