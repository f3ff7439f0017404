final class CommandAction implements Handler {
  private final String commandName;
  private final int commandIndex;

  CommandAction(GameMidlet midlet, String commandName, int commandIndex) {
    this.commandName = commandName;
    this.commandIndex = commandIndex;
  }

  public final void handle(Object param) {
    GameMidlet.engine.sendTransfer(this.commandName, this.commandIndex);
  }
}
