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
    public static String title;
    // the OK of the connection notices (LobbyClient); GameMidlet sets it to its okCommand
    public static Command2 dialogCommand;
    private static String selectedText;
    private InputField userField;
    private InputField passField;
    private InputField confirmField;
    private MenuItem infoPanel;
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
    private static Command2 settingsButton;
    private static Command2 reportButton;
    private static Command2 infoButton;
    private static Command2 backButton;
    private static Command2 aboutButton;
    private static Command2 supportButton;
    public static Command2 exitButton;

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
        this.infoPanel = new MenuItem(1);
        this.infoPanel.setText("  " + PropertiesLoader.lookup("197"));
        this.infoPanel.setImage(Fonts.checkBoxImage, new PacketCodec(0, 0, Fonts.checkBoxImage.getWidth(), Fonts.checkBoxImage.getWidth() + 2));
        // infoPanel takes the same position as confirmField. Register mode enables confirmField
        // and disables infoPanel; switching back to login re-enables infoPanel.
        if (Display3.height < 240) {
            this.infoPanel.setBounds(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) - (Layout.inset << 1), this.fieldWidth, this.infoPanel.height);
        } else {
            this.infoPanel.setBounds(this.fieldX, Display3.centerY + (Layout.itemWidth << 1) + Layout.inset, this.fieldWidth, this.infoPanel.height);
        }

        this.updateLayout();
        registerButton = new Command2(PropertiesLoader.lookup("185"), this);
        this.middleCommand = loginButton = new Command2(PropertiesLoader.lookup("184"), this);
        this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
        settingsButton = new Command2(PropertiesLoader.lookup("198"), this);
        reportButton = new Command2(PropertiesLoader.lookup("035"), this);
        infoButton = new Command2(PropertiesLoader.lookup("019"), this);
        backButton = new Command2(PropertiesLoader.lookup("020"), this);
        aboutButton = new Command2(PropertiesLoader.lookup("254"), this);
        supportButton = new Command2(PropertiesLoader.lookup("031"), this);
        // exitButton uses the same label key as infoButton, but it is a separate object, and
        // handle tells the two apart by reference.
        exitButton = new Command2(PropertiesLoader.lookup("019"), this);
        this.rootContainer = new WidgetGroup(0, 0, Display3.width, Display3.height);
        this.rootContainer.addChild(this.userField);
        this.rootContainer.addChild(this.passField);
        this.rootContainer.addChild(this.confirmField);
        this.rootContainer.addChild(this.infoPanel);
        this.rootContainer.wrapSelection = true;

        this.userField.setText(RecordStore2.readText("user"));
        this.passField.setText(RecordStore2.readText("pass"));
        // The hint appears only while GameMidlet.ready is set and no user is saved; clearing the
        // flag keeps it from repeating.
        if (GameMidlet.ready && "".equals(this.userField.getText())) {
            ((MenuScreen) Display3.getCurrent()).showProgress("Nếu chưa có tài khoản, bạn hãy chọn Menu - Đăng ký để đăng ký miễn phí");
            GameMidlet.ready = false;
        }

        // The panel starts toggled when a user name was saved. A login copies its state into
        // GameMidlet.paused, and activating it fires loginButton.
        this.infoPanel.selected = this.userField.getText().length() > 0;
        this.infoPanel.rightCommand = loginButton;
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
        GameMidlet.setBusy(true);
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
        // Anchor 24 is TOP | RIGHT, so the title hugs the top-right corner with a 2-pixel margin.
        Fonts.boldFont.drawString(title, Display3.width - 2, 0, 24);
        int logoX = Display3.centerX;
        int logoY = ((InputField) this.userField).y - Layout.inset;
        int anchor = 33;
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
        ((InputField) this.userField).y = -this.fieldX;
        ((InputField) this.passField).y = -this.fieldX;
        ((InputField) this.confirmField).y = -this.fieldX;
        ((MenuItem) this.infoPanel).y = -this.fieldX;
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
                    GameMidlet.showError(PropertiesLoader.lookup("203"));
                } else if (pass.equals("")) {
                    this.passField.requestFocus();
                    GameMidlet.showError(PropertiesLoader.lookup("202"));
                } else if (!pass.equals(confirm)) {
                    this.confirmField.requestFocus();
                    GameMidlet.showError(PropertiesLoader.lookup("199"));
                } else {
                    username = this.userField.getText().toLowerCase().trim();
                    password = this.passField.getText();
                    if (!GameMidlet.engine.isConnected()) {
                        GameMidlet.engine.listener = new ChangeListener(this);
                        connect();
                    } else {
                        GameMidlet.prepareSession();
                        GameMidlet.engine.sendRegister(username, password);
                    }

                }
            } else {
                // Pressing register in login mode only switches the screen to register mode; a
                // second press submits.
                this.middleCommand = registerButton;
                mode = 1;
                this.confirmField.enabled = true;
                this.infoPanel.enabled = false;
                this.updateLayout();
            }
        } else if (source == loginButton) {
            // In register mode, login switches back without submitting; in login mode it validates
            // and sends.
            if (mode != 0) {
                mode = 0;
                this.rootContainer.moveFocusFrom(this.confirmField);
                this.infoPanel.enabled = true;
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
                    GameMidlet.paused = this.infoPanel.selected;
                    username = userName;
                    password = pass;
                    if (!GameMidlet.engine.isConnected()) {
                        GameMidlet.engine.listener = new StringPairAction(this, userName, pass);
                        connect();
                    } else {
                        GameMidlet.prepareSession();
                        GameMidlet.engine.sendLogin(username, password);
                    }

                }
            }
        } else if (source != infoButton) {
            if (source == backButton) {
                GameMidlet.showNotice(PropertiesLoader.lookup("207"), true);
            } else {
                MessageDialog dialog;
                if (source == reportButton) {
                    // Assumes the active dialog is a MessageDialog. Its text is kept in
                    // selectedText, and non-empty text leads to a confirmation that offers
                    // infoButton and backButton.
                    dialog = (MessageDialog) MenuScreen.activeDialog;
                    selectedText = dialog.inputField.getText();
                    if (selectedText != null && selectedText.length() != 0) {
                        Dialog.showMessage(PropertiesLoader.lookup("208"), infoButton, null, backButton, true);
                    } else {
                        GameMidlet.showNotice(PropertiesLoader.lookup("209"), true);
                    }
                } else if (source == settingsButton) {
                    // The input dialog's confirm command is reportButton and it is prefilled with
                    // the user name, so confirming feeds the reportButton branch above.
                    dialog = GameMidlet.showInputDialog(new StringBuffer().append(PropertiesLoader.lookup("209")).append(":").toString(), reportButton, null, 3);
                    dialog.inputField.setText(this.userField.getText());
                } else if (source == leftCommand) {
                    LobbyClient.helpUrl = "http://help.example/help.txt";
                    Vector menuItems = new Vector();
                    // The first menu entry offers the mode that is not active.
                    menuItems.addElement(mode == 0 ? registerButton : loginButton);
                    menuItems.addElement(settingsButton);
                    menuItems.addElement(GameMidlet.menuBoards);
                    menuItems.addElement(GameMidlet.menuStatus);
                    menuItems.addElement(aboutButton);
                    menuItems.addElement(supportButton);

                    showMenu(menuItems, 0);
                } else if (source == aboutButton) {
                    GameMidlet.showInfo(new StringBuffer().append("Phát triển bởi: ").append(GameMidlet.getDeveloper()).append('\n').append("Tên game: ").append(GameMidlet.getGameName()).append('\n').append(PropertiesLoader.lookup("204")).append(": ").append(GameMidlet.getVersion()).toString());
                } else if (source == supportButton) {
                    Dialog.showMessage(PropertiesLoader.lookup("236"), exitButton, null, GameMidlet.backCommand);
                } else if (source == exitButton) {
                    // A ProtocolException from disconnect is only printed, so the dialog is still
                    // dismissed and the game restarts.
                    GameMidlet.engine.sendPing();

                    try {
                        GameMidlet.engine.disconnect();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    }
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    GameMidlet.restart();
                }
            }
        }

    }
}
