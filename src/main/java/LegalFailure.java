final class LegalFailure implements Handler {
    LegalFailure(LoadFirstTask owner) {
    }

    public final void handle(Object value) {
        GameMidlet.resetView();
    }
}
