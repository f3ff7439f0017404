final class ItemClearAction implements Handler {
  private final Seat item;

  ItemClearAction(PhomGame paramPlayerSelectionMenu,
                  Seat paramPlayerListItem) {
    this.item = paramPlayerListItem;
  }

  public final void handle(Object paramObject) {
    if (this.item != null) {
      GameMidlet.engine.kick(this.item.id);
    }
  }
}
