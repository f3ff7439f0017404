import java.util.Hashtable;

/**
 * A value kept per thread (CLDC has no ThreadLocal). initialValue gives the value a thread sees
 * before it sets one.
 */
public class ThreadLocalValue {
    private static final Object NONE = new Object();
    private final Hashtable values = new Hashtable();

    protected Object initialValue() {
        return null;
    }

    public final Object get() {
        Thread thread = Thread.currentThread();
        Object value = values.get(thread);
        if (value == null) {
            value = initialValue();
            values.put(thread, value == null ? NONE : value);
            return value;
        }
        return value == NONE ? null : value;
    }

    public final void set(Object value) {
        values.put(Thread.currentThread(), value == null ? NONE : value);
    }
}
