/**
 * Closes the open dialog and shows message 243; the constructor ignores its handler and handle
 * ignores its argument.
 */
final class ConfirmCallback implements Handler
{
    ConfirmCallback(DeleteChoiceHandler handler)
    {
    }

    /**
     * {@inheritDoc.}
     */
    public final void handle(Object o)
    {
        GameMidlet.cancelPendingDialog();
        GameMidlet.showNotice(PropertiesLoader.lookup("243"));
    }

}
