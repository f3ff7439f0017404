/**
 * Builder whose create gives a fresh ChunkedArrayList on each call.
 */
final class ChunkedArrayListFactory extends Builder {
    protected final Object create() {
        return new ChunkedArrayList();
    }
}
