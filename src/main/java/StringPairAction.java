final class StringPairAction implements Handler {
    private final String name;
    private final String value;

    StringPairAction(Preferences owner, String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final void handle(Object arg) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.sendLogin(this.name, this.value);
    }
}
