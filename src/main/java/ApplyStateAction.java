final class ApplyStateAction implements Handler {
   private final String name;
   private final byte state;
   private final ActionPanel panel;

   ApplyStateAction(ActionPanel panel, String name, byte state) {
      this.panel = panel;
      this.name = name;
      this.state = state;
   }

   public final void handle(Object source) {
      ActionPanel.getTextField(this.panel).setText(this.name);
      ActionPanel.getRequest(this.panel).state = this.state;
      this.panel.submit(ActionPanel.getRequest(this.panel));
   }
}
