/**
 * Handler that keeps a profile editor but does nothing with the source passed to handle.
 */
final class ChangeHandler implements Handler {
   private final ProfileEditor editor;

   ChangeHandler(ProfileEditor editor) {
      this.editor = editor;
   }

   public final void handle(Object source) {
   }
}
