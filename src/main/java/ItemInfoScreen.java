/*
 * Menu screen listing Item entries as ListView rows in a scrolling WidgetGroup. Choosing a row
 * sends command type 1 to handle. Visible items and free items with a rank are bought at once
 * through LobbyClient.sendPurchaseCheck. Items with a positive kind are checked against
 * the user's money and then confirmed in a dialog. The dialog's OK (type 2) buys the item whose
 * rank was stored in pendingItemId.
 */
import java.util.Vector;

/**
 * Screen for viewing item information
 */
public final class ItemInfoScreen extends MenuScreen implements Handler {

    private WidgetGroup itemList;
    /**
     * Type 1; it serves as both the middle command and the list's select listener, so both paths
     * reach case 1 in handle.
     */
    private Command2 actionCommand = new Command2(1, PropertiesLoader.lookup("035"), this);
    /**
     * Holds the rank awaiting confirmation; it is reset to -1 after each purchase.
     */
    private int pendingItemId;

    /**
     * Constructor
     */
    public ItemInfoScreen() {
        super(true);
        this.statusText = PropertiesLoader.lookup("101");
        this.screenId = "101";
        this.middleCommand = actionCommand;
        this.rightCommand = GameMidlet.backCommand;
    }

    /**
     * Set items to display
     * 
     * @param items List of items to show
     */
    public final void setItems(Vector items) {
        // The group is built once; every later call adds more rows to it and adds it to
        // rootContainer again.
        if (itemList == null) {
            itemList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight * 2));
            itemList.hasVerticalScroll = true;
            itemList.middleCommand = this.actionCommand;
        }
        itemList.removeAllChildren();
        
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            RankEntry item = (RankEntry) items.elementAt(i);
            ListView view;
            (view = new ListView(item, 0, 0, Display3.width, 40, false)).middleCommand = itemList.middleCommand;
            itemList.addChild(view, false);
        }
        rootContainer.addChild(itemList);
        // The layout mode is applied after all rows have been added.
        itemList.setLayoutMode(1);
    }

    /**
     * Handle commands
     * 
     * @param command Command object from event
     */
    public final void handle(Object command) {
        Command2 cmd = (Command2) ((Object[]) command)[0];
        switch (cmd.type) {
            case 0:
                return;
            case 1:
                // Assumes the focused child is a ListView whose model is an Item.
                ListView view = (ListView) itemList.focusedChild;
                RankEntry item = (RankEntry) view.model;
                // Visible items are paid for already: shown straight away, with no cost check.
                if (item.visible) {
                    // show item details
                    GameMidlet.showLoading();
                    LobbyClient.sendPurchaseCheck(item.rank);
                    return;
                }
                if (item.kind > 0) {
                    // Costs coins - ask for confirmation
                    if (GameMidlet.user.getMoney() < item.kind) {
                        GameMidlet.showNotice(
                            "Bạn chỉ có " + GameMidlet.user.moneyText + 
                            ". Bạn không đủ xu đổi để xem thông tin này.");
                        return;
                    }
                    // Stored so the dialog's OK command, type 2 and routed to this screen, knows
                    // which item to buy.
                    this.pendingItemId = item.rank;
                    Dialog.showMessage(
                        "Xem thông tin bạn sẽ mất  " + item.kind + " xu, " +
                        "Bạn đồng ý không?", 
                        new Command2(2, "OK", this), 
                        null, 
                        GameMidlet.backCommand);
                    return;
                }
                // A rank of -1 means nothing to buy, so control falls through without acting.
                if (item.rank != -1) {
                    GameMidlet.showLoading();
                    LobbyClient.sendPurchaseCheck(item.rank);
                    this.pendingItemId = -1;
                    return;
                }
                break;

            case 2:
                // confirm purchase
                if (this.pendingItemId != -1) {
                    GameMidlet.showLoading();
                    LobbyClient.sendPurchaseCheck(this.pendingItemId);
                    this.pendingItemId = -1;
                }
                return;
        }
    }
}
