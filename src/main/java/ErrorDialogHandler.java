/**
 * Shows the fetched terms text under the 159 title (LoadFirstTask's success), or the 160 text when
 * none came.
 */
final class ErrorDialogHandler implements Handler {

    ErrorDialogHandler(LoadFirstTask notused) {
    }

    public final void handle(Object text) {
        GameMidlet.cancelPendingDialog();
        // The alert uses key 159; the message is the passed object, which must be a String, or the
        // 160 text when it is null.
        GameMidlet.showScrollText("159", PropertiesLoader.lookup("159"), 
            text == null ? PropertiesLoader.lookup("160") : (String) text, null);
    }
}
