/**
 * Dialog handler for error messages
 */
final class ErrorDialogHandler implements Handler {

    ErrorDialogHandler(LoadFirstTask notused) {
    }

    public final void handle(Object error) {
        GameMidlet.cancelPendingDialog();
        // The alert uses key 159; the message is the passed object, which must be a String, or the
        // 160 text when it is null.
        GameMidlet.showScrollText("159", PropertiesLoader.lookup("159"), 
            error == null ? PropertiesLoader.lookup("160") : (String) error, null);
    }
}
