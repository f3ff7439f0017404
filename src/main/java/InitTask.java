/**
 * Runnable that calls the engine's connect and then cancels any pending dialog.
 */
final class InitTask implements Runnable {
    public final void run() {
        GameMidlet.engine.connect();
        GameMidlet.cancelPendingDialog();
    }
}
