import java.util.Vector;

public final class RoomListScreen extends MenuScreen implements Handler {
    private WidgetGroup roomList;
    private Command2 createButton;
    public static Command2 backButton;
    public static String[] roomTypeNames;

    public RoomListScreen() {
        super(true);
        screenId = "ROOMLIST";
        leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
        rightCommand = new Command2(PropertiesLoader.lookup("007"), this);
        backButton = new Command2(PropertiesLoader.lookup("118"), this);
        roomTypeNames = new String[]{
            PropertiesLoader.lookup("086"),
            PropertiesLoader.lookup("087"),
            PropertiesLoader.lookup("088")
        };
    }

    public void setItems(Vector rooms) {
        if (rooms == null || rooms.isEmpty()) return;

        int prevType = -1;
        byte roomNum = 1;
        int count = rooms.size();

        rootContainer.removeChild(roomList);

        if (roomList == null) {
            roomList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - 2 * Layout.barHeight);
            roomList.hasVerticalScroll = true;
            roomList.wrapSelection = true;
        }

        roomList.removeAllChildren();
        ListItem groupContainer = null;

        for (int i = 0; i < count; i++) {
            Cell2 room = (Cell2) rooms.elementAt(i);
            int type = room.rank;

            // A header row is inserted whenever the room type changes
            if (prevType < type) {
                Cell2 groupHints = new Cell2();
                groupHints.hidden = true;
                groupHints.name = roomTypeNames[type];
                groupContainer = new ListItem(groupHints, 0, 0, roomList.width, 0, (byte) 0);
                groupContainer.settings.selected = true;
                groupContainer.settings.rank = type;
                groupContainer.view.textFont = Fonts.defaultFont;
                groupContainer.view.labelFont = Fonts.defaultFont;
                groupContainer.view.focusLabelFont = Fonts.defaultFont;
                prevType = type;
                roomList.addChild(groupContainer);
            }

            room = (Cell2) rooms.elementAt(i);
            room.name = PropertiesLoader.lookup("074") + roomNum++;
            ListItem roomItem = new ListItem(room, 0, 0, roomList.width, 0, (byte) 0);
            roomItem.view.textFont = Fonts.defaultFont;
            roomItem.view.labelFont = Fonts.defaultFont;
            roomItem.view.focusLabelFont = Fonts.defaultFont;
            roomItem.view.middleCommand = new Command2(PropertiesLoader.lookup("006"), new ItemSelectAction(this, room));

            if (groupContainer != null) {
                groupContainer.addChild(roomItem);
                groupContainer.setExpanded(false);
            }
        }

        rootContainer.addChild(roomList, true);
        roomList.setLayoutMode(1);
    }

    public void handle(Object args) {
        Command2 id = (Command2) ((Object[]) args)[0];

        if (id == leftCommand) {
            Vector options = new Vector();
            createButton = new Command2(PropertiesLoader.lookup("008"), this);
            options.addElement(createButton);
            options.addElement(backButton);
            options.addElement(GameMidlet.menuHint);
            options.addElement(GameMidlet.menuQuit);
            options.addElement(GameMidlet.menuScore);
            showMenu(options, 0);
        } else if (id == rightCommand) {
            Client.iconImage = ImageAssets.buttonImage;
            Navigator nav = new Navigator();
            nav.slide(-1);
        } else if (id == createButton) {
            GameMidlet.setCreating(true);
            GameMidlet.engine.sendSessionClose((int) GameMidlet.gameType);
        } else if (id == backButton) {
            GameMidlet.openLobby();
            GameMidlet.engine.sendSessionClose((int) GameMidlet.gameType);
        }
    }
}
