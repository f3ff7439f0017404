import java.util.Vector;

public final class Panel extends MenuScreen implements Handler {
    public static Vector messages = new Vector();
    int cooldown;
    private WidgetGroup list;
    private Command2 deleteButton;
    private Command2 clearButton;
    private Command2 infoButton;
    private Command2 messageButton;
    private Command2 replyButton;
    protected int selectedIndex = -1;

    public Panel() {
        super(true);
        statusText = PropertiesLoader.lookup("105");
        hint = "MESSAGE";
        rightCommand = GameMidlet.backCommand;
        GameMidlet.resetUnreadCount();
    }

    public final void slideTo(int direction, boolean addThis) {
        super.slideTo(direction, addThis);
        Panel self = this;
        int size;
        if ((size = messages.size()) != 0) {
            self.rootContainer.removeChild(self.list);
            if (self.list == null) {
                self.list = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - 2 * Layout.barHeight);
                ((WidgetGroup) self.list).pressListener = new Command2(PropertiesLoader.lookup("298"), self);
                self.list.hasVerticalScroll = true;
                self.list.selectListener = new Command2(PropertiesLoader.lookup("230"), self);
            }
            self.list.updateThumb();

            for (int i1 = 0; i1 < size; i1++) {
                MenuItem2 item = ((MenuItem2) messages.elementAt(i1));
                ListView listView = new ListView(item, 0, 0, Display3.width, 40);
                listView.labelFont = Fonts.body;
                listView.focusLabelFont = Fonts.body;
                listView.selectListener = self.list.selectListener;
                self.list.addChild(listView, false);
            }
            self.rootContainer.addChild(self.list);
            self.list.setLayoutMode(1);
            self.list.getChild(0).requestRepaint();
        }
    }

    public final void tick() {
        if (messages.isEmpty()) {

            Display3.graphics.translate(0, Layout.itemWidth);
            Fonts.body.draw(PropertiesLoader.lookup("249"), Display3.centerX, 50, 17);
        } else {

            super.tick();
        }
    }

    public final void releaseResources() {
        super.releaseResources();
        if (cooldown > 0) {
            --cooldown;
        }
    }

    public final void handle(Object event) {
        Command2 command = (Command2) ((Object[]) event)[0];
        if (command == deleteButton) {
            Panel self = this;
            int index;
            if ((index = self.list.lastEnabledIndex()) >= 0 && index < messages.size()) {
                messages.removeElementAt(index);
                self.list.moveFocusFrom(self.list.getChild(index));
                self.list.removeChild(self.list.getChild(index));
            }
        } else if (command == clearButton) {
            Panel self = this;
            messages.removeAllElements();
            self.list.updateThumb();
        } else if (command == infoButton) {
            Panel self = this;
            int index;
            MenuItem2 message;
            if (((index = self.list.lastEnabledIndex()) >= 0) && (index < messages.size())) {

                if ((message = (MenuItem2) messages.elementAt(index)).senderId != GameMidlet.user.id) {
                    GameMidlet.engine.requestPlayerInfo(message.senderId);
                    GameMidlet.showLoading(true);
                }
            }
        } else if (command == messageButton) {

            GameMidlet.showLoading();
            GameMidlet.engine.sendBuy(1);
        } else if (command == replyButton) {
            Panel self = this;
            if (self.selectedIndex >= 0 && self.selectedIndex < messages.size()) {
                if (self.cooldown > 0) {
                    GameMidlet.showNotice(PropertiesLoader.lookup("232"));
                } else {
                    MenuItem2 message = (MenuItem2) messages.elementAt(self.selectedIndex);
                    StringBuffer text = new StringBuffer();
                    GameMidlet.showDialog(text.append(PropertiesLoader.lookup("218")).append(message.sender).append(":").toString(),
                            new Command2(PropertiesLoader.lookup("035"),
                                    new SelectHandler(self)), GameMidlet.backCommand, 0);
                }
            }
        } else if (command == ((WidgetGroup) this.list).pressListener) {

            Panel self = this;
            Vector vector = new Vector();
            if (messages.size() > 0) {
                self.deleteButton = new Command2(PropertiesLoader.lookup("152"), self);
                self.clearButton = new Command2(PropertiesLoader.lookup("244"), self);
                self.infoButton = new Command2(PropertiesLoader.lookup("245"), self);
                vector.addElement(self.deleteButton);
                vector.addElement(self.clearButton);
                vector.addElement(self.infoButton);
            }
            self.messageButton = new Command2(PropertiesLoader.lookup("063"), self);
            vector.addElement(self.messageButton);
            self.showMenu(vector, 0);
        } else if (command == ((WidgetGroup) this.list).selectListener) {

            selectedIndex = ((WidgetGroup) list).lastEnabledIndex();
            Panel self = this;
            int i;
            MenuItem2 message;
            if ((i = self.selectedIndex) >= 0 && i < messages.size()) {

                (message = (MenuItem2) messages.elementAt(self.selectedIndex)).read = true;
                self.replyButton = new Command2(PropertiesLoader.lookup("246"), self);
                Dialog.show(message.text, self.replyButton, null, GameMidlet.backCommand);
            }
        }
    }
}
