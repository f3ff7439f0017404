/**
 * A Handler that stores its room as the selected room, shows the loading indicator, then asks the
 * engine to open that room's board by id.
 */
final class ItemSelectAction implements Handler {
  private final Cell2 room;

  ItemSelectAction(RoomListScreen screen, Cell2 room) {
    this.room = room;
  }

  public final void handle(Object event) {
    BoardListScreen.selectedRoom = room;
    GameMidlet.showLoading(true);
    GameMidlet.engine.openBoard(BoardListScreen.selectedRoom.id);
  }
}
