/*
 * Shows the tables of the selected room as a grid of square cells and turns commands into engine
 * requests. Each Command2 carries a type number that handle switches on. The constructor creates
 * types 1 to 9, setTables adds type 11 as the grid's middle command, and the join-by-number dialog
 * carries type 10. setTables must run before a type 11 command, because that command reads tables
 * at selectedIndex. The static screenMode picks the cell image and the player count that fills a
 * table.
 */
import java.util.Vector;

public final class BoardListScreen extends MenuScreen implements Handler {
	/**
	 * Mode 1 sizes cells from the arrow image and counts 4 players as full; mode 0 uses the frame
	 * image and counts 2.
	 */
	public static int screenMode = 0;
	public int selectedIndex;
	public static Cell2 selectedRoom;
	private WidgetGroup tableGrid;
	private int cellSize = 56;
	/**
	 * Id of a locked table, kept between the password prompt and its OK command (type 8).
	 */
	private static byte pendingTable = -1;
	private Command2 quickPlayCmd;
	private Command2 refreshCmd;
	private Command2 moreCmd;
	private Command2 topUpCmd;
	private Command2 emptyCmd;

	private Command2 joinByNumberCmd;

	private Command2 passwordOkCmd;
	private int sideX;
	private int sideY;
	private int sideWidth;
	Vector tables;

	public BoardListScreen() {
		super(true);

		this.screenId = "BOARDLIST";
		this.leftCommand = new Command2(1, PropertiesLoader.lookup("298"), this);
		this.rightCommand = new Command2(2, PropertiesLoader.lookup("007"), this);
		this.quickPlayCmd = new Command2(3, PropertiesLoader.lookup("009"), this);
		this.refreshCmd = new Command2(4, PropertiesLoader.lookup("008"), this);
		this.moreCmd = new Command2(5, PropertiesLoader.lookup("120"), this);
		this.topUpCmd = new Command2(6, PropertiesLoader.lookup("083"), this);
		this.emptyCmd = new Command2(7, "", this);
		this.passwordOkCmd = new Command2(8, PropertiesLoader.lookup("035"), this);
		this.joinByNumberCmd = new Command2(9, PropertiesLoader.lookup("119"), this);
		this.sideWidth = 100;
		// The side panel is sideWidth pixels wide, four paddings in from the right edge and three
		// line gaps above the bottom.
		this.sideX = ((Display3.width - (Layout.padding << 2)) - this
				.sideWidth);
		this.sideY = ((Display3.height - (Layout.lineGap << 1)) - Layout.lineGap);
	}

	public final void setTables(Vector tables) {
		int i;
		this.tables = tables;

		this.rootContainer.removeChild(this.tableGrid);
		i = this.tables.size();

		if (screenMode == 1) {
			// The cell side is the larger image dimension plus padding on both sides; for example,
			// a 40x36 image with padding 4 gives 48.
			this.cellSize = (Math
					.max(ImageAssets.arrowImages[0].getWidth(),
							ImageAssets.arrowImages[0].getHeight()) + (Layout.padding << 1));
		} else {
			this.cellSize = (Math.max(
					ImageAssets.frameImages[0].getWidth(),
					ImageAssets.frameImages[0]
							.getHeight()) + (Layout.padding << 1));
		}
		this.tableGrid = new CellGrid(this, 2);
		this.tableGrid.setBounds(0, Layout.barHeight, Display3.width,
				Display3.height - (Layout.barHeight << 1));
		this.tableGrid.hasVerticalScroll = true;
		this.tableGrid.wrapSelection = true;
		this.tableGrid.margin = Layout.padding;
		// Columns that fit inside the margins; the spare width is shared by columns+1 gaps. With
		// width 240, margin 4 and cell 56: (240-8)/56 = 4 columns, and (232-224)/5 = 1 pixel of
		// spacing.
		this.tableGrid.columns = ((this.tableGrid.width - (this.tableGrid.margin << 1)) / this.cellSize);
		this.tableGrid.spacing = ((this.tableGrid.width
				- (this.tableGrid.margin << 1) - (this.tableGrid.columns * this.cellSize)) / (this.tableGrid.columns + 1));
		// The row count is the ceiling of tables/columns: 9 tables in 4 columns gives 9/4 = 2, and
		// the remainder 1 adds a row, so 3 rows.
		i = (i / this.tableGrid.columns);
		if ((this.tables.size() % this.tableGrid.columns) != 0) {
			i++;
		}
		this.tableGrid.contentSize.width = (this.tableGrid.columns * this.cellSize);
		this.tableGrid.contentSize.height = (i * this.cellSize);
		this.rootContainer.addChild(this.tableGrid);

		this.tableGrid.middleCommand = new Command2(11, PropertiesLoader.lookup("006"), this);

		this.selectedIndex = 0;
		this.tableGrid.requestFocus();
	}

	public final void paintBackground() {
		super.paintBackground();

		if (ImageAssets.heartImage != null) {
			Display3.graphics.drawImage(
					ImageAssets.heartImage, this.sideX,
					this.sideY, 20);
		}

		// Anchor 17 (HCENTER|TOP) centres the room type name over the side panel; selectedRoom
		// must be set before painting.
		Fonts.boldFont.drawString(
				RoomListScreen.roomTypeNames[selectedRoom.group], this.sideX
						+ (this.sideWidth >> 1), this.sideY
						+ Layout.padding,
				17);
	}

	public final void handle(Object param) {
		Vector commands;
		Command2 command = (Command2) ((Object[]) param)[0];
		switch (command.type) {
		case 1:
			commands = new Vector();
			commands.addElement(this.quickPlayCmd);
			commands.addElement(this.refreshCmd);
			commands.addElement(this.joinByNumberCmd);
			commands.addElement(this.moreCmd);
			showMenu(commands, 0);
			break;
		case 2:
			if (GameMidlet.engine.isConnected()) {
				GameMidlet.showLoading(true);
				GameMidlet.engine
						.requestRooms(GameMidlet.gameType);
			} else {
				popScreen(null);
			}
			break;
		case 3:
			GameMidlet.showLoading();
			GameMidlet.engine.sendQuickPlay();
			break;
		case 4:
			GameMidlet.showLoading(true);
			GameMidlet.engine.openBoard(selectedRoom.id);
			break;
		case 5:
			commands = new Vector();
			commands.addElement(RoomListScreen.roomListButton);
			commands.addElement(GameMidlet.feedbackCommand);
			commands.addElement(GameMidlet.onlineCommand);
			commands.addElement(GameMidlet.helpCommand);
			commands.addElement(GameMidlet.backCommand);
			showMenu(commands, 0);
			break;
		case 6:
			GameMidlet.showLoading();
			GameMidlet.engine.sendListRooms();
			break;
		case 7:
			break;
		case 8:
			MessageDialog dialog8 = (MessageDialog) activeDialog;
			GameMidlet.showLoading(true);
			// Enters the table saved in pendingTable with the text typed in the active password
			// dialog.
			GameMidlet.engine.enterBoard(-1, pendingTable,
					dialog8.inputField.getText());
			break;
		case 9:
			MessageDialog dialog9 = new MessageDialog(PropertiesLoader.lookup("294"),
					new String[] { PropertiesLoader.lookup("187"), PropertiesLoader.lookup("124") },
					new int[] { 1, 2 },
					new Command2(10, PropertiesLoader.lookup("035"), this),
					GameMidlet.backCommand);
			// The dialog's OK command has type 10; that command reads input 0 as the table number
			// and input 1 as the password.
			dialog9.show(true);
			break;
		case 10:
			MessageDialog dialog10 = (MessageDialog) activeDialog;
			GameMidlet.showLoading(true);
			String number = dialog10.getInputText(0).trim();
			if (number == null) {
				return;
			}
			try {
				// Byte.parseByte accepts only -128 to 127; any failure shows a notice instead of
				// entering.
				GameMidlet.engine.enterBoard(-1, Byte.parseByte(number),
						dialog10.getInputText(1));
				return;
			} catch (Exception e) {
				GameMidlet.showNotice(PropertiesLoader.lookup("160"), true);
				return;
			}
		case 11:
			Song table = (Song) this.tables
					.elementAt(this.selectedIndex);
			boolean full = (screenMode == 1 && table.players >= 4)
					|| (screenMode == 0 && table.players >= 2);
			if (full) {
				GameMidlet
						.showNotice(PropertiesLoader.lookup("003"));
			}
			// Money is checked before the lock, so a short balance shows the low-money dialog even
			// for a locked table. A locked table then asks for a password; any other table is
			// entered with an empty one.
			if ((GameMidlet.user != null)
					&& (table.minBet > GameMidlet.user
							.getMoney())) {
				Dialog.showMessage(PropertiesLoader.lookup("053"), this.topUpCmd,
						this.emptyCmd, GameMidlet.backCommand);
			} else if (table.locked) {
				pendingTable = table.id;
				GameMidlet.showDialog(PropertiesLoader.lookup("084"),
						this.passwordOkCmd, GameMidlet.backCommand, 0);
			} else {
				GameMidlet.showLoading(true);
				GameMidlet.engine.enterBoard(-1, table.id, "");
			}
		}
	}

	static int getCellSize(BoardListScreen screen) {
		return screen.cellSize;
	}
}
