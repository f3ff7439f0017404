/**
 * Closes open dialogs and shows the 159 alert with the fixed 160 text, ignoring the event source.
 */
final class DefaultErrorDialogHandler implements Handler {

    DefaultErrorDialogHandler(LoadFirstTask notused) {
    }

    public final void handle(Object source) {
        GameMidlet.cancelPendingDialog();
        GameMidlet.showScrollText("159", PropertiesLoader.lookup("159"), PropertiesLoader.lookup("160"), null);
    }
}
