/**
 * Handler that, whatever data it gets, asks StatusSender to reveal the hand of the seat's id.
 */
final class ShowAction implements Handler {
    private final TradeTableScreen parent;

    private final LayoutConfig seat;

    ShowAction(TradeTableScreen parent, LayoutConfig seat) {
        this.parent = parent;
        this.seat = seat;
    }

    public final void handle(Object data) {
        StatusSender.getInstance();
        StatusSender.revealHand(seat.id);
    }
}
