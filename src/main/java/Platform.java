public abstract class Platform extends LogChain {
    private static volatile Platform instance = new HeapPlatform();
    private static Class efClass;
    private static Class gvClass;

    static {
        new WrapperObject(efClass == null ? (efClass = loadClass("HeapPlatform")) : efClass);
        // 将 Node 类注册到构建器
        Builder.register(new NodeFactory(), gvClass == null ? (gvClass = loadClass("Node")) : gvClass);
    }

    protected Platform() {
    }

    public static Platform getInstance() {
        return instance;
    }

    /**
     * 创建平台渲染器
     */
    protected abstract Allocator createRenderer(Builder builder);

    /**
     * 通过Class.forName加载类
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
