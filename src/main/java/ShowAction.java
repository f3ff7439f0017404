final class ShowAction implements Handler {
    private final TradeTableScreen target;

    private final LayoutConfig source;

    ShowAction(TradeTableScreen parent, LayoutConfig source) {
        this.target = parent;
        this.source = source;
    }

    public final void handle(Object data) {
        StatusSender.getInstance();
        StatusSender.sendStatus(source.id);
    }
}
