/*
 * Shows a list of players and also hosts private chat sessions as extra tabs. setList rebuilds the
 * screen with one list tab at index 0. Each row in that tab carries a middle command chosen by the
 * static currentMode. Every button routes back to handle, which switches on its Command2 type.
 * Chat sessions opened by addSession or receiveMessage become tabs 1 to n and share one ChatPanel.
 * Their message blocks are kept in the chats vector at tab index minus one, so tabs and chats
 * entries are always added and removed together.
 */
import java.util.Vector;

public final class ListScreen extends MenuScreen implements Handler {
    /**
     * Static, so the mode set by the last setList call is what refresh, next page, the menu, info
     * and onHide act on. Modes 0 and 1 page through player requests, 2 is refreshed through
     * requestFriends, 3 is the top list, and rows in modes 5 and 6 can open a wall.
     */
    public static int currentMode = 0;
    // set by the game menu before the top-list requests (stats) and the friends list; read nowhere
    public static boolean fromStats;
    /**
     * Holds the name typed into the add-friend dialog; only the type 10 command fills it in, and
     * the value stays after findUser is sent.
     */
    public static String friendName;
    private Command2 infoButton;
    private Command2 addFriendOkButton;
    private Command2 nextPageButton;
    private Command2 addLikerButton;
    private ChatPanel chatPanel;
    /**
     * Target of outgoing chat from onText and the type 11 command. It is set to the id of the most
     * recently opened session, or through setChatId, and is not kept per tab.
     */
    private int chatId;
    /**
     * Frames left before another private message may be written; it is set to 100 after one is
     * sent and counted down in paintContent.
     */
    private int cooldown;
    private Command2 messageOkButton;
    private Command2 refreshButton;
    /**
     * Holds one Vector of LyricBlock per chat tab; entry k belongs to tab k + 1, because tab 0 is
     * the list.
     */
    private Vector chats;
    private TabBar tabBar;
    private Command2 addFriendButton;
    private Command2 removeButton;
    private Command2 visitWallButton;
    private Command2 chatButton;
    private Command2 messageButton;
    private Command2 addSelectedButton;
    private Command2 menuButton;
    /**
     * Game id passed to requestPlayers when the mode 1 list is refreshed or paged.
     */
    public static byte game = -1;
    /**
     * When true, setList lists only ready seats, and in modes 0 to 3 each row gets the
     * add-selected command.
     */
    public static boolean selectMode = false;

    /**
     * Each Command2 type number set here is the case that handle switches on. The left soft key
     * opens the menu (type 9), and the right one is GameMidlet's shared back command.
     */
    public ListScreen() {
        super(true);
        this.chats = new Vector();
        this.screenId = "LISTSCREEN";
        this.addFriendButton = new Command2(1, PropertiesLoader.lookup("033"), this);
        this.refreshButton = new Command2(2, PropertiesLoader.lookup("008"), this);
        this.nextPageButton = new Command2(3, "Trang ti\u1ebfp", this);
        this.removeButton = new Command2(5, PropertiesLoader.lookup("231"), this);
        this.infoButton = new Command2(6, PropertiesLoader.lookup("037"), this);
        this.messageButton = new Command2(7, PropertiesLoader.lookup("063"), this);
        this.chatButton = new Command2(4, PropertiesLoader.lookup("032"), this);
        this.addSelectedButton = new Command2(8, PropertiesLoader.lookup("157"), this);
        this.menuButton = new Command2(9, PropertiesLoader.lookup("298"), this);
        this.rightCommand = GameMidlet.backCommand;
        this.addFriendOkButton = new Command2(10, PropertiesLoader.lookup("035"), this);
        this.messageOkButton = new Command2(21, PropertiesLoader.lookup("035"), this);
        this.addLikerButton = new Command2(50, PropertiesLoader.lookup("033"), this);
        this.visitWallButton = new Command2(51, "Th\u0103m t\u01b0\u1eddng", this);
        this.leftCommand = this.menuButton;
    }

    /**
     * Returns the Seat behind the focused row of the list tab, or null when no row has focus; the
     * info, message, add and send commands check for that null.
     */
    private Seat getSelectedPlayer() {
        ListView selectedItem;
        if ((selectedItem = (ListView) ((WidgetGroup) this.tabBar.getTab(0)).focusedChild) != null) {
            return (Seat) selectedItem.model;
        }
        return null;
    }

    /**
     * Takes one cooldown step per painted frame, so the 100 set after sending a message lasts 100
     * frames.
     */
    public final void paintContent() {
        super.paintContent();
        if (this.cooldown > 0) {
            this.cooldown--;
        }
    }

    /**
     * Skips the superclass hide only in mode 2 while GameMidlet.statusText is null; every other
     * combination hides normally.
     */
    public final void onHide() {
        if (GameMidlet.statusText != null || currentMode != 2) {
            super.onHide();
        }
    }

    /**
     * Clears the whole root container, so any open chat tabs disappear as well; the chats vector
     * is reset further down to match.
     */
    public final void setList(int mode, Vector items, String title) {
        int i;
        currentMode = mode;
        this.rootContainer.removeAllChildren();
        this.tabBar = new TabBar(0, 0, Display3.width, Display3.height - Layout.barHeight);
        this.tabBar.tabStrip.wrapSelection = true;
        this.addPanel(this.tabBar);
        WidgetGroup group = new WidgetGroup(1);
        // Mode 6 lists Player objects; every other mode lists Seat objects.
        if (mode == 6) {
            for (i = 0; i < items.size(); i++) {
                Player player = (Player) items.elementAt(i);
                ListView item;
                item = new ListView(player, 0, 0, Display3.width, 40, false);
                item.textFont = item.labelFont = Fonts.panelBackground;
                item.focusLabelFont = ImageAssets.getAccentStyle();
                // The user's own row gets no middle command, and friends get the visit-wall
                // command. Anyone else gets type 50, which handle passes straight to the
                // superclass.
                if (player.userId == GameMidlet.user.id) {
                    item.middleCommand = null;
                } else if (player.friend) {
                    item.middleCommand = this.visitWallButton;
                } else {
                    item.middleCommand = this.addLikerButton;
                }
                group.addChild(item, false);
            }
        } else {
            for (i = 0; i < items.size(); i++) {
                Seat seat = (Seat) items.elementAt(i);
                // In select mode, seats that are not ready are left out entirely.
                if (!selectMode || seat.ready) {
                    ListView item;
                    item = new ListView(seat, 0, 0, Display3.width, 40, false);
                    item.textFont = item.labelFont = Fonts.panelBackground;
                    item.focusLabelFont = ImageAssets.getAccentStyle();
                    // The command is chosen in this order. Mode 3, or select mode in modes 0 to 2,
                    // adds the seat (type 8). Otherwise mode 2 opens a chat, modes 0 and 1 show
                    // info, and mode 5 visits the wall. Any other mode leaves the row without a
                    // middle command.
                    if (mode == 3 || (selectMode && mode == 2) || (selectMode && mode == 1) || (selectMode && mode == 0)) {
                        item.middleCommand = this.addSelectedButton;
                    } else if (mode == 2) {
                        item.middleCommand = this.chatButton;
                    } else if (mode == 0 || mode == 1) {
                        item.middleCommand = this.infoButton;
                    } else if (mode == 5) {
                        item.middleCommand = this.visitWallButton;
                    }
                    group.addChild(item, false);
                }
            }
        }
        // The hint rows appear only when the incoming vector is empty, and only in the two modes
        // whose menu offers adding a friend.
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
        // The list becomes tab 0; chat tabs added later are numbered from 1.
        this.tabBar.addTab(title, group);
        group.setLayoutMode(1);
        group.spacing = Layout.itemSpacing;
        group.wrapSelection = true;
        group.layout();
        this.tabBar.listener = new BackListener(this, group);
        // Starts a fresh session store that matches the tab bar, which now holds only the list.
        this.chats = new Vector();
        this.tabBar.selectTab(0);
        group.leftCommand = this.menuButton;
    }

    /**
     * Input that is blank after trimming is ignored. The text is shown in the selected chat tab
     * first, then sent to chatId, the single stored chat target.
     */
    public final void onText(String text) {
        if (text.trim().equals("")) {
            return;
        }
        appendMessage(this.tabBar.getSelectedIndex() - 1, GameMidlet.user.name, text);
        GameMidlet.engine.sendChatTo(this.chatId, text);
    }

    /**
     * A tab titled with the sender's name receives the text, and its index minus one gives the
     * chats slot. Otherwise a new session is opened for that sender, which also makes senderId the
     * chat target. The method always returns true.
     */
    public final boolean receiveMessage(int senderId, String sender, String text) {
        int index;
        if ((index = this.tabBar.indexOfTitle(sender)) != -1) {
            appendMessage(index - 1, sender, text);
        } else {
            addSession(sender, text, senderId);
        }
        return true;
    }

    /**
     * Consecutive messages from the same name merge into one LyricBlock. For example, if the last
     * block has 2 wrapped lines and the new text wraps to 3, the block's lines are replaced by all
     * 5. A different name starts a new block.
     */
    private void appendMessage(int sessionIndex, String name, String message) {
        Vector chat = (Vector) this.chats.elementAt(sessionIndex);
        LyricBlock last = null;
        // lastElement throws on an empty session, which leaves last null, so the first message of
        // a session always starts a new block.
        try {
            last = (LyricBlock) chat.lastElement();
        } catch (Exception e) {
        }
        if (last != null && last.name.equals(name)) {
            // Text is wrapped to the width of the shared chat panel.
            String[] wrapped = Fonts.defaultFont.wrap(message, this.chatPanel.width);
            String[] lines = new String[(last.lines.length + wrapped.length)];
            System.arraycopy(last.lines, 0, lines, 0, last.lines.length);
            System.arraycopy(wrapped, 0, lines, last.lines.length, wrapped.length);
            last.lines = lines;
        } else {
            chat.addElement(new LyricBlock(name, Fonts.defaultFont.wrap(message, this.chatPanel.width)));
        }
        // If the session is visible, the shared panel is reloaded with this session's blocks; if
        // it is hidden, its tab strip item is flagged as selected instead.
        if (this.tabBar.getSelectedIndex() == sessionIndex + 1) {
            ((ChatPanel) this.tabBar.getSelectedTab()).setItems((Vector) this.chats.elementAt(sessionIndex));
        } else {
            ((MenuItem) this.tabBar.tabStrip.getChild(sessionIndex + 1)).selected = true;
        }
        this.chatPanel.refresh();
    }

    /**
     * A single ChatPanel is created when first needed and then reused as the content of every chat
     * tab; switching sessions swaps its items. The new chats entry is added before appendMessage,
     * so the index chats.size() - 1 already exists when the message is appended.
     */
    private void addSession(String name, String message, int id) {
        if (this.chatPanel == null) {
            this.chatPanel = new ChatPanel(this);
            this.chatPanel.wrap = true;
            this.chatPanel.scrollable = false;
        }
        this.chats.addElement(new Vector());
        this.tabBar.addTab(name, this.chatPanel);
        if (message != null) {
            appendMessage(this.chats.size() - 1, name, message);
        }
        ((MenuItem) this.tabBar.tabStrip.getChild(this.tabBar.tabStrip.getChildCount() - 1)).selected = true;
        // The new tab is flagged, selected and made the chat target.
        this.tabBar.selectTab(this.tabBar.tabStrip.getChildCount() - 1);
        this.chatId = id;
        // leave room for the input field below the chat
        this.chatPanel.height -= this.textField.height - (this.chatPanel.padding << 1);
    }

    /**
     * Works only on a chat tab. Any previous input field is removed and replaced by a new one; its
     * middle soft key sends (type 11) and its left one opens the chat menu (type 12).
     */
    public final void showChatInput() {
        if (this.tabBar.getSelectedIndex() == 0) {
            return;
        }
        this.tabBar.removeChild(this.textField);
        this.textField = new InputField(0, Display3.height - Layout.barHeight * 2, Display3.width, Layout.barHeight);
        this.textField.middleCommand = new Command2(11, PropertiesLoader.lookup("032"), this);
        this.textField.background = Fonts.panelBackground;
        ((InputField) this.textField).leftCommand = new Command2(12, PropertiesLoader.lookup("298"), this);
        this.tabBar.addChild(this.textField);
        // Placed again using the field's real height, so that it sits directly above the bottom
        // bar.
        this.textField.setBounds(0, Display3.height - Layout.barHeight - this.textField.height, this.textField.width, this.textField.height);
        this.textField.requestFocus();
    }

    /**
     * Drops the input field, then closes the selected chat tab together with its chats entry.
     * Clearing chatPanel makes the next addSession build a new panel.
     */
    public final void removeBottomBar() {
        if (this.textField != null) {
            this.tabBar.removeChild(this.textField);
            this.textField = null;
        }
        if (this.tabBar.getSelectedIndex() > 0) {
            int index;
            if ((index = this.tabBar.getSelectedIndex()) > 0) {
                this.tabBar.removeTab(index);
                this.chats.removeElementAt(index - 1);
                this.chatPanel = null;
            }
        }
    }

    /**
     * params is an Object array whose first element is the pressed Command2. Every case returns on
     * its own except 51 and types with no case here, such as 50; those fall through to
     * super.handle.
     */
    public final void handle(Object params) {
        Command2 command;
        switch ((command = (Command2) ((Object[]) params)[0]).type) {
            case 1:
                // Opens an input dialog whose OK button is type 10.
                GameMidlet.showDialog(PropertiesLoader.lookup("034"), this.addFriendOkButton, GameMidlet.cancelCommand, 3);
                return;
            case 2:
                // Refresh always asks for page 0 of the list the current mode came from. The
                // loading state is shown first, even in modes that send no request.
                GameMidlet.showLoading(true);
                switch (currentMode) {
                    case 0:
                        GameMidlet.engine.requestOnlinePlayers(0);
                        return;
                    case 1:
                        GameMidlet.engine.requestPlayers(0, game);
                        return;
                    case 2:
                        GameMidlet.engine.requestFriends(1);
                        return;
                    case 3:
                        GameMidlet.engine.requestTopList();
                        return;
                    default:
                        return;
                }
            case 3:
                // Next page always requests page index 1, and only in modes 0 and 1; the loading
                // state appears only after a request has been sent.
                switch (currentMode) {
                    case 0:
                        GameMidlet.engine.requestOnlinePlayers(1);
                        break;
                    case 1:
                        GameMidlet.engine.requestPlayers(1, game);
                        break;
                    default:
                        return;
                }
                GameMidlet.showLoading(true);
                return;
            case 4:
                Seat player = getSelectedPlayer();
                // An existing tab with the player's name is reused rather than duplicated.
                if (!this.tabBar.hasTab(player.name)) {
                    addSession(player.name, null, player.id);
                }
                return;
            case 5:
                GameMidlet.engine.removeFriend(getSelectedPlayer().id);
                GameMidlet.showLoading(true);
                return;
            case 6:
                Seat player2;
                if ((player2 = getSelectedPlayer()) != null) {
                    GameMidlet.showLoading();
                    GameMidlet.engine.requestPlayerInfo(player2.id);
                    // The selected seat's icon is stored in PlayerSelection.selectedAvatar while
                    // the info request is pending.
                    PlayerSelection.selectedAvatar = player2.icon;
                    return;
                } else if (((WidgetGroup) this.tabBar.getTab(0)).getChildCount() > 0) {
                    if (currentMode == 2 || currentMode == 5) {
                        GameMidlet.showNotice("Ch\u1ecdn b\u1ea1n trong danh s\u00e1ch, N\u1ebfu ch\u01b0a c\u00f3 b\u1ea1n vui l\u00f2ng ch\u1ecdn Menu - Th\u00eam b\u1ea1n");
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 7:
                // Blocked while cooldown is above zero, that is, within 100 frames of the last
                // message sent.
                if (this.cooldown > 0) {
                    GameMidlet.showNotice(PropertiesLoader.lookup("232"));
                    return;
                }
                Seat player3;
                if ((player3 = getSelectedPlayer()) != null) {
                    // The prompt ends with the player's name and a colon; its OK button is type
                    // 21.
                    GameMidlet.showDialog(new StringBuffer().append(PropertiesLoader.lookup("218")).append(player3.name).append(":").toString(), this.messageOkButton, GameMidlet.cancelCommand, 0);
                }
                return;
            case 8:
                Seat player4;
                if ((player4 = getSelectedPlayer()) != null) {
                    GameMidlet.engine.addFriend(player4.id);
                }
                // The screen is popped whether or not a seat was selected.
                popScreen(null);
                return;
            case 9:
                // Mode 6 has no menu. Modes 0, 1 and 3 get refresh and next page. Modes 2 and 5
                // get add friend, plus remove and message when a list row is the active leaf. Info
                // is always appended last.
                if (currentMode != 6) {
                    Vector menu = new Vector();
                    switch (currentMode) {
                        case 0:
                        case 1:
                        case 3:
                            menu.addElement(this.refreshButton);
                            menu.addElement(this.nextPageButton);
                            break;
                        case 2:
                        case 5:
                            menu.addElement(this.addFriendButton);
                            if (this.tabBar.getActiveLeaf() instanceof ListView) {
                                menu.addElement(this.removeButton);
                                menu.addElement(this.messageButton);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    if (currentMode != 6) {
                        menu.addElement(this.infoButton);
                    }
                    showMenu(menu, 0);
                    return;
                }
                return;
            case 10:
                // Names shorter than 4 characters get a notice instead of a search; the dialog is
                // dismissed in both cases.
                if ((friendName = ((MessageDialog) activeDialog).inputField.getText()).length() < 4) {
                    GameMidlet.showNotice(PropertiesLoader.lookup("233"), true);
                } else {
                    GameMidlet.showLoading(true);
                    GameMidlet.engine.findUser(friendName);
                }
                dismissActiveDialog();
                return;
            case 11:
                // Same path as onText, but for the on-screen field, which is cleared after
                // sending.
                if (this.textField.getText().trim().equals("")) {
                    return;
                }
                appendMessage(this.tabBar.getSelectedIndex() - 1, GameMidlet.user.name, this.textField.getText());
                GameMidlet.engine.sendChatTo(this.chatId, this.textField.getText());
                this.textField.setText("");
                return;
            case 12:
                Vector menu2;
                (menu2 = new Vector(2)).addElement(new Command2(13, PropertiesLoader.lookup("154"), this));
                menu2.addElement(new Command2(14, PropertiesLoader.lookup("007"), this));
                showMenu(menu2, 0);
                return;
            case 13:
                new PageListScreen(this.textField).show(false);
                return;
            case 14:
                // Closes the selected chat tab and its chats entry; unlike removeBottomBar, it
                // keeps the input field and the shared panel.
                if (this.tabBar.getSelectedIndex() > 0) {
                    int index;
                    if ((index = this.tabBar.getSelectedIndex()) > 0) {
                        this.tabBar.removeTab(index);
                        this.chats.removeElementAt(index - 1);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                Seat player5;
                // The text goes to the selected seat's id, not to chatId. Empty text sends
                // nothing, and a sent message starts the 100-frame cooldown.
                if ((player5 = getSelectedPlayer()) == null) {
                    return;
                }
                MessageDialog dialog;
                String message;
                if ((message = (dialog = (MessageDialog) activeDialog).inputField.getText()).length() == 0) {
                    return;
                }
                GameMidlet.engine.sendChatTo(player5.id, message);
                GameMidlet.showNotice(PropertiesLoader.lookup("234"), true);
                this.cooldown = 100;
                return;
            case 51:
                WidgetGroup tab;
                // The wall target comes from the active row's model: a Seat gives its id, and a
                // Player gives its userId. Any other model shows a warning.
                if ((tab = (WidgetGroup) this.tabBar.getActiveLeaf()) instanceof ListView) {
                    Display2 data;
                    if ((data = ((ListView) tab).model) instanceof Seat) {
                        GameMidlet.showLoading(true);
                        GameMidlet.engine.requestWall(((Seat) data).id, 0);
                        break;
                    }
                    if (data instanceof Player) {
                        GameMidlet.showLoading(true);
                        GameMidlet.engine.requestWall(((Player) data).userId, 0);
                        break;
                    }
                    GameMidlet.showWarning("C\u00f3 l\u1ed7i x\u1ea3y ra");
                }
                break;
            default:
                break;
        }
        super.handle(params);
    }

    /**
     * These static accessors give other classes in the package access to the private tab bar, chat
     * target, panel and session store.
     */
    static TabBar getTabBar(ListScreen screen) {
        return screen.tabBar;
    }

    static void setChatId(ListScreen screen, int id) {
        screen.chatId = id;
    }

    static ChatPanel getChatPanel(ListScreen screen) {
        return screen.chatPanel;
    }

    static Vector getChats(ListScreen screen) {
        return screen.chats;
    }
}
