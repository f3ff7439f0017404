final class ItemSelectAction implements Handler {
  private final Cell2 item;

  ItemSelectAction(RoomListScreen screen, Cell2 item) {
    this.item = item;
  }

  public final void handle(Object event) {
    BoardListScreen.selectedRoom = item;
    GameMidlet.showLoading(true);
    GameMidlet.engine.openBoard(BoardListScreen.selectedRoom.id);
  }
}
