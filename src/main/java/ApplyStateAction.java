final class ApplyStateAction implements Handler {
   private final String name;
   private final byte state;
   private final ProfileEditor panel;

   ApplyStateAction(ProfileEditor panel, String name, byte state) {
      this.panel = panel;
      this.name = name;
      this.state = state;
   }

   public final void handle(Object source) {
      ProfileEditor.getTextField(this.panel).setText(this.name);
      ProfileEditor.getRequest(this.panel).province = this.state;
      this.panel.setProfile(ProfileEditor.getRequest(this.panel));
   }
}
