/*
 * Lists the server's rooms grouped by room type, each group an expandable header row whose
 * children are numbered room rows, and handles the screen's soft keys. The constructor creates the
 * commands from PropertiesLoader texts and fills the static type names that setItems indexes by
 * each room's group. The left key opens an options menu, the right key moves to a Navigator with a
 * slide, and the refresh and room-list options show a loading indicator and ask the engine for
 * rooms of the current game type.
 */
import java.util.Vector;

public final class RoomListScreen extends MenuScreen implements Handler {
    private WidgetGroup roomList;
    private Command2 refreshButton;
    /**
     * Static, so each new screen replaces the command other code sees; it is placed in the options
     * menu.
     */
    public static Command2 roomListButton;
    /**
     * Three names indexed by Cell2.group, so groups outside 0 to 2 make setItems throw.
     */
    public static String[] roomTypeNames;

    public RoomListScreen() {
        super(true);
        screenId = "ROOMLIST";
        leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
        rightCommand = new Command2(PropertiesLoader.lookup("007"), this);
        roomListButton = new Command2(PropertiesLoader.lookup("118"), this);
        roomTypeNames = new String[]{
            PropertiesLoader.lookup("086"),
            PropertiesLoader.lookup("087"),
            PropertiesLoader.lookup("088")
        };
    }

    /**
     * Rooms must be ordered by ascending group: a header is made only when a group exceeds the
     * previous one, so a lower group arriving later joins the last header. Null or empty input
     * keeps the current list.
     */
    public void setItems(Vector rooms) {
        if (rooms == null || rooms.isEmpty()) return;

        int prevGroup = -1;
        // Numbering runs across all groups, so with two rooms of group 0 and one of group 1 the
        // names end in 1, 2 and 3.
        byte roomNum = 1;
        int count = rooms.size();

        // The same group is detached, emptied and refilled, then added back at the end.
        rootContainer.removeChild(roomList);

        if (roomList == null) {
            roomList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - 2 * Layout.barHeight);
            roomList.hasVerticalScroll = true;
            roomList.wrapSelection = true;
        }

        roomList.removeAllChildren();
        ListItem groupRow = null;

        for (int i = 0; i < count; i++) {
            Cell2 room = (Cell2) rooms.elementAt(i);
            int group = room.group;

            // A header row is inserted whenever the room type changes
            if (prevGroup < group) {
                Cell2 header = new Cell2();
                header.hidden = true;
                header.name = roomTypeNames[group];
                groupRow = new ListItem(header, 0, 0, roomList.width, 0, (byte) 0);
                groupRow.room.selected = true;
                groupRow.room.group = group;
                groupRow.view.textFont = Fonts.defaultFont;
                groupRow.view.labelFont = Fonts.defaultFont;
                groupRow.view.focusLabelFont = Fonts.defaultFont;
                prevGroup = group;
                roomList.addChild(groupRow);
            }

            room.name = PropertiesLoader.lookup("074") + roomNum++;
            ListItem roomRow = new ListItem(room, 0, 0, roomList.width, 0, (byte) 0);
            roomRow.view.textFont = Fonts.defaultFont;
            roomRow.view.labelFont = Fonts.defaultFont;
            roomRow.view.focusLabelFont = Fonts.defaultFont;
            roomRow.view.middleCommand = new Command2(PropertiesLoader.lookup("006"), new ItemSelectAction(this, room));

            if (groupRow != null) {
                // Room rows are children of their header, not of the list, and the header is
                // collapsed after each addition.
                groupRow.addChild(roomRow);
                groupRow.setExpanded(false);
            }
        }

        rootContainer.addChild(roomList, true);
        roomList.setLayoutMode(1);
    }

    public void handle(Object args) {
        Command2 command = (Command2) ((Object[]) args)[0];

        if (command == leftCommand) {
            Vector options = new Vector();
            // A new refresh command is made each time the menu opens, so only the latest menu's
            // entry matches the branch below.
            refreshButton = new Command2(PropertiesLoader.lookup("008"), this);
            options.addElement(refreshButton);
            options.addElement(roomListButton);
            options.addElement(GameMidlet.findPlayersCommand);
            options.addElement(GameMidlet.playersCommand);
            options.addElement(GameMidlet.rankingCommand);
            showMenu(options, 0);
        } else if (command == rightCommand) {
            Client.iconImage = ImageAssets.buttonImage;
            Navigator nav = new Navigator();
            nav.slide(MenuScreen.SLIDE_FROM_LEFT);
        } else if (command == refreshButton) {
            GameMidlet.showLoading(true);
            GameMidlet.engine.requestRooms(GameMidlet.gameType);
        } else if (command == roomListButton) {
            GameMidlet.showLoading();
            GameMidlet.engine.requestRooms(GameMidlet.gameType);
        }
    }
}
