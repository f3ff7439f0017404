import java.util.Vector;

public final class ListScreen extends MenuScreen implements Handler {
    public static int currentMode = 0;
    // set by the game menu before the top-list requests (stats) and the friends list; read nowhere
    public static boolean fromStats;
    public static String password;
    private Command2 backButton;
    private Command2 cancelButton;
    private Command2 callButton;
    private Command2 chatButton;
    private ChatPanel chatPanel;
    private int chatId;
    private int cooldown;
    private Command2 confirmButton;
    private Command2 friendsButton;
    private Vector itemGroups;
    private TabBar listView;
    private Command2 profileButton;
    private Command2 removeButton;
    private Command2 roomButton;
    private Command2 sendButton;
    private Command2 viewButton;
    private Command2 addButton;
    private Command2 defaultButton;
    public static byte option = -1;
    public static boolean selectMode = false;

    public ListScreen() {
        super(true);
        this.itemGroups = new Vector();
        this.screenId = "LISTSCREEN";
        this.profileButton = new Command2(1, PropertiesLoader.lookup("033"), this);
        this.friendsButton = new Command2(2, PropertiesLoader.lookup("008"), this);
        this.callButton = new Command2(3, "Trang ti\u1ebfp", this);
        this.removeButton = new Command2(5, PropertiesLoader.lookup("231"), this);
        this.backButton = new Command2(6, PropertiesLoader.lookup("037"), this);
        this.viewButton = new Command2(7, PropertiesLoader.lookup("063"), this);
        this.sendButton = new Command2(4, PropertiesLoader.lookup("032"), this);
        this.addButton = new Command2(8, PropertiesLoader.lookup("157"), this);
        this.defaultButton = new Command2(9, PropertiesLoader.lookup("298"), this);
        this.rightCommand = GameMidlet.backCommand;
        this.cancelButton = new Command2(10, PropertiesLoader.lookup("035"), this);
        this.confirmButton = new Command2(21, PropertiesLoader.lookup("035"), this);
        this.chatButton = new Command2(50, PropertiesLoader.lookup("033"), this);
        this.roomButton = new Command2(51, "Th\u0103m t\u01b0\u1eddng", this);
        this.leftCommand = this.defaultButton;
    }

    private Seat getActiveContainer() {
        ListView selectedItem;
        if ((selectedItem = (ListView) ((WidgetGroup) this.listView.getTab(0)).focusedChild) != null) {
            return (Seat) selectedItem.model;
        }
        return null;
    }

    public final void paintContent() {
        super.paintContent();
        if (this.cooldown > 0) {
            this.cooldown--;
        }
    }

    public final void onHide() {
        if (GameMidlet.statusText != null || currentMode != 2) {
            super.onHide();
        }
    }

    public final void setList(int mode, Vector items, String title) {
        open(mode, items, title);
    }

    public final void open(int mode, Vector items, String title) {
        int i;
        currentMode = mode;
        this.rootContainer.removeAllChildren();
        this.listView = new TabBar(0, 0, Display3.width, Display3.height - Layout.barHeight);
        this.listView.tabStrip.wrapSelection = true;
        this.addPanel(this.listView);
        WidgetGroup group = new WidgetGroup(1);
        if (mode == 6) {
            for (i = 0; i < items.size(); i++) {
                Player player = (Player) items.elementAt(i);
                ListView item;
                item = new ListView(player, 0, 0, Display3.width, 40, false);
                item.textFont = item.labelFont = Fonts.panelBackground;
                item.focusLabelFont = ImageAssets.getAccentStyle();
                if (player.entryId == GameMidlet.roomInfo.id) {
                    item.middleCommand = null;
                } else if (player.pinned) {
                    item.middleCommand = this.roomButton;
                } else {
                    item.middleCommand = this.chatButton;
                }
                group.addChild(item, false);
            }
        } else {
            for (i = 0; i < items.size(); i++) {
                Seat seat = (Seat) items.elementAt(i);
                if (!selectMode || seat.ready) {
                    ListView item;
                    item = new ListView(seat, 0, 0, Display3.width, 40, false);
                    item.textFont = item.labelFont = Fonts.panelBackground;
                    item.focusLabelFont = ImageAssets.getAccentStyle();
                    if (mode == 3 || (selectMode && mode == 2) || (selectMode && mode == 1) || (selectMode && mode == 0)) {
                        item.middleCommand = this.addButton;
                    } else if (mode == 2) {
                        item.middleCommand = this.sendButton;
                    } else if (mode == 0 || mode == 1) {
                        item.middleCommand = this.backButton;
                    } else if (mode == 5) {
                        item.middleCommand = this.roomButton;
                    }
                    group.addChild(item, false);
                }
            }
        }
        if ((mode == 2 || mode == 5) && items.isEmpty()) {
            TextLabel label;
            (label = new TextLabel("Hi\u1ec7n ch\u01b0a c\u00f3 b\u1ea1n", (byte) 0)).alignment = 17;
            label.width = Display3.width;
            TextLabel label1;
            (label1 = new TextLabel("\u0110\u1ec3 th\u00eam b\u1ea1n", (byte) 0)).alignment = 17;
            label1.width = Display3.width;
            TextLabel label2;
            (label2 = new TextLabel("Ch\u1ecdn Menu > Th\u00eam b\u1ea1n", (byte) 0)).alignment = 17;
            label2.width = Display3.width;
            group.addChild(label);
            group.addChild(label1);
            group.addChild(label2);
        }
        this.listView.addTab(title, group);
        group.setLayoutMode(1);
        group.spacing = Layout.itemSpacing;
        group.wrapSelection = true;
        group.layout();
        this.listView.listener = new BackListener(this, group);
        this.itemGroups = new Vector();
        this.listView.selectTab(0);
        group.leftCommand = this.defaultButton;
    }

    public final void onText(String text) {
        if (text.trim().equals("")) {
            return;
        }
        appendMessage(this.listView.getSelectedIndex() - 1, GameMidlet.roomInfo.name, text);
        GameMidlet.engine.sendChatTo(this.chatId, text);
    }

    public final boolean receiveMessage(int name, String msg, String owner) {
        int index;
        if ((index = this.listView.indexOfTitle(msg)) != -1) {
            appendMessage(index - 1, msg, owner);
        } else {
            addSession(msg, owner, name);
        }
        return true;
    }

    private void appendMessage(int sessionIndex, String name, String message) {
        Vector vector = (Vector) this.itemGroups.elementAt(sessionIndex);
        LyricBlock last = null;
        try {
            last = (LyricBlock) vector.lastElement();
        } catch (Exception e) {
        }
        if (last != null && last.name.equals(name)) {
            String[] wrapped = Fonts.defaultFont.wrap(message, this.chatPanel.width);
            String[] strArr = new String[(last.lines.length + wrapped.length)];
            System.arraycopy(last.lines, 0, strArr, 0, last.lines.length);
            System.arraycopy(wrapped, 0, strArr, last.lines.length, wrapped.length);
            last.lines = strArr;
        } else {
            vector.addElement(new LyricBlock(name, Fonts.defaultFont.wrap(message, this.chatPanel.width)));
        }
        if (this.listView.getSelectedIndex() == sessionIndex + 1) {
            ((ChatPanel) this.listView.getSelectedTab()).setItems((Vector) this.itemGroups.elementAt(sessionIndex));
        } else {
            ((MenuItem) this.listView.tabStrip.getChild(sessionIndex + 1)).selected = true;
        }
        this.chatPanel.refresh();
    }

    private void addSession(String name, String message, int id) {
        if (this.chatPanel == null) {
            this.chatPanel = new ChatPanel(this);
            this.chatPanel.wrap = true;
            this.chatPanel.scrollable = false;
        }
        this.itemGroups.addElement(new Vector());
        this.listView.addTab(name, this.chatPanel);
        if (message != null) {
            appendMessage(this.itemGroups.size() - 1, name, message);
        }
        ((MenuItem) this.listView.tabStrip.getChild(this.listView.tabStrip.getChildCount() - 1)).selected = true;
        this.listView.selectTab(this.listView.tabStrip.getChildCount() - 1);
        this.chatId = id;
        // leave room for the input field below the chat
        this.chatPanel.height -= this.textField.height - (this.chatPanel.padding << 1);
    }

    public final void loadBackground() {
        if (this.listView.getSelectedIndex() == 0) {
            return;
        }
        this.listView.removeChild(this.textField);
        this.textField = new InputField(0, Display3.height - Layout.barHeight * 2, Display3.width, Layout.barHeight);
        this.textField.middleCommand = new Command2(11, PropertiesLoader.lookup("032"), this);
        this.textField.background = Fonts.panelBackground;
        ((InputField) this.textField).leftCommand = new Command2(12, PropertiesLoader.lookup("298"), this);
        this.listView.addChild(this.textField);
        this.textField.setBounds(0, Display3.height - Layout.barHeight - this.textField.height, this.textField.width, this.textField.height);
        this.textField.requestFocus();
    }

    public final void removeBottomBar() {
        if (this.textField != null) {
            this.listView.removeChild(this.textField);
            this.textField = null;
        }
        if (this.listView.getSelectedIndex() > 0) {
            int index;
            if ((index = this.listView.getSelectedIndex()) > 0) {
                this.listView.removeTab(index);
                this.itemGroups.removeElementAt(index - 1);
                this.chatPanel = null;
            }
        }
    }

    public final void handle(Object params) {
        Command2 command;
        switch ((command = (Command2) ((Object[]) params)[0]).type) {
            case 1:
                GameMidlet.showDialog(PropertiesLoader.lookup("034"), this.cancelButton, GameMidlet.screenMode, 3);
                return;
            case 2:
                GameMidlet.setBusy(true);
                switch (currentMode) {
                    case 0:
                        GameMidlet.engine.sendSeat(0);
                        return;
                    case 1:
                        GameMidlet.engine.sendMove(0, option);
                        return;
                    case 2:
                        GameMidlet.engine.sendBuy(1);
                        return;
                    case 3:
                        GameMidlet.engine.sendRequestStats();
                        return;
                    default:
                        return;
                }
            case 3:
                switch (currentMode) {
                    case 0:
                        GameMidlet.engine.sendSeat(1);
                        break;
                    case 1:
                        GameMidlet.engine.sendMove(1, option);
                        break;
                    default:
                        return;
                }
                GameMidlet.setBusy(true);
                return;
            case 4:
                Seat player = getActiveContainer();
                if (!this.listView.hasTab(player.name)) {
                    addSession(player.name, null, player.id);
                }
                return;
            case 5:
                GameMidlet.engine.removeFriend(getActiveContainer().id);
                GameMidlet.setBusy(true);
                return;
            case 6:
                Seat player2;
                if ((player2 = getActiveContainer()) != null) {
                    GameMidlet.hideMenus();
                    GameMidlet.engine.requestPlayerInfo(player2.id);
                    PlayerSelection.selectedAvatar = player2.icon;
                    return;
                } else if (((WidgetGroup) this.listView.getTab(0)).getChildCount() > 0) {
                    if (currentMode == 2 || currentMode == 5) {
                        GameMidlet.showDialog("Ch\u1ecdn b\u1ea1n trong danh s\u00e1ch, N\u1ebfu ch\u01b0a c\u00f3 b\u1ea1n vui l\u00f2ng ch\u1ecdn Menu - Th\u00eam b\u1ea1n");
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 7:
                if (this.cooldown > 0) {
                    GameMidlet.showDialog(PropertiesLoader.lookup("232"));
                    return;
                }
                Seat player3;
                if ((player3 = getActiveContainer()) != null) {
                    GameMidlet.showDialog(new StringBuffer().append(PropertiesLoader.lookup("218")).append(player3.name).append(":").toString(), this.confirmButton, GameMidlet.screenMode, 0);
                }
                return;
            case 8:
                Seat player4;
                if ((player4 = getActiveContainer()) != null) {
                    GameMidlet.engine.sendSetTable(player4.id);
                }
                popScreen((MenuScreen) null);
                return;
            case 9:
                if (currentMode != 6) {
                    Vector vector = new Vector();
                    switch (currentMode) {
                        case 0:
                        case 1:
                        case 3:
                            vector.addElement(this.friendsButton);
                            vector.addElement(this.callButton);
                            break;
                        case 2:
                        case 5:
                            vector.addElement(this.profileButton);
                            if (this.listView.getActiveLeaf() instanceof ListView) {
                                vector.addElement(this.removeButton);
                                vector.addElement(this.viewButton);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    if (currentMode != 6) {
                        vector.addElement(this.backButton);
                    }
                    showMenu(vector, 0);
                    return;
                }
                return;
            case 10:
                if ((password = ((MessageDialog) activeDialog).inputField.getText()).length() < 4) {
                    GameMidlet.showDialog(PropertiesLoader.lookup("233"), true);
                } else {
                    GameMidlet.setBusy(true);
                    GameMidlet.engine.sendNameChange(password);
                }
                dismissActiveDialog();
                return;
            case 11:
                if (this.textField.getText().trim().equals("")) {
                    return;
                }
                appendMessage(this.listView.getSelectedIndex() - 1, GameMidlet.roomInfo.name, this.textField.getText());
                GameMidlet.engine.sendChatTo(this.chatId, this.textField.getText());
                this.textField.setText("");
                return;
            case 12:
                Vector vector2;
                (vector2 = new Vector(2)).addElement(new Command2(13, PropertiesLoader.lookup("154"), this));
                vector2.addElement(new Command2(14, PropertiesLoader.lookup("007"), this));
                showMenu(vector2, 0);
                return;
            case 13:
                new PageListScreen(this.textField).show(false);
                return;
            case 14:
                if (this.listView.getSelectedIndex() > 0) {
                    int index;
                    if ((index = this.listView.getSelectedIndex()) > 0) {
                        this.listView.removeTab(index);
                        this.itemGroups.removeElementAt(index - 1);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                Seat player5;
                if ((player5 = getActiveContainer()) == null) {
                    return;
                }
                MessageDialog dialog;
                String message;
                if ((message = (dialog = (MessageDialog) activeDialog).inputField.getText()).length() == 0) {
                    return;
                }
                GameMidlet.engine.sendChatTo(player5.id, message);
                GameMidlet.showDialog(PropertiesLoader.lookup("234"), true);
                this.cooldown = 100;
                return;
            case 51:
                WidgetGroup tab;
                if ((tab = (WidgetGroup) this.listView.getActiveLeaf()) instanceof ListView) {
                    Display2 data;
                    if ((data = ((ListView) tab).model) instanceof Seat) {
                        GameMidlet.setBusy(true);
                        GameMidlet.engine.sendMoneyIn(((Seat) data).id, 0);
                        break;
                    }
                    if (data instanceof Player) {
                        GameMidlet.setBusy(true);
                        GameMidlet.engine.sendMoneyIn(((Player) data).entryId, 0);
                        break;
                    }
                    GameMidlet.error("C\u00f3 l\u1ed7i x\u1ea3y ra");
                }
                break;
            default:
                break;
        }
        super.handle(params);
    }

    static TabBar getListView(ListScreen screen) {
        return screen.listView;
    }

    static void setChatId(ListScreen screen, int id) {
        screen.chatId = id;
    }

    static ChatPanel getChatPanel(ListScreen screen) {
        return screen.chatPanel;
    }

    static Vector getItemGroups(ListScreen screen) {
        return screen.itemGroups;
    }
}
