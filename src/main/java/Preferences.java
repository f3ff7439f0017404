/*
 * Login and registration screen with user, password and confirm fields plus a toggle panel, laid
 * out against Display3 and prefilled from RecordStore2. handle receives an Object array whose
 * first element is the pressed Command2 and dispatches by reference. The static mode decides
 * whether the middle command logs in (0) or registers (1). A valid submit stores the credentials
 * in the static username and password. It then sends them at once over GameMidlet.engine, or, when
 * disconnected, installs a listener carrying the request and calls connect. The remaining commands
 * chain dialogs for the text-input, menu, about, support and exit flows.
 */
import java.util.Vector;

public final class Preferences extends MenuScreen implements Handler {
    public static String username;
    public static String password;
    public static String versionText;
    private static String recoverName;
    private InputField userField;
    private InputField passField;
    private InputField confirmField;
    private MenuItem rememberItem;
    private int fieldX;
    private int fieldWidth;
    private int scrollOffset;
    private int targetScroll;
    /**
     * Static, so the chosen mode outlives any single Preferences instance.
     */
    private static byte mode = 0;
    /**
     * handle recognises commands only by reference against these statics, which each constructor
     * call replaces.
     */
    private static Command2 loginButton;
    private static Command2 registerButton;
    private static Command2 forgotButton;
    private static Command2 forgotOkButton;
    private static Command2 forgotYesButton;
    private static Command2 forgotNoButton;
    private static Command2 aboutButton;
    private static Command2 exitButton;
    public static Command2 exitYesButton;

    /**
     * Slides back to position 0, re-runs updateLayout and repaints the user field.
     */
    public final void reset() {
        super.slideTo(0, true);
        this.updateLayout();
        this.userField.requestFocus();
    }

    public Preferences() {
        super(true);
        this.screenId = "184";
        // The field width is the screen width minus a gap on each side, capped at maxWidth, and
        // fieldX centres it. Example: width 240, itemGap 10, maxWidth 200 gives width 200 and
        // fieldX 20.
        this.fieldWidth = Math.min(Display3.width - (Layout.itemGap << 1), Display3.maxWidth);
        this.fieldX = Display3.width - this.fieldWidth >> 1;
        // Screens under 240 high pull the user field closer to Display3.centerY by 2*inset; taller
        // ones push it further out by inset. Every field is 1.5 item widths high.
        if (Display3.height < 240) {
            this.userField = new InputField(this.fieldX, Display3.centerY - (Layout.itemWidth << 1) + (Layout.inset << 1), this.fieldWidth, Layout.itemWidth + (Layout.itemWidth >> 1));
        } else {
            this.userField = new InputField(this.fieldX, Display3.centerY - (Layout.itemWidth << 1) - Layout.inset, this.fieldWidth, Layout.itemWidth + (Layout.itemWidth >> 1));
        }

        this.userField.inputType = 3;
        this.userField.hint = PropertiesLoader.lookup("085");
        this.passField = new InputField(this.fieldX, Display3.centerY, this.fieldWidth, Layout.itemWidth + (Layout.itemWidth >> 1));
        this.passField.hint = PropertiesLoader.lookup("084");
        this.passField.inputType = 2;
        if (Display3.height < 240) {
            this.confirmField = new InputField(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) - (Layout.inset << 1), this.fieldWidth, Layout.itemWidth + (Layout.itemWidth >> 1));
        } else {
            this.confirmField = new InputField(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) + Layout.inset, this.fieldWidth, Layout.itemWidth + (Layout.itemWidth >> 1));
        }

        this.confirmField.inputType = 2;
        this.confirmField.hint = PropertiesLoader.lookup("084");
        this.rememberItem = new MenuItem(1);
        this.rememberItem.setText("  " + PropertiesLoader.lookup("197"));
        this.rememberItem.setImage(Fonts.checkBoxImage, new PacketCodec(0, 0, Fonts.checkBoxImage.getWidth(), Fonts.checkBoxImage.getWidth() + 2));
        // rememberItem takes the same position as confirmField. Register mode enables confirmField
        // and disables rememberItem; switching back to login re-enables rememberItem.
        if (Display3.height < 240) {
            this.rememberItem.setBounds(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) - (Layout.inset << 1), this.fieldWidth, this.rememberItem.height);
        } else {
            this.rememberItem.setBounds(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) + Layout.inset, this.fieldWidth, this.rememberItem.height);
        }

        this.updateLayout();
        registerButton = new Command2(PropertiesLoader.lookup("185"), this);
        this.middleCommand = loginButton = new Command2(PropertiesLoader.lookup("184"), this);
        this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
        forgotButton = new Command2(PropertiesLoader.lookup("198"), this);
        forgotOkButton = new Command2(PropertiesLoader.lookup("035"), this);
        forgotYesButton = new Command2(PropertiesLoader.lookup("019"), this);
        forgotNoButton = new Command2(PropertiesLoader.lookup("020"), this);
        aboutButton = new Command2(PropertiesLoader.lookup("254"), this);
        exitButton = new Command2(PropertiesLoader.lookup("031"), this);
        // exitYesButton uses the same label key as forgotYesButton, but it is a separate object, and
        // handle tells the two apart by reference.
        exitYesButton = new Command2(PropertiesLoader.lookup("019"), this);
        this.rootContainer = new WidgetGroup(0, 0, Display3.width, Display3.height);
        this.rootContainer.addChild(this.userField);
        this.rootContainer.addChild(this.passField);
        this.rootContainer.addChild(this.confirmField);
        this.rootContainer.addChild(this.rememberItem);
        this.rootContainer.wrapSelection = true;

        this.userField.setText(RecordStore2.readText("user"));
        this.passField.setText(RecordStore2.readText("pass"));
        // The hint appears only while GameMidlet.showRegisterHint is set and no user is saved; clearing the
        // flag keeps it from repeating.
        if (GameMidlet.showRegisterHint && "".equals(this.userField.getText())) {
            ((MenuScreen) Display3.getCurrent()).showProgress("Nếu chưa có tài khoản, bạn hãy chọn Menu - Đăng ký để đăng ký miễn phí");
            GameMidlet.showRegisterHint = false;
        }

        // The panel starts toggled when a user name was saved. A login copies its state into
        // GameMidlet.rememberLogin, and activating it fires loginButton.
        this.rememberItem.selected = this.userField.getText().length() > 0;
        this.rememberItem.rightCommand = loginButton;
        this.rootContainer.moveFocusFrom(this.confirmField);
        // Screens at least 176 high get a larger target scroll, which update eases
        // toward.
        if (Display3.height >= 176) {
            this.targetScroll = Layout.itemWidth + (Layout.itemGap << 1);
        } else {
            this.targetScroll = Layout.itemWidth + Layout.inset;
        }

    }

    /**
     * The caller must set engine.listener first, so the pending credentials wait until InitTask,
     * which runs on its own thread, finishes connecting.
     */
    private static void connect() {
        GameMidlet.showLoading(true);
        (new Thread(new InitTask())).start();
    }

    /**
     * Each call closes half the remaining gap between scrollOffset and targetScroll. Example: from
     * -40 toward 30 it goes to -5, then 12.
     */
    public final void update() {
        super.update();
        if (this.targetScroll != this.scrollOffset) {
            this.scrollOffset += this.targetScroll - this.scrollOffset >> 1;
        }

    }

    public final void paintContent() {
        // Anchor 24 is TOP | RIGHT, so the version text hugs the top-right corner with a 2-pixel margin.
        Fonts.boldFont.drawString(versionText, Display3.width - 2, 0, 24);
        int logoX = Display3.centerX;
        int logoY = this.userField.y - Layout.inset;
        // Anchor 33 is BOTTOM | HCENTER: the logo is centred on Display3.centerX with its bottom
        // inset above the user field.
        Display3.graphics.drawImage(ImageAssets.logo, logoX, logoY, 33);
        Display3.graphics.setColor(Layout.colorWhite);
        super.paintContent();
    }

    /**
     * Puts all four widgets at y = -fieldX and restarts scrollOffset at minus the logo height.
     */
    private void updateLayout() {
        this.userField.y = -this.fieldX;
        this.passField.y = -this.fieldX;
        this.confirmField.y = -this.fieldX;
        this.rememberItem.y = -this.fieldX;
        this.scrollOffset = -ImageAssets.logo.getHeight();
    }

    public final void handle(Object o) {
        Command2 source = (Command2) ((Object[]) o)[0];
        if (source == registerButton) {
            // In register mode the trimmed, lower-cased user name and the password must be
            // non-empty and the confirmation must match. Checks run in that order and only the
            // first failure is shown; the password is not trimmed.
            if (mode == 1) {
                String userName = this.userField.getText().toLowerCase().trim();
                String pass = this.passField.getText();
                String confirm = this.confirmField.getText();
                if (userName.equals("")) {
                    this.userField.requestFocus();
                    GameMidlet.showWarning(PropertiesLoader.lookup("203"));
                } else if (pass.equals("")) {
                    this.passField.requestFocus();
                    GameMidlet.showWarning(PropertiesLoader.lookup("202"));
                } else if (!pass.equals(confirm)) {
                    this.confirmField.requestFocus();
                    GameMidlet.showWarning(PropertiesLoader.lookup("199"));
                } else {
                    username = this.userField.getText().toLowerCase().trim();
                    password = this.passField.getText();
                    if (!GameMidlet.engine.isConnected()) {
                        GameMidlet.engine.listener = new ChangeListener(this);
                        connect();
                    } else {
                        GameMidlet.showLoading();
                        GameMidlet.engine.sendRegister(username, password);
                    }

                }
            } else {
                // Pressing register in login mode only switches the screen to register mode; a
                // second press submits.
                this.middleCommand = registerButton;
                mode = 1;
                this.confirmField.enabled = true;
                this.rememberItem.enabled = false;
                this.updateLayout();
            }
        } else if (source == loginButton) {
            // In register mode, login switches back without submitting; in login mode it validates
            // and sends.
            if (mode != 0) {
                mode = 0;
                this.rootContainer.moveFocusFrom(this.confirmField);
                this.rememberItem.enabled = true;
                this.middleCommand = loginButton;
                this.updateLayout();
            } else {
                String userName = this.userField.getText().toLowerCase().trim();
                String pass = this.passField.getText();
                if (userName.equals("")) {
                    this.userField.requestFocus();
                    Dialog.showMessage(PropertiesLoader.lookup("201"), null, GameMidlet.okCommand, null);
                } else if (pass.equals("")) {
                    this.passField.requestFocus();
                    Dialog.showMessage(PropertiesLoader.lookup("202"), null, GameMidlet.okCommand, null);
                } else {
                    GameMidlet.rememberLogin = this.rememberItem.selected;
                    username = userName;
                    password = pass;
                    if (!GameMidlet.engine.isConnected()) {
                        GameMidlet.engine.listener = new StringPairAction(this, userName, pass);
                        connect();
                    } else {
                        GameMidlet.showLoading();
                        GameMidlet.engine.sendLogin(username, password);
                    }

                }
            }
        } else if (source != forgotYesButton) {
            if (source == forgotNoButton) {
                GameMidlet.showNotice(PropertiesLoader.lookup("207"), true);
            } else {
                MessageDialog dialog;
                if (source == forgotOkButton) {
                    // Assumes the active dialog is a MessageDialog. Its text is kept in
                    // recoverName, and non-empty text leads to a confirmation that offers
                    // forgotYesButton and forgotNoButton.
                    dialog = (MessageDialog) MenuScreen.activeDialog;
                    recoverName = dialog.inputField.getText();
                    if (recoverName != null && recoverName.length() != 0) {
                        Dialog.showMessage(PropertiesLoader.lookup("208"), forgotYesButton, null, forgotNoButton, true);
                    } else {
                        GameMidlet.showNotice(PropertiesLoader.lookup("209"), true);
                    }
                } else if (source == forgotButton) {
                    // The input dialog's confirm command is forgotOkButton and it is prefilled with
                    // the user name, so confirming feeds the forgotOkButton branch above.
                    dialog = GameMidlet.showDialog(new StringBuffer().append(PropertiesLoader.lookup("209")).append(":").toString(), forgotOkButton, null, 3);
                    dialog.inputField.setText(this.userField.getText());
                } else if (source == leftCommand) {
                    LobbyClient.helpUrl = "http://help.example/help.txt";
                    Vector menuItems = new Vector();
                    // The first menu entry offers the mode that is not active.
                    menuItems.addElement(mode == 0 ? registerButton : loginButton);
                    menuItems.addElement(forgotButton);
                    menuItems.addElement(GameMidlet.termsCommand);
                    menuItems.addElement(GameMidlet.helpCommand);
                    menuItems.addElement(aboutButton);
                    menuItems.addElement(exitButton);

                    showMenu(menuItems, 0);
                } else if (source == aboutButton) {
                    GameMidlet.showNotice(new StringBuffer().append("Phát triển bởi: ").append(GameMidlet.getAppVendor()).append('\n').append("Tên game: ").append(GameMidlet.getAppName()).append('\n').append(PropertiesLoader.lookup("204")).append(": ").append(GameMidlet.getAppVersion()).toString());
                } else if (source == exitButton) {
                    Dialog.showMessage(PropertiesLoader.lookup("236"), exitYesButton, null, GameMidlet.backCommand);
                } else if (source == exitYesButton) {
                    // A ProtocolException from disconnect is only printed, so the dialog is still
                    // dismissed and the game restarts.
                    GameMidlet.engine.sendLogout();

                    try {
                        GameMidlet.engine.disconnect();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    }
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    GameMidlet.destroy();
                }
            }
        }

    }
}
