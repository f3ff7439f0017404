/**
 * Abstract registry offering register and lookup by class pairs. Its static initializer installs a
 * ServiceRegistry as the singleton that getInstance returns. A second static block loads it by name,
 * turning ClassNotFoundException into NoClassDefFoundError, and wraps it in PassthroughWrapperB.
 */
public abstract class ServiceProvider {

    private static volatile ServiceProvider instance;

    protected ServiceProvider() {
    }

    public abstract void register(Object object, Class forClass, Class type);

    public abstract Object lookup(Class forClass, Class type, boolean inherited);

    static {
        instance = new ServiceRegistry();
    }

    public static final ServiceProvider getInstance() {
        return instance;
    }

    private static Class providerClass;

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        new PassthroughWrapperB(providerClass == null ? (providerClass = loadClass("ServiceRegistry")) : providerClass);
    }

}
