/**
 * Handler that, when run, asks the game engine to send a transfer of the stored amount to the
 * stored recipient, whatever parameter it gets.
 */
final class CommandAction implements Handler {
  private final String recipient;
  private final int amount;

  CommandAction(GameMidlet midlet, String recipient, int amount) {
    this.recipient = recipient;
    this.amount = amount;
  }

  public final void handle(Object param) {
    GameMidlet.engine.sendTransfer(this.recipient, this.amount);
  }
}
