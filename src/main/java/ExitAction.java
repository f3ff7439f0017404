final class ExitAction implements Handler {
    ExitAction(CommandActions owner) {
    }

    public final void handle(Object value) {
        CommandActions.markConnected(true);
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
    }
}
