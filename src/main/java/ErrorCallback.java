/**
 * Closes the dialog and shows message 242, then opens the phone's SMS editor with the handler's
 * item keyword and the user name (GameMidlet.sendSms).
 */
final class ErrorCallback implements Handler
{
    private final DeleteChoiceHandler handler;

    ErrorCallback(DeleteChoiceHandler handler)
    {
        this.handler = handler;
    }

    /**
     * {@inheritDoc.}
     */
    public final void handle(Object o)
    {
        GameMidlet.cancelPendingDialog();
        GameMidlet.showNotice(PropertiesLoader.lookup("242"));        
        GameMidlet.sendSms(new StringBuffer().append(handler.option.keyword)
            .append(GameMidlet.user.name).toString());
    }

}
