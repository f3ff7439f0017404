/**
 * Dialog that collects text in one of two shapes: a single field below a wrapped message near the
 * screen bottom, or a titled form of hinted fields centred on screen. The singleInput flag decides
 * which field getInputText reads and which decoration paintContent draws.
 */
public final class MessageDialog extends Dialog {
   private InputField[] inputs;
   private String[] lines;
   public InputField inputField;

   private boolean singleInput = false;
   private int inputCount;
   private TextLabel titleLabel;

   public final String getInputText(int index) {
      // In single-input mode the index is ignored; otherwise it must be below the field count.
      return this.inputField != null ? this.inputField.getText() : this.inputs[index].getText();
   }

   public MessageDialog(String message, Command2 leftCommand, Command2 rightCommand, int inputType) {
      // Starts 69 pixels high and 8 pixels in from each side, with its bottom edge lineHeight plus
      // spacing above the screen bottom.
      super(8, Display3.height - Layout.lineHeight - 69 - Layout.spacing, Display3.width - 16, 69);
      this.padding = Layout.spacing;
      this.inputCount = 0;
      this.singleInput = true;
      this.inputField = new InputField();
      this.inputField.font = Fonts.inputFont;
      this.inputField.setBounds(0, this.height - Layout.lineHeight - 2 * (this.padding + this.margin), this.width - 2 * (this.padding + this.margin), Layout.lineHeight);
      this.addChild(this.inputField);
      this.leftCommand = leftCommand;
      this.rightCommand = rightCommand;
      this.inputField.inputType = inputType;
      this.inputField.setText("");
      this.lines = Fonts.defaultFont.wrap(message, this.width - 2 * (this.padding + this.margin));
      // The dialog grows to fit only from 70 up, and y stays where it was set. Example: 3 lines of
      // 14 pixels, a 20-pixel field and padding plus margin of 5 give 42 + 20 + 10 = 72.
      this.contentSize.height = this.lines.length * Fonts.defaultFont.getHeight() + this.inputField.height + 2 * (this.padding + this.margin);
      if(this.contentSize.height >= 70) {
         this.height = this.contentSize.height;
      }

      this.focusedChild = this.inputField;
   }

   public MessageDialog(String title, String[] hints, int[] inputTypes, Command2 leftCommand, Command2 rightCommand) {
      // Each hint adds one and a half line heights, on top of five spacings and the command bar.
      // hints needs at least as many entries as inputTypes, and inputTypes needs at least one
      // entry for the focus line below.
      super(Display3.width / 10, 100, 4 * Display3.width / 5, (Layout.lineHeight + (Layout.lineHeight >> 1)) * hints.length + (Layout.spacing << 2) + Layout.spacing + Layout.commandBarHeight);
      this.padding = Layout.spacing;
      this.inputCount = inputTypes.length;
      this.inputs = new InputField[this.inputCount];
      this.singleInput = false;
      if(title != null) {
         this.titleLabel = new TextLabel(title, Fonts.defaultFont);
         this.titleLabel.padding = 0;
         this.titleLabel.setBounds(0, 0, this.width, Layout.lineHeight);
         // centred horizontally, anchored at the top
         this.titleLabel.alignment = 17;
         this.addChild(this.titleLabel);
      }

      for(int i = 0; i < this.inputCount; ++i) {
         // The shift binds looser than the addition, so twice padding plus margin is subtracted
         // from the width.
         this.inputs[i] = new InputField(0, Layout.lineHeight + (Layout.lineHeight >> 1) + (Layout.spacing << 1) * i, this.width - (this.padding + this.margin << 1), Layout.lineHeight + (Layout.lineHeight >> 1));
         this.inputs[i].inputType = inputTypes[i];
         this.inputs[i].font = Fonts.inputFont;
         this.inputs[i].hint = hints[i];
         this.addChild(this.inputs[i]);
      }

      this.leftCommand = leftCommand;
      this.rightCommand = rightCommand;
      this.setLayoutMode(1);
      this.focusedChild = this.inputs[0];
      this.y = (Display3.height - this.height) / 2;
   }

   public final void paintContent() {
      super.paintContent();
      if(!this.singleInput) {
         // Two mirrored one-pixel gradients draw a rule under the title: accent to -1 on the left
         // half, then -1 back to accent on the right.
         Draw.drawGradient(Display3.graphics, Layout.accentColor, -1, this.padding, -this.scrollY + Layout.lineHeight - 6, (this.width >> 1) - this.padding, 1, true);
         Draw.drawGradient(Display3.graphics, -1, Layout.accentColor, (this.width >> 1) - this.padding, -this.scrollY + Layout.lineHeight - 6, (this.width >> 1) - this.padding, 1, true);
      } else {
         // Centres the message block in the space above the field: a field at y 40 with 2 lines of
         // 14 pixels starts at 20 - 14 = 6.
         int lineY = (this.inputField.y >> 1) - (this.lines.length * Fonts.defaultFont.getHeight() >> 1);

         for(int i = 0; i < this.lines.length; ++i) {
            Fonts.defaultFont.drawString(this.lines[i], (this.width >> 1) - this.padding - this.margin, lineY, 17);
            lineY += Fonts.defaultFont.getHeight();
         }
      }

   }
}
