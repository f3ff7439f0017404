/*
 * Edits the user's profile (RoomData) on a two-tab screen. The constructor builds an avatar header, a status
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
	
	private MenuItem avatarItem;
	private MenuItem accountLabel;
	private MenuItem experienceLabel;
	private InputField nameInput;
	private MenuItem calendarLabel;
	private InputField dayField;
	private InputField monthField;
	private InputField yearField;
	private InputField canChiField;
	private InputField hourField;
	private InputField noteField;
	private MenuItem provinceLabel;
	private InputField statusInput;
	
	private TextLabel nameCaption;
	private TextLabel birthCaption;
	private TextLabel canChiCaption;
	private TextLabel hourCaption;
	private TextLabel noteCaption;
	
	private TabBar tabs;
	
	/**
	 * Set once by setItems and then used only as a guard, so the second tab is filled a single
	 * time.
	 */
	private ListType[] games;
	
	/**
	 * Recreated each time the left menu opens; handle matches it by identity, so only the
	 * latest instance is recognised.
	 */
	private Command2 changePasswordItem;
	private Command2 changeAvatarItem;
	private Command2 passwordOkItem;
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
		this.changeAvatarItem = new Command2(PropertiesLoader.lookup("285"), this);
		this.passwordOkItem = new Command2(PropertiesLoader.lookup("035"), this);
		this.selectItem = new Command2(PropertiesLoader.lookup("128"), this);
		this.solarOption = new Command2(PropertiesLoader.lookup("286"), this);
		this.lunarOption = new Command2(PropertiesLoader.lookup("287"), this);
		this.canChiOption = new Command2(PropertiesLoader.lookup("288"), this);
		// create avatar framework
		this.avatarItem = new MenuItem();
		this.avatarItem.padding = 1;
		this.avatarItem.middleCommand = this.changeAvatarItem;
		// The header sits below a top band of Layout.itemWidth plus one column gap, and its size
		// is the size of the user's avatar image.
		this.avatarItem.y = Layout.itemWidth + Layout.inset;
		this.avatarItem.setBounds(0, Layout.itemWidth, ImageAssets.getAvatarImage(GameMidlet.user.icon).getWidth(), ImageAssets.getAvatarImage(GameMidlet.user.icon).getHeight());
		// create status
		this.statusInput = new InputField(0, 0, 0, 20);
		this.statusInput.padding = 0;
		this.statusInput.hint = PropertiesLoader.lookup("295");
		this.statusInput.font = Fonts.boldFont;
		// Rows are one and a half font heights tall, e.g. a 12-pixel font gives 12 + 6 = 18.
		int rowHeight = (this.statusInput.font.getHeight() + (this.statusInput.font.getHeight() >> 1));
		WidgetGroup panel = new WidgetGroup();
		this.accountLabel = new MenuItem();
		this.accountLabel.focusable = false;
		this.accountLabel.font = Fonts.defaultFont;
		this.experienceLabel = new MenuItem();
		this.experienceLabel.font = Fonts.defaultFont;
		this.nameInput = new InputField(0, 0, 0, rowHeight);
		this.nameInput.padding = 0;
		this.nameInput.font = Fonts.boldFont;
		this.nameInput.hint = PropertiesLoader.lookup("294");
		this.calendarLabel = new MenuItem();
		this.calendarLabel.font = Fonts.defaultFont;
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
		this.noteField = new InputField(0, 0, 0, rowHeight);
		this.noteField.padding = 0;
		this.noteField.hint = PropertiesLoader.lookup("294");
		this.noteField.font = Fonts.boldFont;
		this.provinceLabel = new MenuItem();
		this.provinceLabel.font = Fonts.defaultFont;
		this.nameCaption = new TextLabel(PropertiesLoader.lookup("131"), (byte) 0);
		this.nameCaption.font = Fonts.defaultFont;
		this.birthCaption = new TextLabel("Ngày tháng năm sinh:", (byte) 0);
		this.birthCaption.font = Fonts.defaultFont;
		this.canChiCaption = new TextLabel(PropertiesLoader.lookup("290") + ":", (byte) 0);
		this.canChiCaption.font = Fonts.defaultFont;
		this.hourCaption = new TextLabel(PropertiesLoader.lookup("291") + ":", (byte) 0);
		this.hourCaption.font = Fonts.defaultFont;
		this.noteCaption = new TextLabel(PropertiesLoader.lookup("292") + ":", (byte) 0);
		this.noteCaption.font = Fonts.defaultFont;
		panel.addChild(this.accountLabel, false);
		panel.addChild(this.experienceLabel, false);
		panel.addChild(this.nameCaption, false);
		panel.addChild(this.nameInput, false);
		panel.addChild(this.calendarLabel, false);
		panel.addChild(this.birthCaption, false);
		panel.addChild(datePanel, false);
		panel.addChild(this.canChiCaption, false);
		panel.addChild(this.canChiField, false);
		panel.addChild(this.hourCaption, false);
		panel.addChild(this.hourField, false);
		panel.addChild(this.noteCaption, false);
		panel.addChild(this.noteField, false);
		panel.addChild(this.provinceLabel, false);
		// These labels all report selection through selectItem; handle then tells them apart by
		// the component passed in args[1].
		this.accountLabel.middleCommand = this.calendarLabel.middleCommand = this.provinceLabel.middleCommand = this.experienceLabel.middleCommand = this.selectItem;
		panel.autoSize = false;
		panel.hasVerticalScroll = true;
		panel.margin = Layout.inset;
		// Runs before tabs exist, which is why refreshFields checks tabs for null before
		// laying out tab 0 again.
		this.refreshFields();
		// create tabbed display
		int menuY = (this.avatarItem.y + this.avatarItem.height) + this.rootContainer.spacing;
		int menuHeight = Display3.height - menuY - Layout.itemWidth;
		this.tabs = new TabBar(0, menuY, this.rootContainer.width, menuHeight);
		this.rootContainer.addChild(this.avatarItem, false);
		this.rootContainer.addChild(this.statusInput, false);
		this.rootContainer.addChild(this.tabs, false);
		WidgetGroup listPanel = new WidgetGroup();
		listPanel.margin = Layout.inset;
		listPanel.autoSize = false;
		// Tab order matters: tab 0 is the profile panel and tab 1 is the list panel that setItems
		// fetches by index.
		this.tabs.addTab(PropertiesLoader.lookup("254"), panel);
		this.tabs.addTab(PropertiesLoader.lookup("293"), listPanel);
		panel.setLayoutMode(1);
		// The status field sits to the right of the avatar, a quarter of the header's height
		// down. It takes the rest of the screen width less four column gaps, plus twice the
		// header's padding and margin.
		this.statusInput.setBounds((this.avatarItem.x + this.avatarItem.width), this.avatarItem.y + (this.avatarItem.height >> 2), Display3.width - (this.avatarItem.x + this.avatarItem.width + (Layout.inset << 2) - ((this.avatarItem.padding + this.avatarItem.margin) << 1)), 20);
	}

	/**
	 * Adds a fixed level row and then one row per entry to tab 1; each row's command carries a
	 * CheckItemAction built from this editor, the row and the entry's game id. Does nothing when
	 * list is null or when rows were already added.
	 */
	public final void setItems(ListType[] list) {
		if(list != null && this.games == null) {
			this.games = list;
			//map to menu container
			WidgetGroup tab = (WidgetGroup) this.tabs.getTab(1);
			tab.autoSize = false;
			tab.addChild(new MenuItem("Cấp độ: " + 0));
			for(int i = 0; i < list.length; i++) {
				MenuItem row = new MenuItem(list[i].name);
				byte game = list[i].id;
				row.middleCommand = new Command2(PropertiesLoader.lookup("230"), new CheckItemAction(this, row, game));
				tab.addChild(row);
			}
			tab.setLayoutMode(1);
		}
	}
	
	/**
	 * Copies the profile into every widget; it must run after any change to profile so the screen
	 * matches the record.
	 */
	private final void refreshFields() { 
        // detach the change listener while the fields are refilled
        this.hourField.changeListener = null;
        canChiField.changeListener = null;
        yearField.changeListener = null;
        noteField.changeListener = null;
        nameInput.changeListener = null;
        statusInput.changeListener = null;
        
        // Widths of these text fields are reset to the full screen width on every refresh.
        nameInput.width =
        		noteField.width =
        				canChiField.width =
        						this.hourField.width = 
        								Display3.width;
        this.avatarItem.setImage(ImageAssets.getAvatarImage(GameMidlet.user.icon));

		this.statusInput.setText(this.profile.status);
		this.experienceLabel.setText(PropertiesLoader.lookup("284") + " " + TextUtil.formatThousands(GameMidlet.user.getPoints()));
		this.accountLabel.setText(PropertiesLoader.lookup("132") + " " + GameMidlet.user.name);
		this.nameInput.setText(this.profile.fullName);
		
		// The calendar code picks the label shown: 1 shows the solarOption text and 0 the
		// canChiOption text. Any other value, such as the 2 set by lunarOption, shows the
		// lunarOption text.
		String s = PropertiesLoader.lookup("297") + ": " + (
				(this.profile.calendar == 1) ? (PropertiesLoader.lookup("286")) : ((this.profile.calendar == 0) ? (PropertiesLoader.lookup("288")) : (PropertiesLoader.lookup("287")))
				);
		
		this.calendarLabel.setText(s);
		
		// Numeric fields are shown as plain numbers, so an unset value of 0 appears as 0 rather
		// than as the hint.
		this.dayField.setText(String.valueOf(this.profile.birthDay));
		this.monthField.setText(String.valueOf(this.profile.birthMonth));
		this.yearField.setText(String.valueOf(this.profile.birthYear));
		
		this.canChiField.setText(this.profile.canChi);
		this.hourField.setText(this.profile.birthHour);
		this.noteField.setText(this.profile.note);

		// A province of -1 shows the placeholder text; any other is shown by its CodeName name.
		if(this.profile.province == -1){
			this.provinceLabel.setText(PropertiesLoader.lookup("296") + ": " + PropertiesLoader.lookup("294"));
		} else{
			this.provinceLabel.setText(PropertiesLoader.lookup("296") + ": " + CodeName.nameFor(this.profile.province));
		}
		// Lays out the profile tab again only while it is the visible one; during construction
		// tabs is still null.
		if (this.tabs != null && this.tabs.getSelectedIndex() == 0) {
			((WidgetGroup) this.tabs.getTab(0)).layout();
		}
		
		// One fresh ChangeHandler is shared by all six editable fields once their text is in
		// place.
		ChangeHandler insert = new  ChangeHandler(this);
		this.hourField.changeListener = insert;
        canChiField.changeListener = insert;
        yearField.changeListener = insert;
        noteField.changeListener = insert;
        nameInput.changeListener = insert;
        statusInput.changeListener = insert;
        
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
	public final void showProvinces() {
		this.dismissActiveDialog();
		if (CodeName.registry == null) {
			return;
		}
		Vector choices = new Vector();
		int selectedIndex = -1;
		int listLength = CodeName.registry.size();
		for(int i = 0 ; i < listLength ; i++) {
			String name = ((CodeName) CodeName.registry.elementAt(i)).name;
			// The code is narrowed to a byte, so a code of 300 becomes 44 before it is stored in
			// the action and compared with the province.
			byte code = (byte) ((CodeName) CodeName.registry.elementAt(i)).code;
			choices.addElement(new Command2(name, new ApplyStateAction(this, name, code)));
			// Only the first entry whose code matches the current province is marked; later duplicates
			// are ignored.
			if(selectedIndex == -1){
				if(this.profile.province == code) {
					selectedIndex = i;
				}
			}
		}
		// After the popup is shown, the row matching the current province, if any, is repainted on the
		// screen that is now current.
		this.showMenu(choices, 2);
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
			if(this.tabs.getSelectedIndex() > 1) {
				tabs.removeTab(tabs.getSelectedIndex());
				return;
			}
				// A field still holding the hint text is saved as an empty string rather than as
				// the hint.
				if(this.nameInput.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.fullName = "";
				} else {
					this.profile.fullName = this.nameInput.getText();
				}
				// A parse failure leaves 0, which fails the range check, so empty or unparsable
				// text keeps the old value.
				short year = 0;
				try {
					year = Short.parseShort(this.yearField.getText());
				} catch (Exception e) {}
				if(year > 1930 && year < 2012 ) {
					this.profile.birthYear = year;
				}
				// Day works the same way: 31 is stored, 32 is rejected, and 200 overflows the byte
				// parse, leaving 0, so it is rejected too.
				byte day = 0;
				try {
					day = Byte.parseByte(this.dayField.getText());
				} catch (Exception e) {}
				if(day > 0 && day < 32) {
					this.profile.birthDay = day;
				}
				
				byte month = 0;
				try {
					month = Byte.parseByte(this.monthField.getText());
				} catch (Exception e) {}
				// Months are accepted only from 1 to 12.
				if(month > 0 && month < 13) {
					this.profile.birthMonth = month;
				}
				if(this.canChiField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.canChi = "";
				} else {
					this.profile.canChi = this.canChiField.getText();
				}
				if(this.hourField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.birthHour = "";
				} else {
					this.profile.birthHour = this.hourField.getText();
				}
				if(this.noteField.getText().equals(PropertiesLoader.lookup("294"))) {
					this.profile.note = "";
				} else {
					this.profile.note = this.noteField.getText();
				}
				if(this.statusInput.getText().equals(PropertiesLoader.lookup("295"))) {
					this.profile.status = "";
				} else {
					this.profile.status = this.statusInput.getText();
				}
				// Redraws from the updated record before saving it and leaving the screen.
				this.setProfile(this.profile);
				//save the changes
				GameMidlet.engine.saveProfile(this.profile);
				this.popScreen(null);
			return;
		}
		else if(command == this.leftCommand) {
			Vector items = new Vector();
			items.addElement(GameMidlet.transferCommand);
			// A new changePasswordItem is made on each opening and placed between the transfer and back
			// entries.
			this.changePasswordItem = new Command2(PropertiesLoader.lookup("305"), this);
			items.addElement(this.changePasswordItem);
			items.addElement(GameMidlet.backCommand);
			this.showMenu(items, 0);
			return;
		}else if(command == this.changePasswordItem) {
			// The password change stays off until the confirm step saves it.
			this.profile.changePassword = false;
			String[] labels = new String[] {
					PropertiesLoader.lookup("145"),
					PropertiesLoader.lookup("146"),
					PropertiesLoader.lookup("147")
			};
			int[] constraints = new int[] { 2, 2, 2 };
			// Confirming sends passwordOkItem back to handle, where the dialog's three entries are
			// read.
			GameMidlet.showDialog(PropertiesLoader.lookup("305"), labels, constraints, this.passwordOkItem, GameMidlet.backCommand);
			return;
		}
		else if (command == null) {
			GameMidlet.showLoading();
			GameMidlet.showMainMenu();	
			return;
		}else if(command == this.changeAvatarItem) {
			GameMidlet.showLoading();
			GameMidlet.engine.requestAvatarShop();
			return;
		}
		else if(command == null) {
			MessageDialog dialog = (MessageDialog) MenuScreen.activeDialog;
			this.profile.status = dialog.inputField.getText();
			this.setProfile(this.profile);
			dialog.close();
			return;
		}else if (command == this.passwordOkItem) {
			MessageDialog dialog = (MessageDialog) MenuScreen.activeDialog;
			String oldPassword = dialog.getInputText(0);
			String newPassword = dialog.getInputText(1);
			String repeatedPassword = dialog.getInputText(2);
			// newPassword takes the second entry before the check, so it keeps that value even when
			// the check fails.
			if(newPassword.length() > 0) {
				this.profile.newPassword = newPassword;
			} else {
				this.profile.newPassword = "";
			}
			// the second and third entries must match
			if(!repeatedPassword.equals(this.profile.newPassword) || ("").equals(this.profile.newPassword)) {
				// The check fails on a mismatch such as abc and abd, or on two empty entries; a
				// message is shown and nothing is saved.
				String errorText = PropertiesLoader.lookup("149");
				GameMidlet.showNotice(errorText);
				return;
			}
			this.profile.oldPassword = oldPassword;
			this.profile.newPassword = repeatedPassword;
			// changePassword is true only for the duration of this save and is cleared again right after
			// it.
			this.profile.changePassword = true;
			GameMidlet.showLoading();
			GameMidlet.engine.saveProfile(this.profile);
			this.profile.changePassword = false;
		}
		else if(command == this.selectItem) {
			UiComponent node = (UiComponent) args[1];
			if(node == this.experienceLabel) {
				GameMidlet.showTransferDialog();
				return;
			}else if(node == this.nameInput) {
				this.profile.fullName = this.nameInput.getText();
				this.setProfile(this.profile);
			}else if(node == this.calendarLabel) {
				Vector items = new Vector();
				items.addElement(this.solarOption);
				items.addElement(this.lunarOption);
				items.addElement(this.canChiOption);
				this.showMenu(items, 2);
			}else if(node == this.provinceLabel) {
				// The chooser opens only when the registry holds at least 64 entries; otherwise
				// the province list is asked for first.
				if((CodeName.registry == null) || CodeName.registry.size() < 64) {
					GameMidlet.showLoading();
					GameMidlet.engine.sendRequestInfo(3);
					return;
				}
				this.showProvinces();
			}
		}else if(command == this.solarOption) {
			// Each option stores its calendar code and redraws, which updates the calendar label
			// text.
			this.profile.calendar	= 1;
			this.setProfile(this.profile);
		}else if(command == this.lunarOption) {
			this.profile.calendar	= 2;
			this.setProfile(this.profile);
		}else if(command == this.canChiOption) {
			this.profile.calendar	= 0;
			this.setProfile(this.profile);
		}
	}

	static MenuItem getProvinceLabel(ProfileEditor editor) {
		return editor.provinceLabel;
	}

	static RoomData getProfile(ProfileEditor editor) {
		return editor.profile;
	}

	static TabBar getTabs(ProfileEditor editor) {
		return editor.tabs;
	}
}
