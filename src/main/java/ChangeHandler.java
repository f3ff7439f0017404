final class ChangeHandler implements Handler {
   private final ActionPanel panel;

   ChangeHandler(ActionPanel panel) {
      this.panel = panel;
   }

   public final void handle(Object source) {
   }
}
