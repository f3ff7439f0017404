/**
 * Stores a user and password; when handled, it shows the loading state and sends them to the
 * engine as a login.
 */
final class StringPairAction implements Handler {
    private final String user;
    private final String password;

    StringPairAction(Preferences owner, String user, String password) {
        this.user = user;
        this.password = password;
    }

    public final void handle(Object arg) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.sendLogin(this.user, this.password);
    }
}
