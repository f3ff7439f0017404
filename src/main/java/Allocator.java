/**
 * Hands out objects for a Builder (create) and takes them back (recycle).
 */
public abstract class Allocator {
    protected abstract Object create();

    protected abstract void recycle(Object object);
}
