/*
 * Message inbox screen over the static messages vector of MenuItem2 entries, which every Panel
 * shares. Each slideTo rebuilds one scrolling WidgetGroup with a ListView row per message and
 * focuses the first row. When the vector is empty, paintContent draws placeholder text instead.
 * handle dispatches on which Command2 fired. The left command opens a menu that offers delete,
 * clear and info only while messages exist. The middle command marks the focused message read and
 * shows it with a reply button. Reply opens a compose dialog unless cooldown, lowered by one per
 * update, is still positive.
 */
import java.util.Vector;

public final class Panel extends MenuScreen implements Handler {
    public static Vector messages = new Vector();
    /**
     * Lowered by one on each update until it reaches zero; while it is positive, reply shows a
     * notice instead of the dialog.
     */
    int cooldown;
    private WidgetGroup list;
    private Command2 deleteButton;
    private Command2 clearButton;
    private Command2 infoButton;
    private Command2 messageButton;
    private Command2 replyButton;
    /**
     * Index of the message last opened with the middle command, -1 before any; reply uses it to
     * choose the recipient.
     */
    protected int selectedIndex = -1;

    public Panel() {
        super(true);
        statusText = PropertiesLoader.lookup("105");
        screenId = "MESSAGE";
        rightCommand = GameMidlet.backCommand;
        GameMidlet.resetUnreadCount();
    }

    public final void slideTo(int direction, boolean addThis) {
        super.slideTo(direction, addThis);
        int size;
        if ((size = messages.size()) != 0) {
            // Detached before rebuilding so the later addChild does not attach it twice; on the
            // first call list is still null here.
            this.rootContainer.removeChild(this.list);
            // Created once and reused, so the left and middle commands keep their identity across
            // rebuilds and handle's == checks still match.
            if (this.list == null) {
                this.list = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - 2 * Layout.barHeight);
                this.list.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
                this.list.hasVerticalScroll = true;
                this.list.middleCommand = new Command2(PropertiesLoader.lookup("230"), this);
            }
            this.list.removeAllChildren();

            for (int i = 0; i < size; i++) {
                MenuItem2 item = ((MenuItem2) messages.elementAt(i));
                ListView listView = new ListView(item, 0, 0, Display3.width, 40);
                listView.labelFont = Fonts.defaultFont;
                listView.focusLabelFont = Fonts.defaultFont;
                // Every row shares the list's middle command, so selecting any row reaches the
                // same branch of handle.
                listView.middleCommand = this.list.middleCommand;
                this.list.addChild(listView, false);
            }
            this.rootContainer.addChild(this.list);
            this.list.setLayoutMode(1);
            // size is non-zero on this path, so child 0 exists.
            this.list.getChild(0).requestFocus();
        }
    }

    public final void paintContent() {
        if (messages.isEmpty()) {

            // Moves the origin down by Layout.itemWidth, then centres the empty-inbox text
            // horizontally at y 50.
            Display3.graphics.translate(0, Layout.itemWidth);
            Fonts.defaultFont.drawString(PropertiesLoader.lookup("249"), Display3.centerX, 50, 17);
        } else {

            super.paintContent();
        }
    }

    public final void update() {
        super.update();
        if (cooldown > 0) {
            --cooldown;
        }
    }

    public final void handle(Object event) {
        Command2 command = (Command2) ((Object[]) event)[0];
        if (command == deleteButton) {
            int index;
            // The bounds check rejects -1 (no focus) and any index beyond the vector, keeping the
            // vector and the rows in step.
            if ((index = this.list.focusedIndex()) >= 0 && index < messages.size()) {
                messages.removeElementAt(index);
                // Focus moves off the row before the row is removed, so the list is never left
                // focusing a detached child.
                this.list.moveFocusFrom(this.list.getChild(index));
                this.list.removeChild(this.list.getChild(index));
            }
        } else if (command == clearButton) {
            messages.removeAllElements();
            this.list.removeAllChildren();
        } else if (command == infoButton) {
            int index;
            MenuItem2 message;
            if (((index = this.list.focusedIndex()) >= 0) && (index < messages.size())) {

                // Info is not requested for the user's own messages; otherwise player info is
                // requested and loading is shown.
                if ((message = (MenuItem2) messages.elementAt(index)).senderId != GameMidlet.user.id) {
                    GameMidlet.engine.requestPlayerInfo(message.senderId);
                    GameMidlet.showLoading(true);
                }
            }
        } else if (command == messageButton) {

            GameMidlet.showLoading();
            GameMidlet.engine.requestFriends(1);
        } else if (command == replyButton) {
            if (this.selectedIndex >= 0 && this.selectedIndex < messages.size()) {
                if (this.cooldown > 0) {
                    GameMidlet.showNotice(PropertiesLoader.lookup("232"));
                } else {
                    MenuItem2 message = (MenuItem2) messages.elementAt(this.selectedIndex);
                    StringBuffer text = new StringBuffer();
                    // The prompt is property 218 followed by the sender and a colon; confirming
                    // hands control to a SelectHandler built on this panel.
                    GameMidlet.showDialog(text.append(PropertiesLoader.lookup("218")).append(message.sender).append(":").toString(),
                            new Command2(PropertiesLoader.lookup("035"),
                                    new SelectHandler(this)), GameMidlet.backCommand, 0);
                }
            }
        } else if (command == this.list.leftCommand) {

            Vector vector = new Vector();
            // The delete, clear and info commands are created anew each time the menu opens; on an
            // empty inbox only the new-message command is offered.
            if (messages.size() > 0) {
                this.deleteButton = new Command2(PropertiesLoader.lookup("152"), this);
                this.clearButton = new Command2(PropertiesLoader.lookup("244"), this);
                this.infoButton = new Command2(PropertiesLoader.lookup("245"), this);
                vector.addElement(this.deleteButton);
                vector.addElement(this.clearButton);
                vector.addElement(this.infoButton);
            }
            this.messageButton = new Command2(PropertiesLoader.lookup("063"), this);
            vector.addElement(this.messageButton);
            this.showMenu(vector, 0);
        } else if (command == this.list.middleCommand) {

            // Stored before the bounds check, so it can be -1 when nothing is focused, and reply
            // then does nothing.
            selectedIndex = list.focusedIndex();
            int i;
            MenuItem2 message;
            if ((i = this.selectedIndex) >= 0 && i < messages.size()) {

                (message = (MenuItem2) messages.elementAt(this.selectedIndex)).read = true;
                // The message is marked read before it is shown, and a fresh reply command is made
                // each time so that the replyButton check in handle matches this dialog.
                this.replyButton = new Command2(PropertiesLoader.lookup("246"), this);
                Dialog.showMessage(message.text, this.replyButton, null, GameMidlet.backCommand);
            }
        }
    }
}
