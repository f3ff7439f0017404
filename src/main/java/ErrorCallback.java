/**
 * Closes the dialog and shows message 242, then builds a string from the handler's item name and
 * the result of GameMidlet.roomInfo.refresh() without keeping the string.
 */
final class ErrorCallback implements Handler
{
    private final DeleteChoiceHandler deleteChoiceHandler;

    ErrorCallback(DeleteChoiceHandler deletechoicehandler)
    {
        deleteChoiceHandler = deletechoicehandler;
    }

    /**
     * {@inheritDoc.}
     */
    public final void handle(Object o)
    {
        GameMidlet.closeDialog();
        GameMidlet.showMessage(PropertiesLoader.lookup("242"));        
        new StringBuffer().append(deleteChoiceHandler.items.name)
            .append(GameMidlet.roomInfo.refresh()).toString();
    }

}
