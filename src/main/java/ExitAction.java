/**
 * When handled, sets the ignore-invites flag, then dismisses the active dialog of the current
 * screen, which it casts to MenuScreen.
 */
final class ExitAction implements Handler {
    ExitAction(CommandActions owner) {
    }

    public final void handle(Object value) {
        CommandActions.setIgnoreInvites(true);
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
    }
}
