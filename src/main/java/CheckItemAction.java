/**
 * Handler for a menu row: if the editor already has a tab titled with the row's text, it selects
 * that tab. Otherwise, when indexOfTitle returns -1, it cancels any pending dialog and asks the
 * engine for the stored game's stats.
 */
final class CheckItemAction implements Handler {
   private final MenuItem row;
   private final byte game;
   private final ProfileEditor editor;

   CheckItemAction(ProfileEditor editor, MenuItem row, byte game) {
      this.editor = editor;
      this.row = row;
      this.game = game;
   }

   public final void handle(Object source) {
      int index;
      if((index = ProfileEditor.getTabs(this.editor).indexOfTitle(this.row.text)) == -1) {
         GameMidlet.cancelPendingDialog();
         GameMidlet.engine.requestGameStats(this.game);
      } else {
         ProfileEditor.getTabs(this.editor).selectTab(index);
      }
   }
}
