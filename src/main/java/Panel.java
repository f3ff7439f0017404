import java.util.Vector;

public final class Panel extends MenuScreen implements Handler {
    public static Vector messages = new Vector();
    int cooldown;
    private WidgetGroup list;
    private Command2 deleteButton;
    private Command2 clearButton;
    private Command2 openButton;
    private Command2 exitButton;
    private Command2 infoButton;
    protected int selectedIndex = -1;

    public Panel() {
        super(true);
        statusText = PropertiesLoader.lookup("105");
        screenId = "MESSAGE";
        rightCommand = GameMidlet.menuHistory;
        GameMidlet.refreshMenu();
    }

    public final void slideTo(int i, boolean bool) {
        super.slideTo(i, bool);
        Panel self = this;
        int size;
        if ((size = messages.size()) != 0) {
            self.rootContainer.removeChild(self.list);
            if (self.list == null) {
                self.list = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - 2 * Layout.barHeight);
                ((WidgetGroup) self.list).leftCommand = new Command2(PropertiesLoader.lookup("298"), self);
                self.list.hasVerticalScroll = true;
                self.list.middleCommand = new Command2(PropertiesLoader.lookup("230"), self);
            }
            self.list.removeAllChildren();

            for (int i1 = 0; i1 < size; i1++) {
                MenuItem2 item = ((MenuItem2) messages.elementAt(i1));
                ListView listView = new ListView(item, 0, 0, Display3.width, 40);
                listView.labelFont = Fonts.defaultFont;
                listView.focusLabelFont = Fonts.defaultFont;
                listView.middleCommand = self.list.middleCommand;
                self.list.addChild(listView, false);
            }
            self.rootContainer.addChild(self.list);
            self.list.setLayoutMode(1);
            self.list.getChild(0).requestFocus();
        }
    }

    public final void paintContent() {
        if (messages.isEmpty()) {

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

    public final void handle(Object bool) {
        Command2 command = (Command2) ((Object[]) bool)[0];
        if (command == deleteButton) {
            Panel self = this;
            int index;
            if ((index = self.list.focusedIndex()) >= 0 && index < messages.size()) {
                messages.removeElementAt(index);
                self.list.moveFocusFrom(self.list.getChild(index));
                self.list.removeChild(self.list.getChild(index));
            }
        } else if (command == clearButton) {
            Panel self = this;
            messages.removeAllElements();
            self.list.removeAllChildren();
        } else if (command == openButton) {
            Panel self = this;
            int index;
            MenuItem2 message;
            if (((index = self.list.focusedIndex()) >= 0) && (index < messages.size())) {

                if ((message = (MenuItem2) messages.elementAt(index)).index != GameMidlet.roomInfo.id) {
                    GameMidlet.engine.requestPlayerInfo(message.index);
                    GameMidlet.setDirty(true);
                }
            }
        } else if (command == exitButton) {

            GameMidlet.goBack();
            GameMidlet.engine.sendBuy(1);
        } else if (command == infoButton) {
            Panel self = this;
            if (self.selectedIndex >= 0 && self.selectedIndex < messages.size()) {
                if (self.cooldown > 0) {
                    GameMidlet.showMessage(PropertiesLoader.lookup("232"));
                } else {
                    MenuItem2 message = (MenuItem2) messages.elementAt(self.selectedIndex);
                    StringBuffer text = new StringBuffer();
                    GameMidlet.showConfirm(text.append(PropertiesLoader.lookup("218")).append(message.title).append(":").toString(),
                            new Command2(PropertiesLoader.lookup("035"),
                                    new SelectHandler(self)), GameMidlet.backCommand, 0);
                }
            }
        } else if (command == ((WidgetGroup) this.list).leftCommand) {

            Panel self = this;
            Vector vector = new Vector();
            if (messages.size() > 0) {
                self.deleteButton = new Command2(PropertiesLoader.lookup("152"), self);
                self.clearButton = new Command2(PropertiesLoader.lookup("244"), self);
                self.openButton = new Command2(PropertiesLoader.lookup("245"), self);
                vector.addElement(self.deleteButton);
                vector.addElement(self.clearButton);
                vector.addElement(self.openButton);
            }
            self.exitButton = new Command2(PropertiesLoader.lookup("063"), self);
            vector.addElement(self.exitButton);
            self.showMenu(vector, 0);
        } else if (command == ((WidgetGroup) this.list).middleCommand) {

            selectedIndex = ((WidgetGroup) list).focusedIndex();
            Panel self = this;
            int i;
            MenuItem2 message;
            if ((i = self.selectedIndex) >= 0 && i < messages.size()) {

                (message = (MenuItem2) messages.elementAt(self.selectedIndex)).selected = true;
                self.infoButton = new Command2(PropertiesLoader.lookup("246"), self);
                Dialog.showMessage(message.subtitle, self.infoButton, null, GameMidlet.backCommand);
            }
        }
    }
}
