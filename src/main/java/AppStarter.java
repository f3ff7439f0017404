final class AppStarter implements Handler {

    public final void handle(Object object) {
        GameMidlet.setDefaultDifficulty();
        GameMidlet.setup();

        try {
            GameMidlet.engine.restoreServerList();
        } catch (Exception exception) {}

        try {
            Preferences.username = RecordStore2.readText("user");
            Preferences.password = RecordStore2.readText("pass");
        } catch (Exception exception1) {}

        if (Preferences.username != null) {
            GameMidlet.paused = true;
        } else {
            GameMidlet.paused = false;
        }
    }
}
