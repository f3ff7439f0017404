final class AppStarter implements Handler {

    public final void handle(Object object) {
        Application.prepare();
        Application.setup();

        try {
            Application.engine.load();
        } catch (Exception exception) {}

        try {
            Account.user = Settings.get("user");
            Account.password = Settings.get("pass");
        } catch (Exception exception1) {}

        if (Account.user != null) {
            Application.paused = true;
        } else {
            Application.paused = false;
        }
    }
}
