/**
 * Game menu screen that lays out GameMidlet.gameItems as entries in a scrolling, wrap-around
 * WidgetGroup and then recentres each entry. The right command (type 1) opens a new
 * MainMenuScreen; every other command goes to MenuScreen.handle.
 */
public final class Navigator extends MenuScreen implements Handler {

    /**
     * Passed to setLayoutMode as the grid's layout mode.
     */
    private static int columnCount = 2;

    /**
     * Constructor - khởi tạo menu chính với các lựa chọn
     */
    public Navigator() {
        super(true);
        this.statusText = PropertiesLoader.lookup("125");
        this.screenId = "GAMEMENU";
        this.leftCommand = GameMidlet.cancelCommand;
        this.rightCommand = new Command2(1, PropertiesLoader.lookup("007"), this);
        Client[] menuItems = GameMidlet.gameItems;
        
        // Item grid setup
        WidgetGroup itemGrid = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight << 1));
        itemGrid.columns = 0;
        
        // Add all menu items
        for (int i = 0; i < menuItems.length; i++) {
            // Null entries are skipped here, but the alignment loop below reads every entry, so
            // the array is expected to hold none.
            if (menuItems[i] != null) {
                menuItems[i].layoutSize();
                menuItems[i].focused = false;
                itemGrid.addChild(menuItems[i], false);
            }
        }
        this.rootContainer.addChild(itemGrid);
        
        // Layout config
        itemGrid.wrapSelection = true;
        itemGrid.hasVerticalScroll = true;
        itemGrid.margin = Layout.inset;
        itemGrid.setLayoutMode(columnCount);
        // Needs at least one entry in the grid, since child 0 is read directly.
        itemGrid.getChild(0).requestFocus();
        
        // Align menu items within group
        for (int i = 0; menuItems != null && i < menuItems.length; i++) {
            // The offset of the entry's centre from the grid's centre, less the margin, is
            // multiplied by the entry's own size: x 10, width 40, grid width 200 and margin 4 give
            // (10+20-100-4)*40 = -2960.
            menuItems[i].x = (menuItems[i].x + menuItems[i].width / 2 - itemGrid.width / 2 - 
                itemGrid.margin) * menuItems[i].width;
            menuItems[i].y = (menuItems[i].y + menuItems[i].height / 2 - 
                itemGrid.height / 2 - itemGrid.margin) * menuItems[i].height;
        }
    }

    /**
     * Xử lý lệnh từ menu
     * 
     * @param object Mảng object chứa command
     */
    public final void handle(Object object) {
        Object[] args = (Object[]) object;
        Command2 cmd = (Command2) args[0];
        switch (cmd.type) {
            // Returns after opening the main menu, so MenuScreen.handle is not called for type 1.
            case 1:
                // Quay lại màn hình chính
                new MainMenuScreen().slide(MenuScreen.SLIDE_FROM_LEFT);
                return;
        }
        super.handle(object);
    }

}
