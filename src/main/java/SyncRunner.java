/**
 * Eagerly created singleton whose runNow runs the given task directly on the calling thread.
 */
public final class SyncRunner {
    private static SyncRunner instance = new SyncRunner();

    private SyncRunner() {
    }

    public static SyncRunner getInstance() {
        return instance;
    }

    public static void runNow(Runnable task) {
        task.run();
    }
}
