/**
 * LogStore whose accepts always returns false and whose store does nothing.
 */
final class NoopStore extends LogStore {
    private NoopStore(byte unused) {
    }

    protected final boolean accepts(String type) {
        return false;
    }

    protected final void store(String type, LogMessage msg) {
    }

    NoopStore() {
        this((byte) 0);
    }
}
