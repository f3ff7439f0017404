/**
 * A Handler that asks the engine to kick its seat's id, and does nothing for a null seat.
 */
final class ItemClearAction implements Handler {
  private final Seat seat;

  ItemClearAction(PhomGame screen,
                  Seat seat) {
    this.seat = seat;
  }

  public final void handle(Object event) {
    if (this.seat != null) {
      GameMidlet.engine.kick(this.seat.id);
    }
  }
}
