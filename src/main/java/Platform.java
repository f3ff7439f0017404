public abstract class Platform extends LogChain {
    private static volatile Platform instance = new ef();
    private static Class efClass;
    private static Class gvClass;

    static {
        new WrapperObject(efClass == null ? (efClass = loadClass("ef")) : efClass);
        // 将 gv 类注册到构建器
        Builder.register(new NodeFactory(), gvClass == null ? (gvClass = loadClass("gv")) : gvClass);
    }

    protected Platform() {
    }

    public static Platform getInstance() {
        return instance;
    }

    /**
     * 创建平台渲染器
     */
    protected abstract Renderer createRenderer(Builder builder);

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
