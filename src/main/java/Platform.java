public abstract class Platform extends LogChain {
    private static volatile Platform instance = new HeapPlatform();
    private static Class heapPlatformClass;
    private static Class nodeClass;

    static {
        new WrapperObject(heapPlatformClass == null ? (heapPlatformClass = loadClass("HeapPlatform")) : heapPlatformClass);
        // Registers a builder of Node objects for the Node class
        Builder.register(new NodeFactory(), nodeClass == null ? (nodeClass = loadClass("Node")) : nodeClass);
    }

    protected Platform() {
    }

    public static Platform getInstance() {
        return instance;
    }

    /**
     * Creates the allocator that hands out the builder's objects
     */
    protected abstract Allocator createAllocator(Builder builder);

    /**
     * Loads a class through Class.forName
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
