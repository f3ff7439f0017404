import java.util.Hashtable;

/**
 * Factory of reusable objects. take gives an object from the current thread's allocator (which
 * calls create when it has none to reuse); give hands an object back, after recycle has cleaned it.
 */
public abstract class Builder {
    private static final Allocator NULL = new NullFactory();
    private static final Hashtable registry = new Hashtable();
    private final ThreadLocalValue allocator = new PoolProvider(this);

    protected abstract Object create();

    protected void recycle(Object object) {
    }

    final boolean isRecyclable() {
        return true;
    }

    public final Object take() {
        Allocator current = (Allocator) allocator.get();
        if (current == NULL) {
            current = Platform.getInstance().createAllocator(this);
            allocator.set(current);
        }
        return current.create();
    }

    public final void give(Object object) {
        ((Allocator) allocator.get()).recycle(object);
    }

    static Allocator nullAllocator() {
        return NULL;
    }

    static void register(Builder builder, Class type) {
        registry.put(type, builder);
    }
}
