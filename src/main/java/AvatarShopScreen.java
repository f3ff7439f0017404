/*
 * Presents avatar items as rows in a scrollable group and handles the buy, confirm and left
 * commands. setItems creates the group once and refills it. handle reads the focused row's
 * SongItem and records it in the shared static purchases vector. It then sets a free avatar at
 * once, reports too little money, or stores the icon index in pendingAvatar and asks for
 * confirmation, which the confirm command sends to the engine.
 */
import java.util.Vector;

public final class AvatarShopScreen extends MenuScreen implements Handler {
	private WidgetGroup shopView;
	public static Vector purchases;
	/**
	 * -1 means no avatar awaits confirmation; it is set only when a priced item passes the money
	 * check.
	 */
	private short pendingAvatar = -1;
	private Command2 buyCmd;
	private Command2 confirmCmd;
	private boolean showingAll = true;

	public AvatarShopScreen() {
		super(true);
		this.statusText = PropertiesLoader.lookup("100");
		this.screenId = "100";
		this.rightCommand = GameMidlet.backCommand;
		this.buyCmd = new Command2(PropertiesLoader.lookup("099"),
				this);
		this.confirmCmd = new Command2(PropertiesLoader.lookup("019"), this);
		this.leftCommand = new Command2(PropertiesLoader.lookup("041"),
				this);
	}

	public final void setItems(Vector items) {

		if (this.shopView == null) {
			this.shopView = new WidgetGroup(0, Layout.barHeight,
					Display3.width, Display3.height
							- (Layout.barHeight << 1));
			this.shopView.hasVerticalScroll = true;
			this.shopView.middleCommand = this.buyCmd;
		}
		// Clears earlier rows so a repeated call shows only the new list.
		this.shopView.removeAllChildren();
		
		int size = items.size();
		for (int i = 0; i < size; i++) {

			SongItem item = (SongItem) items
					.elementAt(i);
			ListView row = new ListView(item, 0, 0,
					Display3.width, 40, false);
			row.middleCommand = this.shopView.middleCommand;
			this.shopView.addChild(row, false);
		}

		this.rootContainer.addChild(this.shopView);
		this.shopView
				.setLayoutMode(1);
	}

	public final void handle(Object param) {
		Command2 command = (Command2) ((Object[]) param)[0];
		if (command == this.buyCmd) {
			if (purchases == null) {
				purchases = new Vector();
			}
			// Needs a focused ListView row in shopView, so setItems must have run first.
			SongItem item = (SongItem) ((ListView) this.shopView.focusedChild).model;
			purchases.addElement(item);
			if (item.price <= 0) {
				// A free item whose icon index is -1 sends nothing to the engine.
				if (item.iconIndex != -1) {
					GameMidlet.showLoading();
					GameMidlet.engine.setAvatar(item.iconIndex);
				}
			} else if (GameMidlet.user.getMoney() < item.price) {
				GameMidlet.showNotice("Bạn chỉ có "
						+ GameMidlet.user.moneyText
						+ ". Bạn không đủ tiền đổi Avatar này.");
			} else {
				this.pendingAvatar = item.iconIndex;
				Dialog.showMessage("Đổi Avatar mới bạn sẽ mất " + item.price
						+ "xu. Bạn có đồng ý không?", this.confirmCmd, null,
						GameMidlet.backCommand);
			}
		} else if (command == this.confirmCmd) {
			if (this.pendingAvatar != -1) {
				GameMidlet.showLoading();
				GameMidlet.engine.setAvatar(this.pendingAvatar);
			}
		} else if (command == this.leftCommand) {
			this.showingAll = !this.showingAll;
			this.leftCommand.label = PropertiesLoader
					.lookup("041");
		}
	}
}
