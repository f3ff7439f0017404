/**
 * Handler that, for a non-null target, shows the loading view, asks the engine for that target's
 * player info and records its name as the selected one.
 */
final class ResumeAction implements Handler {
    private final LayoutConfig target;

    ResumeAction(TradeTableScreen parent, LayoutConfig target) {
        this.target = target;
    }

    public final void handle(Object data) {
        if (target != null) {
            GameMidlet.showLoading();
            GameMidlet.engine.requestPlayerInfo(target.id);
            PlayerSelection.selectedName = target.name;
        }
    }
}
