/*
 * Edits a RoomData record on a two-tab screen. The constructor builds an avatar header, an address
 * field and a TabBar. The TabBar's first tab holds the profile fields, and its second tab is
 * filled later by setItems. refreshFields copies the current profile into the widgets, and
 * setProfile, slide and most command branches call it to redraw. Every command created here names
 * this object as its handler, so all menu and selection actions arrive in handle, which tells them
 * apart by identity with the stored Command2 fields. The ok command writes the widget values back
 * into the profile, saves it through the engine and closes the screen.
 */
import java.util.Vector;

public final class ProfileEditor extends MenuScreen implements Handler{

	/**
	 * The record being edited; it is replaced by setProfile and changed in place by handle before
	 * each save.
	 */
	private RoomData profile;
	
	private MenuItem headerLabel;
	private MenuItem solarDateLabel;
	private MenuItem lunarDateLabel;
	private InputField nameInput;
	private MenuItem zodiacLabel;
	private InputField dayField;
	private InputField monthField;
	private InputField yearField;
	private InputField canChiField;
	private InputField hourField;
	private InputField extraField;
	private MenuItem ageLabel;
	private InputField addressInput;
	
	private TextLabel titleLabel;
	private TextLabel birthLabel;
	private TextLabel dayCaption;
	private TextLabel monthCaption;
	private TextLabel yearCaption;
	
	private TabBar menuBox;
	
	/**
	 * Set once by setItems and then used only as a guard, so the second tab is filled a single
	 * time.
	 */
	private ListType[] listItems;
	
	/**
	 * Recreated each time the calendar menu opens; handle matches it by identity, so only the
	 * latest instance is recognised.
	 */
	private Command2 calendarItem;
	private Command2 backItem;
	private Command2 confirmItem;
	private Command2 selectItem;
	private Command2 solarOption;
	private Command2 lunarOption;
	private Command2 canChiOption;
	
	public ProfileEditor() {
		super(true);
		this.profile = new RoomData();
		this.statusText = PropertiesLoader.lookup("134");
		this.screenId = "134";
		this.rightCommand = new Command2(PropertiesLoader.lookup("007"), this);
		this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
		this.backItem = new Command2(PropertiesLoader.lookup("285"), this);
		this.confirmItem = new Command2(PropertiesLoader.lookup("035"), this);
		this.selectItem = new Command2(PropertiesLoader.lookup("128"), this);
		this.solarOption = new Command2(PropertiesLoader.lookup("286"), this);
		this.lunarOption = new Command2(PropertiesLoader.lookup("287"), this);
		this.canChiOption = new Command2(PropertiesLoader.lookup("288"), this);
		// create avatar framework
		this.headerLabel = new MenuItem();
		this.headerLabel.padding = 1;
		this.headerLabel.middleCommand = this.backItem;
		// The header sits below a top band of Layout.itemWidth plus one column gap, and its size
		// is the avatar image's size for the current room code.
		this.headerLabel.y = Layout.itemWidth + Layout.inset;
		this.headerLabel.setBounds(0, Layout.itemWidth, ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon).getWidth(), ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon).getHeight());
		// create address
		this.addressInput = new InputField(0, 0, 0, 20);
		this.addressInput.padding = 0;
		this.addressInput.hint = PropertiesLoader.lookup("295");
		this.addressInput.font = Fonts.boldFont;
		// Rows are one and a half font heights tall, e.g. a 12-pixel font gives 12 + 6 = 18.
		int rowHeight = (this.addressInput.font.getHeight() + (this.addressInput.font.getHeight() >> 1));
		WidgetGroup panel = new WidgetGroup();
		this.solarDateLabel = new MenuItem();
		this.solarDateLabel.focusable = false;
		this.solarDateLabel.font = Fonts.defaultFont;
		this.lunarDateLabel = new MenuItem();
		this.lunarDateLabel.font = Fonts.defaultFont;
		this.nameInput = new InputField(0, 0, 0, rowHeight);
		this.nameInput.padding = 0;
		this.nameInput.font = Fonts.boldFont;
		this.nameInput.hint = PropertiesLoader.lookup("294");
		this.zodiacLabel = new MenuItem();
		this.zodiacLabel.font = Fonts.defaultFont;
		// build date forms
		WidgetGroup datePanel = new WidgetGroup();
		datePanel.setLayoutMode(0);
		this.yearField = new InputField(0, 0, Display3.width >> 1, rowHeight);
		this.yearField.padding = 0;
		this.yearField.hint = PropertiesLoader.lookup("294");
		this.yearField.font = Fonts.boldFont;
		this.dayField = new InputField(0, 0, Display3.width >> 2, rowHeight);
		this.dayField.padding = 0;
		this.dayField.hint = PropertiesLoader.lookup("294");
		this.dayField.font = Fonts.boldFont;
		this.monthField = new InputField(0, 0, Display3.width >> 2, rowHeight);
		this.monthField.padding = 0;
		this.monthField.hint = PropertiesLoader.lookup("294");
		this.monthField.font = Fonts.boldFont;
		datePanel.addChild(this.dayField, false);
		datePanel.addChild(this.monthField, false);
		datePanel.addChild(this.yearField, false);
		// The three date fields share one row. With a width of 240 and a column gap of 4, day
		// takes x 0 width 56, month x 56 width 56, and year x 112 width 120.
		this.dayField.setBounds((0) , 0, (Display3.width >> 2) - Layout.inset, rowHeight);
		this.monthField.setBounds((Display3.width >> 2) - Layout.inset, 0, (Display3.width >> 2) - Layout.inset, rowHeight);
		this.yearField.setBounds((Display3.width >> 1) - (Layout.inset << 1) , 0, (Display3.width >> 1), rowHeight);
		this.dayField.hint = "Ngày";
		this.monthField.hint = "Tháng"; 
		this.yearField.hint = "Năm";
		datePanel.height = rowHeight;
		this.canChiField = new InputField(0, 0, 0, rowHeight);
		this.canChiField.padding = 0;
		this.canChiField.hint = PropertiesLoader.lookup("294");
		this.canChiField.font = Fonts.boldFont;
		this.hourField = new InputField(0, 0, 0, rowHeight);
		this.hourField.padding = 0;
		this.hourField.inputType = 1;
		this.hourField.hint = PropertiesLoader.lookup("294");
		this.hourField.font = Fonts.boldFont;
		this.extraField = new InputField(0, 0, 0, rowHeight);
		this.extraField.padding = 0;
		this.extraField.hint = PropertiesLoader.lookup("294");
		this.extraField.font = Fonts.boldFont;
		this.ageLabel = new MenuItem();
		this.ageLabel.font = Fonts.defaultFont;
		this.titleLabel = new TextLabel(PropertiesLoader.lookup("131"), (byte) 0);
		this.titleLabel.font = Fonts.defaultFont;
		this.birthLabel = new TextLabel("Ngày tháng năm sinh:", (byte) 0);
		this.birthLabel.font = Fonts.defaultFont;
		this.dayCaption = new TextLabel(PropertiesLoader.lookup("290") + ":", (byte) 0);
		this.dayCaption.font = Fonts.defaultFont;
		this.monthCaption = new TextLabel(PropertiesLoader.lookup("291") + ":", (byte) 0);
		this.monthCaption.font = Fonts.defaultFont;
		this.yearCaption = new TextLabel(PropertiesLoader.lookup("292") + ":", (byte) 0);
		this.yearCaption.font = Fonts.defaultFont;
		panel.addChild(this.solarDateLabel, false);
		panel.addChild(this.lunarDateLabel, false);
		panel.addChild(this.titleLabel, false);
		panel.addChild(this.nameInput, false);
		panel.addChild(this.zodiacLabel, false);
		panel.addChild(this.birthLabel, false);
		panel.addChild(datePanel, false);
		panel.addChild(this.dayCaption, false);
		panel.addChild(this.canChiField, false);
		panel.addChild(this.monthCaption, false);
		panel.addChild(this.hourField, false);
		panel.addChild(this.yearCaption, false);
		panel.addChild(this.extraField, false);
		panel.addChild(this.ageLabel, false);
		// These labels all report selection through selectItem; handle then tells them apart by
		// the component passed in args[1].
		this.solarDateLabel.middleCommand = this.zodiacLabel.middleCommand = this.ageLabel.middleCommand = this.lunarDateLabel.middleCommand = this.selectItem;
		panel.autoSize = false;
		panel.hasVerticalScroll = true;
		panel.margin = Layout.inset;
		// Runs before menuBox exists, which is why refreshFields checks menuBox for null before
		// laying out tab 0 again.
		this.refreshFields();
		// create tabbed display
		int menuY = (this.headerLabel.y + this.headerLabel.height) + this.rootContainer.spacing;
		int menuHeight = Display3.height - menuY - Layout.itemWidth;
		this.menuBox = new TabBar(0, menuY, this.rootContainer.width, menuHeight);
		this.rootContainer.addChild(this.headerLabel, false);
		this.rootContainer.addChild(this.addressInput, false);
		this.rootContainer.addChild(this.menuBox, false);
		WidgetGroup listPanel = new WidgetGroup();
		listPanel.margin = Layout.inset;
		listPanel.autoSize = false;
		// Tab order matters: tab 0 is the profile panel and tab 1 is the list panel that setItems
		// fetches by index.
		this.menuBox.addTab(PropertiesLoader.lookup("254"), panel);
		this.menuBox.addTab(PropertiesLoader.lookup("293"), listPanel);
		panel.setLayoutMode(1);
		// The address field sits to the right of the avatar, a quarter of the header's height
		// down. It takes the rest of the screen width less four column gaps, plus twice the
		// header's padding and margin.
		this.addressInput.setBounds((this.headerLabel.x + this.headerLabel.width), this.headerLabel.y + (this.headerLabel.height >> 2), Display3.width - (this.headerLabel.x + this.headerLabel.width + (Layout.inset << 2) - ((this.headerLabel.padding + this.headerLabel.margin) << 1)), 20);
	}

	/**
	 * Adds a fixed level row and then one row per entry to tab 1; each row's command carries a
	 * CheckItemAction built from this editor, the row and the entry's state. Does nothing when
	 * list is null or when rows were already added.
	 */
	public final void setItems(ListType[] list) {
		if(list != null && this.listItems == null) {
			this.listItems = list;
			//map to menu container
			WidgetGroup panel = (WidgetGroup) this.menuBox.getTab(1);
			panel.autoSize = false;
			panel.addChild(new MenuItem("Cấp độ: " + 0));
			for(int i = 0; i < list.length; i++) {
				MenuItem item = new MenuItem(list[i].name);
				byte state = list[i].state;
				item.middleCommand = new Command2(PropertiesLoader.lookup("230"), new CheckItemAction(this, item, state));
				panel.addChild(item);
			}
			panel.setLayoutMode(1);
		}
	}
	
	/**
	 * Copies the profile into every widget; it must run after any change to profile so the screen
	 * matches the record.
	 */
	private final void refreshFields() { 
		InputField address = this.addressInput;
        InputField name = this.nameInput, 
        		extra = this.extraField,
        		year = this.yearField,
        		canChi = this.canChiField;

        // detach the change listener while the fields are refilled
        this.hourField.changeListener = null;
        canChi.changeListener = null;
        year.changeListener = null;
        extra.changeListener = null;
        name.changeListener = null;
        address.changeListener = null;
        
        // Widths of these text fields are reset to the full screen width on every refresh.
        name.width =
        		extra.width =
        				canChi.width =
        						this.hourField.width = 
        								Display3.width;
        this.headerLabel.setImage(ImageAssets.getAvatarImage(GameMidlet.roomInfo.icon));

		this.addressInput.setText(this.profile.hint);
		this.lunarDateLabel.setText(PropertiesLoader.lookup("284") + " " + TextUtil.formatThousands(GameMidlet.roomInfo.getPoints()));
		this.solarDateLabel.setText(PropertiesLoader.lookup("132") + " " + GameMidlet.roomInfo.name);
		this.nameInput.setText(this.profile.label);
		
		// The priority code picks the label shown: 1 shows the solarOption text and 0 the
		// canChiOption text. Any other value, such as the 2 set by lunarOption, shows the
		// lunarOption text.
		String s = PropertiesLoader.lookup("297") + ": " + (
				(this.profile.priority == 1) ? (PropertiesLoader.lookup("286")) : ((this.profile.priority == 0) ? (PropertiesLoader.lookup("288")) : (PropertiesLoader.lookup("287")))
				);
		
		this.zodiacLabel.setText(s);
		
		// Numeric fields are shown as plain numbers, so an unset value of 0 appears as 0 rather
		// than as the hint.
		this.dayField.setText(String.valueOf(this.profile.type));
		this.monthField.setText(String.valueOf(this.profile.level));
		this.yearField.setText(String.valueOf(this.profile.code));
		
		this.canChiField.setText(this.profile.text);
		this.hourField.setText(this.profile.url);
		this.extraField.setText(this.profile.tag);

		// A slot of -1 shows the placeholder text; any other slot is shown by its CodeName name.
		if(this.profile.slot == -1){
			this.ageLabel.setText(PropertiesLoader.lookup("296") + ": " + PropertiesLoader.lookup("294"));
		} else{
			this.ageLabel.setText(PropertiesLoader.lookup("296") + ": " + CodeName.nameFor(this.profile.slot));
		}
		// Lays out the profile tab again only while it is the visible one; during construction
		// menuBox is still null.
		if (this.menuBox != null && this.menuBox.getSelectedIndex() == 0) {
			((WidgetGroup) this.menuBox.getTab(0)).layout();
		}
		
		// One fresh ChangeHandler is shared by all six editable fields once their text is in
		// place.
		ChangeHandler insert = new  ChangeHandler(this);
		this.hourField.changeListener = insert;
        canChi.changeListener = insert;
        year.changeListener = insert;
        extra.changeListener = insert;
        name.changeListener = insert;
        address.changeListener = insert;
        
	}
	
	/**
	 * Replacing the record also redraws, so callers that edit profile in place pass the same
	 * object back to refresh the screen.
	 */
	public final void setProfile(RoomData info) {
		this.profile = info;
		this.refreshFields();
	}
	
	/**
	 * Refreshes after the base slide so the screen shows the current profile whenever it is
	 * brought back.
	 */
	public final void slide(int previousPage) {
		super.slide(previousPage);
		this.refreshFields();
	}
	
	/**
	 * Offers every CodeName registry entry as a popup choice whose ApplyStateAction carries the
	 * entry's name and code. Returns without showing a menu when the registry is null.
	 */
	public final void loadBackground() {
		this.dismissActiveDialog();
		if (CodeName.registry == null) {
			return;
		}
		Vector listItems = new Vector();
		int selectedIndex = -1;
		int listLength = CodeName.registry.size();
		for(int i = 0 ; i < listLength ; i++) {
			String name = ((CodeName) CodeName.registry.elementAt(i)).name;
			// The code is narrowed to a byte, so a code of 300 becomes 44 before it is stored in
			// the action and compared with the slot.
			byte state = (byte) ((CodeName) CodeName.registry.elementAt(i)).code;
			listItems.addElement(new Command2(name, new ApplyStateAction(this, name, state)));
			// Only the first entry whose code matches the current slot is marked; later duplicates
			// are ignored.
			if(selectedIndex == -1){
				if(this.profile.slot == state) {
					selectedIndex = i;
				}
			}
		}
		// After the popup is shown, the row matching the current slot, if any, is repainted on the
		// screen that is now current.
		this.showMenu(listItems, 2);
		if (selectedIndex != -1) {
			((MenuScreen) Display3.getCurrent()).popupMenu.getChild(selectedIndex).requestFocus();
		}
	}
	
	/**
	 * args[0] is always the Command2 that fired; for selectItem, args[1] is the widget that was
	 * selected.
	 */
	public final void handle(Object data) {
		Object[] args = ((Object[]) data);
		Command2 command = ((Command2) args[0]);
		//profile commands
		if(command == this.rightCommand) {
			// On a tab past the first two, ok closes that tab instead of saving.
			if(this.menuBox.getSelectedIndex() > 1) {
				menuBox.removeTab(menuBox.getSelectedIndex());
				return;
			}
				// A field still holding the hint text is saved as an empty string rather than as
				// the hint.
				if(this.nameInput.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.label = "";
				} else {
					this.profile.label = this.nameInput.getText();
				}
				// A parse failure leaves 0, which fails the range check, so empty or unparsable
				// text keeps the old value.
				short y = 0;
				try {
					y = Short.parseShort(this.yearField.getText());
				} catch (Exception e) {}
				if(y > 1930 && y < 2012 ) {
					this.profile.code = y;
				}
				// Day works the same way: 31 is stored, 32 is rejected, and 200 overflows the byte
				// parse, leaving 0, so it is rejected too.
				byte d = 0;
				try {
					d = Byte.parseByte(this.dayField.getText());
				} catch (Exception e) {}
				if(d > 0 && d < 32) {
					this.profile.type = d;
				}
				
				byte m = 0;
				try {
					m = Byte.parseByte(this.monthField.getText());
				} catch (Exception e) {}
				// Months are accepted only from 1 to 12.
				if(m > 0 && m < 13) {
					this.profile.level = m;
				}
				if(this.canChiField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.text = "";
				} else {
					this.profile.text = this.canChiField.getText();
				}
				if(this.hourField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.url = "";
				} else {
					this.profile.url = this.hourField.getText();
				}
				if(this.extraField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.tag = "";
				} else {
					this.profile.tag = this.extraField.getText();
				}
				if(this.addressInput.getText().equals(PropertiesLoader.lookup("295"))) {
					this.profile.hint = "";
				} else {
					this.profile.hint = this.addressInput.getText();
				}
				// Redraws from the updated record before saving it and leaving the screen.
				this.setProfile(this.profile);
				//save the changes
				GameMidlet.engine.saveRoom(this.profile);
				this.popScreen(null);
			return;
		}
		else if(command == this.leftCommand) {
			Vector items = new Vector();
			items.addElement(GameMidlet.menuTimer);
			// A new calendarItem is made on each opening and placed between the timer and history
			// entries.
			this.calendarItem = new Command2(PropertiesLoader.lookup("305"), this);
			items.addElement(this.calendarItem);
			items.addElement(GameMidlet.menuHistory);
			this.showMenu(items, 0);
			return;
		}else if(command == this.calendarItem) {
			// The record stays disabled until the confirm step saves it.
			this.profile.enabled = false;
			String[] text = new String[] {
					PropertiesLoader.lookup("145"),
					PropertiesLoader.lookup("146"),
					PropertiesLoader.lookup("147")
			};
			int[] option = new int[] { 2, 2, 2 };
			// Confirming sends confirmItem back to handle, where the dialog's three entries are
			// read.
			GameMidlet.showOptions(PropertiesLoader.lookup("305"), text, option, this.confirmItem, GameMidlet.backCommand);
			return;
		}
		else if (command == null) {
			GameMidlet.clearScreen();
			GameMidlet.showMainMenu();	
			return;
		}else if(command == this.backItem) {
			GameMidlet.clearScreen();
			GameMidlet.engine.sendLeaveRoom();
			return;
		}
		else if(command == null) {
			MessageDialog box = (MessageDialog) MenuScreen.activeDialog;
			this.profile.hint = box.inputField.getText();
			this.setProfile(this.profile);
			box.close();
			return;
		}else if (command == this.confirmItem) {
			MessageDialog box = (MessageDialog) MenuScreen.activeDialog;
			String iconName = box.getInputText(0);
			String musicFileName = box.getInputText(1);
			String extraFileName = box.getInputText(2);
			// soundPath takes the second entry before the check, so it keeps that value even when
			// the check fails.
			if(musicFileName.length() > 0) {
				this.profile.soundPath = musicFileName;
			} else {
				this.profile.soundPath = "";
			}
			// the second and third entries must match
			if(!extraFileName.equals(this.profile.soundPath) || ("").equals(this.profile.soundPath)) {
				// The check fails on a mismatch such as abc and abd, or on two empty entries; a
				// message is shown and nothing is saved.
				String errorText = PropertiesLoader.lookup("149");
				GameMidlet.showMessage(errorText);
				return;
			}
			this.profile.iconPath = iconName;
			this.profile.soundPath = extraFileName;
			// enabled is true only for the duration of this save and is cleared again right after
			// it.
			this.profile.enabled = true;
			GameMidlet.clearScreen();
			GameMidlet.engine.saveRoom(this.profile);
			this.profile.enabled = false;
		}
		else if(command == this.selectItem) {
			UiComponent node = (UiComponent) args[1];
			if(node == this.lunarDateLabel) {
				GameMidlet.showCalendar();
				return;
			}else if(node == this.nameInput) {
				this.profile.label = this.nameInput.getText();
				this.setProfile(this.profile);
			}else if(node == this.zodiacLabel) {
				Vector items = new Vector();
				items.addElement(this.solarOption);
				items.addElement(this.lunarOption);
				items.addElement(this.canChiOption);
				this.showMenu(items, 2);
			}else if(node == this.ageLabel) {
				// The chooser opens only when the registry holds at least 64 entries; otherwise
				// help screen 3 is shown.
				if((CodeName.registry == null) || CodeName.registry.size() < 64) {
					GameMidlet.clearScreen();
					GameMidlet.engine.sendRequestInfo(3);
					return;
				}
				this.loadBackground();
			}
		}else if(command == this.solarOption) {
			// Each option stores its priority code and redraws, which updates the zodiac label
			// text.
			this.profile.priority	= 1;
			this.setProfile(this.profile);
		}else if(command == this.lunarOption) {
			this.profile.priority	= 2;
			this.setProfile(this.profile);
		}else if(command == this.canChiOption) {
			this.profile.priority	= 0;
			this.setProfile(this.profile);
		}
	}

	static MenuItem getTextField(ProfileEditor editor) {
		return editor.ageLabel;
	}

	static RoomData getRequest(ProfileEditor editor) {
		return editor.profile;
	}

	static TabBar getList(ProfileEditor editor) {
		return editor.menuBox;
	}
}
