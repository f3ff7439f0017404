/**
 * The last entry ("260") of the Xi Zach dealer's seat list: the request of ShowAction for all seats at once.
 */
final class ResetHandler implements Handler {
    ResetHandler(TradeTableScreen parent) {
    }

    public final void handle(Object data) {
        StatusSender.revealHand(-1);
    }
}
