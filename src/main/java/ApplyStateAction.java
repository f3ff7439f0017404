/**
 * Handler that, when fired, shows the stored province name on the editor's province label, writes
 * the province code into the editor's profile, then passes that same profile object to setProfile.
 */
final class ApplyStateAction implements Handler {
   private final String name;
   private final byte province;
   private final ProfileEditor editor;

   ApplyStateAction(ProfileEditor editor, String name, byte province) {
      this.editor = editor;
      this.name = name;
      this.province = province;
   }

   public final void handle(Object source) {
      ProfileEditor.getProvinceLabel(this.editor).setText(this.name);
      ProfileEditor.getProfile(this.editor).province = this.province;
      this.editor.setProfile(ProfileEditor.getProfile(this.editor));
   }
}
