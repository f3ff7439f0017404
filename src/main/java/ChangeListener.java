final class ChangeListener implements Handler {
    ChangeListener(Preferences preferences) {
    }

    public final void handle(Object obj) {
        GameMidlet.setRunning(true);
        GameMidlet.engine.save(Preferences.lastKey, Preferences.lastValue);
    }
}
