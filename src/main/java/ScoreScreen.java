/*
 * Builds a scrollable list of ListView rows from the server's RecordStore2 items. Selecting a row
 * stores it in option and opens one of two dialogs: for mode 0, a message whose OK hands the row
 * to DeleteChoiceHandler; otherwise, a two-field input dialog. The send command of that input
 * dialog reads both fields and passes them, with option, to the engine's sendGift. Since option is
 * set only by selection, sending relies on a row having been chosen first.
 */
import java.util.Vector;

/**
 * The "151" list (reply 80): the ways to top up xu, one RecordStore2 per row. An SMS row (mode 0)
 * shows its syntax and, on OK, sends the SMS (DeleteChoiceHandler). The other rows ask for the two
 * values the server names in them (keyword, number) and send them with the row (a=67).
 */
public final class ScoreScreen extends MenuScreen implements Handler {
    private WidgetGroup itemList;
    private Command2 selectCommand = new Command2(1, PropertiesLoader.lookup("035"), this);
    private Command2 sendCommand = new Command2(2, PropertiesLoader.lookup("035"), this);
    private RecordStore2 option;

    public ScoreScreen() {
        super(true);
        this.statusText = PropertiesLoader.lookup("151");
        this.screenId = "151";
        this.middleCommand = this.selectCommand;
        this.rightCommand = GameMidlet.backCommand;
    }

    public final void setItems(Vector items) {
        this.itemList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight * 2));
        this.itemList.hasVerticalScroll = true;
        // The group and every row share this one select command, so the middle key acts the same
        // whichever of them has focus.
        this.itemList.middleCommand = this.selectCommand;
        for (int i = 0; i < items.size(); i++) {
            ListView view = new ListView((RecordStore2) items.elementAt(i), 0, 0, Display3.width, 40, false);
            view.middleCommand = this.itemList.middleCommand;
            this.itemList.addChild(view, false);
        }
        this.rootContainer.addChild(this.itemList);
        this.itemList.setLayoutMode(1);
    }

    public final void handle(Object command) {
        Command2 cmd = (Command2) ((Object[]) command)[0];
        if (cmd.type == 1) {
            // The focused row's model is the RecordStore2 it was built from; keeping it in option
            // lets the later send step reach it.
            this.option = (RecordStore2) ((ListView) this.itemList.focusedChild).model;
            if (this.option.mode == 0) {
                Dialog.showMessage(this.option.getLabel(), new Command2(PropertiesLoader.lookup("035"),
                        new DeleteChoiceHandler(this, this.option)), null, GameMidlet.backCommand);
            } else {
                // The two input fields get the row's keyword and number as their texts, and both
                // get type 0.
                GameMidlet.showDialog(this.option.title, new String[] { this.option.keyword, this.option.number },
                        new int[] { 0, 0 }, this.sendCommand, GameMidlet.backCommand);
            }
        } else if (cmd.type == 2) {
            MessageDialog dialog = (MessageDialog) MenuScreen.activeDialog;
            String first = dialog.getInputText(0);
            String second = dialog.getInputText(1);
            // If either field is empty, nothing is sent.
            if ("".equals(first) || "".equals(second)) {
                return;
            }
            GameMidlet.showLoading(true);
            GameMidlet.engine.sendGift(this.option, first, second);
        } else {
            super.handle(command);
        }
    }
}
