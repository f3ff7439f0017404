import java.util.Vector;

public final class BoardListScreen extends MenuScreen implements Handler {
	public static int screenMode = 0;
	public int selectedIndex;
	public static Cell2 selectedBoard;
	private WidgetGroup boardView;
	private int cellSize = 56;
	private static byte pendingAction = -1;
	private Command2 newBoardCmd;
	private Command2 editCmd;
	private Command2 deleteCmd;
	private Command2 copyCmd;
	private Command2 emptyCmd;

	private Command2 refreshCmd;

	private Command2 confirmCmd;
	private int listWidth;
	private int listHeight;
	private int sideWidth;
	Vector boards;

	public BoardListScreen() {
		super(true);

		this.screenId = "BOARDLIST";
		this.leftCommand = new Command2(1, PropertiesLoader.lookup("298"), this);
		this.rightCommand = new Command2(2, PropertiesLoader.lookup("007"), this);
		this.newBoardCmd = new Command2(3, PropertiesLoader.lookup("009"), this);
		this.editCmd = new Command2(4, PropertiesLoader.lookup("008"), this);
		this.deleteCmd = new Command2(5, PropertiesLoader.lookup("120"), this);
		this.copyCmd = new Command2(6, PropertiesLoader.lookup("083"), this);
		this.emptyCmd = new Command2(7, "", this);
		this.confirmCmd = new Command2(8, PropertiesLoader.lookup("035"), this);
		this.refreshCmd = new Command2(9, PropertiesLoader.lookup("119"), this);
		this.sideWidth = 100;
		this.listWidth = ((Display3.width - (Layout.padding << 2)) - this
				.sideWidth);
		this.listHeight = ((Display3.height - (Layout.lineGap << 1)) - Layout.lineGap);
	}

	public final void setBoards(Vector boards) {
		int i;
		this.boards = boards;

		this.rootContainer.removeChild(this.boardView);
		i = this.boards.size();

		if (screenMode == 1) {
			this.cellSize = (Math
					.max(ImageAssets.arrowImages[0].getWidth(),
							ImageAssets.arrowImages[0].getHeight()) + (Layout.padding << 1));
		} else {
			this.cellSize = (Math.max(
					ImageAssets.frameImages[0].getWidth(),
					ImageAssets.frameImages[0]
							.getHeight()) + (Layout.padding << 1));
		}
		this.boardView = new CellGrid(this, 2);
		this.boardView.setBounds(0, Layout.barHeight, Display3.width,
				Display3.height - (Layout.barHeight << 1));
		this.boardView.hasVerticalScroll = true;
		this.boardView.wrapSelection = true;
		this.boardView.margin = Layout.padding;
		this.boardView.columns = ((this.boardView.width - (this.boardView.margin << 1)) / this.cellSize);
		this.boardView.spacing = ((this.boardView.width
				- (this.boardView.margin << 1) - (this.boardView.columns * this.cellSize)) / (this.boardView.columns + 1));
		i = (i / this.boardView.columns);
		if ((this.boards.size() % this.boardView.columns) != 0) {
			i++;
		}
		this.boardView.contentSize.width = (this.boardView.columns * this.cellSize);
		this.boardView.contentSize.height = (i * this.cellSize);
		this.rootContainer.addChild(this.boardView);

		this.boardView.middleCommand = new Command2(11, PropertiesLoader.lookup("006"), this);

		this.selectedIndex = 0;
		this.boardView.requestFocus();
	}

	public final void paintBackground() {
		super.paintBackground();

		if (ImageAssets.heartImage != null) {
			Display3.graphics.drawImage(
					ImageAssets.heartImage, this.listWidth,
					this.listHeight, 20);
		}

		Fonts.boldFont.drawString(
				RoomListScreen.roomTypeNames[selectedBoard.rank], this.listWidth
						+ (this.sideWidth >> 1), this.listHeight
						+ Layout.padding,
				17);
	}

	public final void handle(Object param) {
		Vector commands;
		Command2 command = (Command2) ((Object[]) param)[0];
		switch (command.type) {
		case 1:
			commands = new Vector();
			commands.addElement(this.newBoardCmd);
			commands.addElement(this.editCmd);
			commands.addElement(this.refreshCmd);
			commands.addElement(this.deleteCmd);
			showMenu(commands, 0);
			break;
		case 2:
			if (GameMidlet.engine.isConnected()) {
				GameMidlet.setBusy(true);
				GameMidlet.engine
						.sendSessionClose((int) GameMidlet.gameType);
			} else {
				popScreen((MenuScreen) null);
			}
			break;
		case 3:
			GameMidlet.hideMenus();
			GameMidlet.engine.sendRefresh();
			break;
		case 4:
			GameMidlet.setBusy(true);
			GameMidlet.engine.openBoard((int) selectedBoard.type);
			break;
		case 5:
			commands = new Vector();
			commands.addElement(RoomListScreen.backButton);
			commands.addElement(GameMidlet.menuMessages);
			commands.addElement(GameMidlet.menuInvite);
			commands.addElement(GameMidlet.menuStatus);
			commands.addElement(GameMidlet.menuHistory);
			showMenu(commands, 0);
			break;
		case 6:
			GameMidlet.hideMenus();
			GameMidlet.engine.sendListRooms();
			break;
		case 7:
			break;
		case 8:
			MessageDialog dialog8 = (MessageDialog) activeDialog;
			GameMidlet.setBusy(true);
			GameMidlet.engine.enterBoard(-1, pendingAction,
					dialog8.inputField.getText());
			break;
		case 9:
			MessageDialog dialog9 = new MessageDialog(PropertiesLoader.lookup("294"),
					new String[] { PropertiesLoader.lookup("187"), PropertiesLoader.lookup("124") },
					new int[] { 1, 2 },
					new Command2(10, PropertiesLoader.lookup("035"), this),
					GameMidlet.backCommand);
			dialog9.show(true);
			break;
		case 10:
			MessageDialog dialog10 = (MessageDialog) activeDialog;
			GameMidlet.setBusy(true);
			String state = dialog10.getInputText(0).trim();
			if (state == null) {
				return;
			}
			try {
				GameMidlet.engine.enterBoard(-1, Byte.parseByte(state),
						dialog10.getInputText(1));
				return;
			} catch (Exception e11) {
				GameMidlet.showNotice(PropertiesLoader.lookup("160"), true);
				return;
			}
		case 11:
			Song room = (Song) this.boards
					.elementAt(this.selectedIndex);
			boolean isPlaying = (screenMode == 1 && room.amount >= 4)
					|| (screenMode == 0 && room.amount >= 2);
			if (isPlaying) {
				GameMidlet
						.showMessage(PropertiesLoader.lookup("003"));
			}
			if ((GameMidlet.roomInfo != null)
					&& (room.position > GameMidlet.roomInfo
							.getTime())) {
				Dialog.showMessage(PropertiesLoader.lookup("053"), this.copyCmd,
						this.emptyCmd, GameMidlet.backCommand);
			} else if (room.active) {
				pendingAction = room.type;
				GameMidlet.showDialog(PropertiesLoader.lookup("084"),
						this.confirmCmd, GameMidlet.backCommand, 0);
			} else {
				GameMidlet.setBusy(true);
				GameMidlet.engine.enterBoard(-1, room.type, "");
			}
		}
	}

	static int getCellSize(BoardListScreen screen) {
		return screen.cellSize;
	}
}
