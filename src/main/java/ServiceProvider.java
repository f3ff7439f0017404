/**
 * Abstract registry offering register and lookup by class pairs. Its static initializer installs a
 * ServiceRegistry as the singleton that getInstance returns. A second static block loads it by name,
 * turning ClassNotFoundException into NoClassDefFoundError, and wraps it in PassthroughWrapperB.
 */
public abstract class ServiceProvider {

    private static volatile ServiceProvider instance;

    protected ServiceProvider() {
    }

    public abstract void register(Object paramObject, Class paramClass1, Class paramClass2);

    public abstract Object lookup(Class paramClass1, Class paramClass2, boolean paramBoolean);

    static {
        instance = new ServiceRegistry();
    }

    public static final ServiceProvider getInstance() {
        return instance;
    }

    private static Class providerClass;

    private static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        new PassthroughWrapperB(providerClass == null ? (providerClass = loadClass("ServiceRegistry")) : providerClass);
    }

}
