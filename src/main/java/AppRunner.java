/**
 * Runs a handler once on a thread of its own, after a delay.
 */
public final class AppRunner implements Runnable {
    private final Handler handler;
    private int delay;

    public AppRunner(Handler handler) {
        this.handler = handler;
    }

    public final void start(int delayMs) {
        delay = delayMs;
        new Thread(this).start();
    }

    public final void run() {
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
        handler.handle(null);
    }
}
