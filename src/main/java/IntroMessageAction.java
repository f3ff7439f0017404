/**
 * Cancels any pending dialog, then shows the "INTRO" scroll text; a non-null handled message
 * replaces the text looked up under key "161".
 */
final class IntroMessageAction implements Handler {
    IntroMessageAction(LoadSecondTask owner) {
    }

    public final void handle(Object message) {
        GameMidlet.cancelPendingDialog();
        GameMidlet.showScrollText("INTRO", PropertiesLoader.lookup("143"), message == null ? PropertiesLoader.lookup("161") : (String) message, null);
    }
}
