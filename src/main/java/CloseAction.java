/**
 * Handler that asks the GameMidlet engine to kick the target's id, and does nothing when no target
 * is set.
 */
final class CloseAction implements Handler {
    private final LayoutConfig target;

    CloseAction(TradeTableScreen parent, LayoutConfig target) {
        this.target = target;
    }

    public final void handle(Object data) {
        if (target != null) {
            GameMidlet.engine.kick(target.id);
        }
    }
}
