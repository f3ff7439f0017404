final class ChangeHandler implements Handler {
   private final ProfileEditor panel;

   ChangeHandler(ProfileEditor panel) {
      this.panel = panel;
   }

   public final void handle(Object source) {
   }
}
