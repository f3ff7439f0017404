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
        GameMidlet.closeDialog();
        GameMidlet.showMessage(PropertiesLoader.lookup("243"));
    }

}
