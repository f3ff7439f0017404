/**
 * Popup menu: a framed list of command items
 */
public final class Label extends WidgetGroup implements Handler {

    UiComponent previousFocus;
    public Style normalFont = Fonts.defaultStyle;
    public Style selectedFont = Fonts.defaultStyle;

    public Label() {
        // Only the type 0 command is routed to this label, and handle answers it by hiding the
        // menu; the type 2 and type 1 commands have no handler.
        this.rightCommand = new Command2(0, PropertiesLoader.lookup("127"), this);
        this.middleCommand = new Command2(2, PropertiesLoader.lookup("064"), null);
        this.leftCommand = new Command2(1, "", null);
        this.wrapSelection = true;
        this.hasVerticalScroll = true;
        this.padding = 3;
    }

    /**
     * Paint label border
     */
    protected final void paintBorder() {
        super.paintBorder();
        // Same rounded one-pixel-inset outline as Dialog.
        Display3.graphics.setColor(Layout.colorWhite);
        Display3.graphics.drawRoundRect(0, 0, width - 1, height - 1, Layout.arcSize, Layout.arcSize);
    }

    /**
     * Paint label background and logo
     */
    public final void paintBackground() {
        Display3.graphics.setColor(Layout.panelColor);
        Display3.graphics.fillRect(1, 1, width - 2, height - 2);
        // Anchor 3 centres the logo on the label.
        Display3.graphics.drawImage(MenuScreen.logo, width >> 1, height >> 1, 3);
    }

    /**
     * Return to previous screen
     */
    public static void hideCurrentMenu() {
        ((MenuScreen) Display3.getCurrent()).hideMenu();
    }

    /**
     * Handle key press
     */
    public final boolean handleKeyPressed(int action, int keyCode) {
        // Key codes -3 and -4 are consumed without reaching the group, so they never move the
        // selection.
        if (keyCode == -3 || keyCode == -4) {
            return true;
        }
        return super.handleKeyPressed(action, keyCode);
    }

    /**
     * Handle command events
     */
    public final void handle(Object command) {
        Command2 cmd = (Command2) ((Object[]) command)[0];
        // Only type 0 is acted on; it hides the menu of the current MenuScreen.
        switch (cmd.type) {
            case 0:
                hideCurrentMenu();
                return;
        }
    }
}
