/**
 * Runs startup: sets the default language, runs setup and restores the server list, then loads the
 * saved user and pass records into Preferences. Errors are ignored, and rememberLogin is true only
 * when a username was found.
 */
final class AppStarter implements Handler {

    public final void handle(Object object) {
        GameMidlet.setDefaultLanguage();
        GameMidlet.setup();

        try {
            GameMidlet.engine.restoreServerList();
        } catch (Exception exception) {}

        try {
            Preferences.username = RecordStore2.readText("user");
            Preferences.password = RecordStore2.readText("pass");
        } catch (Exception exception1) {}

        if (Preferences.username != null) {
            GameMidlet.rememberLogin = true;
        } else {
            GameMidlet.rememberLogin = false;
        }
    }
}
