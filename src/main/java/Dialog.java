/**
 * Dialog widget extending container
 */
public class Dialog extends WidgetGroup {

    public UiComponent selectedItem;
    public boolean dismissed = false;
    /** Focus to give back when the dialog closes. */
    public UiComponent previousFocus;
    /** A persistent dialog stays open when its screen is left. */
    public boolean persistent;

    public Dialog() {
        this(0, 0, 0, 0);
    }

    public Dialog(int x, int y, int width, int height) {
        super(x, y, width, height);
        // Selection wraps at the ends, and content sits 3 pixels in from the edge.
        this.wrapSelection = true;
        this.padding = 3;
    }

    /**
     * Open dialog from another dialog
     */
    public final void openDialog(Dialog previous) {
        ((MenuScreen) Display3.getCurrent()).showDialog(this);
    }

    /**
     * Show dialog
     */
    public final void show(boolean closeCurrent) {
        // With closeCurrent set and a dialog already open, that dialog is dismissed first;
        // otherwise it is left alone.
        if (closeCurrent && MenuScreen.activeDialog != null) {
            ((MenuScreen) Display3.current).dismissActiveDialog();
        }
        ((MenuScreen) Display3.current).showDialog(this);
    }

    /**
     * Close dialog
     */
    public final void close() {
        ((MenuScreen) Display3.current).removeDialog(this);
    }

    /**
     * Paint dialog border
     */
    protected void paintBorder() {
        super.paintBorder();
        Display3.graphics.setColor(Layout.colorWhite);
        // Rounded outline with 6-pixel arcs, inset by one pixel so it fits inside width and
        // height.
        Display3.graphics.drawRoundRect(0, 0, width - 1, height - 1, Layout.arcSize, Layout.arcSize);
    }

    /**
     * Paint dialog background and logo
     */
    public void paintBackground() {
        Display3.graphics.setColor(Layout.panelColor);
        // The fill leaves a one-pixel edge for the outline; anchor 3 is HCENTER|VCENTER, so the
        // logo is centred on the dialog.
        Display3.graphics.fillRect(1, 1, width - 2, height - 2);
        Display3.graphics.drawImage(MenuScreen.logo, width >> 1, height >> 1, 3);
    }

    /**
     * Handle key press
     */
    public boolean handleKeyPressed(int action, int keyCode) {
        // Always returns true, so a key press never reaches anything behind an open dialog.
        super.handleKeyPressed(action, keyCode);
        return true;
    }

    /**
     * Show message dialog without closing the current one
     */
    public static void showMessage(String message, Command2 leftCmd, Command2 centerCmd, Command2 rightCmd) {
        // Keeps any dialog that is already open.
        showMessage(message, leftCmd, centerCmd, rightCmd, false);
    }

    /**
     * Show message dialog, optionally closing the current one
     */
    public static void showMessage(String message, Command2 leftCmd, Command2 centerCmd, Command2 rightCmd, boolean closeCurrent) {
        new MessageDialog2(message, leftCmd, centerCmd, rightCmd, 0).show(closeCurrent);
    }

    /**
     * Show confirmation dialog
     */
    public static void showConfirm(String message, Command2 yesCmd, Command2 noCmd, Command2 defaultCmd, boolean closeCurrent) {
        // yesCmd on the left soft key, noCmd in the middle, defaultCmd on the right; 1 is the plain panel style.
        new MessageDialog2(message, yesCmd, noCmd, defaultCmd, 1).show(closeCurrent);
    }
}
