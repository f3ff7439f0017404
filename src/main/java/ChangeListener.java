/**
 * Ignores the event object, shows the loading indicator, then sends a register request with the
 * username and password held in Preferences.
 */
final class ChangeListener implements Handler {
    ChangeListener(Preferences preferences) {
    }

    public final void handle(Object obj) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.sendRegister(Preferences.username, Preferences.password);
    }
}
