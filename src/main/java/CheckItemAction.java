final class CheckItemAction implements Handler {
   private final MenuItem item;
   private final byte screen;
   private final ProfileEditor panel;

   CheckItemAction(ProfileEditor panel, MenuItem item, byte screen) {
      this.panel = panel;
      this.item = item;
      this.screen = screen;
   }

   public final void handle(Object source) {
      int index;
      if((index = ProfileEditor.getList(this.panel).indexOfTitle(this.item.text)) == -1) {
         GameMidlet.cancelPendingDialog();
         GameMidlet.engine.sendBlockInvite(this.screen);
      } else {
         ProfileEditor.getList(this.panel).selectTab(index);
      }
   }
}
