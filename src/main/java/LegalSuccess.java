final class LegalSuccess implements Handler {
    LegalSuccess(LoadFirstTask owner) {
    }

    public final void handle(Object text) {
        GameMidlet.resetView();
        GameMidlet.showScrollText("LEGAL", PropertiesLoader.lookup("194"), (String) text, null);
    }
}
