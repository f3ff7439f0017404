final class CheckItemAction implements Handler {
   private final MenuItem item;
   private final byte screen;
   private final ActionPanel panel;

   CheckItemAction(ActionPanel panel, MenuItem item, byte screen) {
      this.panel = panel;
      this.item = item;
      this.screen = screen;
   }

   public final void handle(Object source) {
      int index;
      if((index = ActionPanel.getList(this.panel).indexOf(this.item.itemId)) == -1) {
         GameMidlet.resetScreen();
         GameMidlet.engine.openScreen(this.screen);
      } else {
         ActionPanel.getList(this.panel).select(index);
      }
   }
}
