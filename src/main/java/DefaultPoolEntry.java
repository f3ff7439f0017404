/**
 * PoolEntry subclass with no state of its own, built through a private byte-taking constructor.
 */
class DefaultPoolEntry extends PoolEntry {
    private DefaultPoolEntry(byte b) {
    }

    DefaultPoolEntry() {
        this((byte) 0);
    }
}
