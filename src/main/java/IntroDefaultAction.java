/**
 * Cancels any pending dialog, then shows the "INTRO" scroll text using the texts looked up under
 * keys "143" and "161".
 */
final class IntroDefaultAction implements Handler {
    IntroDefaultAction(LoadSecondTask owner) {
    }

    public final void handle(Object value) {
        GameMidlet.cancelPendingDialog();
        GameMidlet.showScrollText("INTRO", PropertiesLoader.lookup("143"), PropertiesLoader.lookup("161"), null);
    }
}
