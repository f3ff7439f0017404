/*
 * The search command opens a dialog that quotes searchPrice. Its OK reads the dialog's input and
 * checks that it is not blank and that the user's money covers the price. It then shows the
 * loading indicator and sends the text. Later, showResults replaces the song list with one
 * ListView row per entry. searchPrice is static, so one price set from the opening reply serves
 * every instance. Commands not created here go on to MenuScreen's handling.
 */
import java.util.Vector;

/**
 * Karaoke song finder (menu item "Karaoke", a=112). Opening it (reply 112 mode 0) gives the price of
 * one search in xu. A search sends the text (a=112 s=1); the reply (112 mode 1) lists the songs
 * found: code, name, first line and author (ListEntry).
 */
public final class KaraokeScreen extends MenuScreen implements Handler {
    public static int searchPrice;
    private WidgetGroup songList;
    private Command2 searchCommand = new Command2(1, "Tìm bài", this);
    private Command2 okCommand = new Command2(2, PropertiesLoader.lookup("035"), this);

    public KaraokeScreen() {
        super(true);
        this.statusText = "Karaoke";
        this.screenId = "KARAOKE";
        this.leftCommand = this.searchCommand;
        this.rightCommand = GameMidlet.backCommand;
    }

    public final void showResults(Vector songs) {
        GameMidlet.cancelPendingDialog();
        // Drops the previous result list, so each search shows only its own rows.
        this.rootContainer.removeChild(this.songList);
        // The list fills the space between a top and a bottom bar of barHeight each; for example,
        // 320 pixels of screen with 30-pixel bars leaves 260.
        this.songList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight * 2));
        this.songList.hasVerticalScroll = true;
        for (int i = 0; i < songs.size(); i++) {
            this.songList.addChild(new ListView((ListEntry) songs.elementAt(i), 0, 0, Display3.width, 40, false), false);
        }
        this.rootContainer.addChild(this.songList);
        this.songList.setLayoutMode(1);
    }

    public final void handle(Object command) {
        Command2 cmd = (Command2) ((Object[]) command)[0];
        if (cmd == this.searchCommand) {
            GameMidlet.showDialog("Tìm bài hát (" + searchPrice + " xu)", this.okCommand, GameMidlet.backCommand, 0);
        } else if (cmd == this.okCommand) {
            // Casts the active dialog to the MessageDialog opened by the search command; trimming
            // means a text of only spaces counts as empty and sends nothing.
            String text = ((MessageDialog) MenuScreen.activeDialog).inputField.getText().trim();
            if (text.length() == 0) {
                return;
            }
            if (GameMidlet.user.getMoney() < searchPrice) {
                GameMidlet.showNotice(PropertiesLoader.lookup("065") + searchPrice + " xu", true);
                return;
            }
            GameMidlet.showLoading(true);
            LobbyClient.sendServerCommand((byte) 1, text);
        } else {
            super.handle(command);
        }
    }
}
