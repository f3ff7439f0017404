/** Declines a table invitation: closes the dialog. */
final class CancelAction implements Handler {
    CancelAction(CommandActions actions) {
    }

    public final void handle(Object o) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
    }
}
