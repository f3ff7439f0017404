/*
 * Holds a table per type that maps each class to one object. A second register with the same class
 * and type replaces the first object. Both methods synchronize on the registry, so registering and
 * looking up from different threads do not interleave.
 */
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps one object per (class, type) pair. lookup with inherited set also finds the object of the
 * nearest registered superclass or interface.
 */
final class ServiceRegistry extends ServiceProvider {
    private final Hashtable types = new Hashtable();

    public final synchronized void register(Object object, Class forClass, Class type) {
        Hashtable table = (Hashtable) types.get(type);
        if (table == null) {
            types.put(type, table = new Hashtable());
        }
        table.put(forClass, object);
    }

    public final synchronized Object lookup(Class forClass, Class type, boolean inherited) {
        Hashtable table = (Hashtable) types.get(type);
        if (table == null) {
            return null;
        }
        Object found = table.get(forClass);
        // An exact match wins even when inherited is set, and without inherited no scan is made.
        if (found != null || !inherited) {
            return found;
        }
        Class best = null;
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            Class c = (Class) e.nextElement();
            // The key must be a supertype of forClass. It replaces best only when it is a subtype
            // of best, so the most specific match is kept.
            if (c.isAssignableFrom(forClass) && (best == null || best.isAssignableFrom(c))) {
                best = c;
            }
        }
        return best == null ? null : table.get(best);
    }
}
