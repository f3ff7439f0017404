public final class MessageDialog extends Dialog {
   private InputField[] inputs;
   private String[] lines;
   public InputField input;

   private boolean singleInput = false;
   private int inputCount;
   private TextLabel titleLabel;

   public final String getText(int index) {
      return this.input != null ? this.input.getText() : this.inputs[index].getText();
   }

   public MessageDialog(String message, Command2 leftCommand, Command2 rightCommand, int constraints) {
      super(8, Display3.screenHeight - Layout.lineHeight - 69 - Layout.spacing, Display3.screenWidth - 16, 69);
      this.padding = Layout.spacing;
      this.inputCount = 0;
      this.singleInput = true;
      this.input = new InputField();
      this.input.font = Fonts.inputFont;
      this.input.setBounds(0, this.height - Layout.lineHeight - 2 * (this.padding + this.border), this.width - 2 * (this.padding + this.border), Layout.lineHeight);
      this.add(this.input);
      this.leftCommand = leftCommand;
      this.rightCommand = rightCommand;
      this.input.constraints = constraints;
      this.input.setText("");
      this.lines = Fonts.defaultFont.wrapText(message, this.width - 2 * (this.padding + this.border));
      this.bounds.height = this.lines.length * Fonts.defaultFont.getHeight() + this.input.height + 2 * (this.padding + this.border);
      if(this.bounds.height >= 70) {
         this.height = this.bounds.height;
      }

      this.focused = this.input;
   }

   public MessageDialog(String title, String[] labels, int[] constraints, Command2 leftCommand, Command2 rightCommand) {
      super(Display3.screenWidth / 10, 100, 4 * Display3.screenWidth / 5, (Layout.lineHeight + (Layout.lineHeight >> 1)) * labels.length + (Layout.spacing << 2) + Layout.spacing + Layout.commandBarHeight);
      this.padding = Layout.spacing;
      this.inputCount = constraints.length;
      this.inputs = new InputField[this.inputCount];
      this.singleInput = false;
      this.hasFields = true;
      if(title != null) {
         this.titleLabel = new TextLabel(title, Fonts.defaultFont);
         this.titleLabel.padding = 0;
         this.titleLabel.setBounds(0, 0, this.width, Layout.lineHeight);
         // centred horizontally, anchored at the top
         this.titleLabel.alignment = 17;
         this.add(this.titleLabel);
      }

      for(int i = 0; i < this.inputCount; ++i) {
         this.inputs[i] = new InputField(0, Layout.lineHeight + (Layout.lineHeight >> 1) + (Layout.spacing << 1) * i, this.width - (this.padding + this.border << 1), Layout.lineHeight + (Layout.lineHeight >> 1));
         this.inputs[i].constraints = constraints[i];
         this.inputs[i].font = Fonts.inputFont;
         this.inputs[i].hint = labels[i];
         this.add(this.inputs[i]);
      }

      this.leftCommand = leftCommand;
      this.rightCommand = rightCommand;
      this.setMode(1);
      this.focused = this.inputs[0];
      this.y = (Display3.screenHeight - this.height) / 2;
   }

   @Override
   public final void paint() {
      super.paint();
      if(!this.singleInput) {
         Draw.drawGradient(Display3.graphics, Layout.accentColor, -1, this.padding, -this.scrollY + Layout.lineHeight - 6, (this.width >> 1) - this.padding, 1, true);
         Draw.drawGradient(Display3.graphics, -1, Layout.accentColor, (this.width >> 1) - this.padding, -this.scrollY + Layout.lineHeight - 6, (this.width >> 1) - this.padding, 1, true);
      } else {
         int lineY = (this.input.top >> 1) - (this.lines.length * Fonts.defaultFont.getHeight() >> 1);

         for(int i = 0; i < this.lines.length; ++i) {
            Fonts.defaultFont.drawString(this.lines[i], (this.width >> 1) - this.padding - this.border, lineY, 17);
            lineY += Fonts.defaultFont.getHeight();
         }
      }

   }
}
