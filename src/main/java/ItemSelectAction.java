final class ItemSelectAction implements Handler {
  private final Cell2 item;

  ItemSelectAction(RoomListScreen screen, Cell2 item) {
    this.item = item;
  }

  public final void handle(Object event) {
    BoardListScreen.selectedBoard = item;
    GameMidlet.showLoading(true);
    GameMidlet.engine.openBoard((int) BoardListScreen.selectedBoard.type);
  }
}
