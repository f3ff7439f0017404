/*
 * Table screen for a two-seat board game, with two modes chosen by boardShown. In lobby mode it
 * shows the seats, the stake and chat lines, and offers the owner a start button and the guest a
 * ready toggle. After startGame it passes keys and touches to a BattleEngine and draws each
 * player's turn countdown and clock. Every Command2 built in the constructor calls back into
 * handle, which turns its type number into a server request, a dialog or a menu. Public mutators
 * such as setup, setPlayer, setReady, setOwner, applyTurn and endGame change the shared players
 * vector and the turn state that update and the paint methods read each frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TeamScreen extends MenuScreen implements Handler {
    private Command2 moveButton;
    private Command2 closeButton;
    private Command2 menuButton;
    private Command2 profileButton;
    private Command2 waitButton;
    private Command2 resignButton;
    private Command2 leaveGameButton;
    private Command2 startButton;
    private Command2 readyButton;
    private Command2 optionsButton;
    private Command2 inviteButton;
    private Command2 leaveButton;
    private Command2 kickButton;
    private Command2 betButton;
    /**
     * True from startGame until endGame. buildMenu uses it to choose between the battle menu items
     * and the lobby menu items.
     */
    public boolean inBattle;
    /**
     * Seat entries indexed by slot, where an empty seat has id -1. update reads indices 0 and 1
     * directly, so this needs at least two entries while in lobby mode.
     */
    public Vector players = new Vector();
    /**
     * Absolute time in milliseconds when the current turn runs out. A value of 0 means no
     * countdown is shown, and update resets it to 0 once that time has passed.
     */
    private long turnDeadline;
    /**
     * Time snapshot taken in update, so drawPlayerLabels computes the remaining seconds from the
     * same instant that decided whether the deadline had expired.
     */
    private long currentTime;
    /**
     * Per-turn allowance, added straight to System.currentTimeMillis() when a turn starts, so it
     * is in milliseconds.
     */
    private int turnTimeout;
    /**
     * Id of the player expected to move, or -1 when nobody is. It is also set to -1 right after
     * the local move is sent, so the middle button shows wait until applyTurn names the next
     * player.
     */
    private int turnPlayerId = -1;
    public byte roomId;
    public byte tableId;
    private boolean finished;
    /**
     * Created only in startGame, together with boardShown = true. Board-mode code runs only after
     * that point.
     */
    private BattleEngine battleField;
    private boolean boardShown = false;
    private int stake;
    /**
     * Id of the table owner. setOwner forces the owner's seat to ready, and the owner alone gets
     * the start, options and kick controls.
     */
    private int ownerId;
    /**
     * Index of the local user's seat in players, found in setup. It stays -1 until setup finds a
     * match. The ready toggle (case 1) reads it.
     */
    private int mySeat = -1;
    /**
     * Lines drawn in lobby mode from the bottom up, so the last element sits lowest on screen.
     */
    private Vector messages = new Vector();
    /**
     * Set to 50 when the user marks ready and lowered by one on each lobby-mode update.
     */
    private int cooldownTicks; // ticks before the ready toggle is offered again
    private boolean isWideScreen;
    /**
     * In landscape this equals centerX - 20, so every portrait drawn at centerX - scrollOffset
     * lands at x = 20 on the left side. In portrait it is 0 and portraits stay centred.
     */
    private int scrollOffset;
    /**
     * Names shortened by fitText and combined with the timer text in drawPlayerLabels.
     */
    private String selfLabel;
    private String enemyLabel;

    private static String lastText = null;

    /**
     * Returns the current screen if it is already a TeamScreen. Otherwise it builds a new one and
     * installs it as GameMidlet.currentScreen in the same assignment, so callers always act on the
     * visible instance.
     */
    public static TeamScreen getOrCreate() {
        if (GameMidlet.currentScreen instanceof TeamScreen) {
            return (TeamScreen) GameMidlet.currentScreen;
        } else {
            return (TeamScreen) (GameMidlet.currentScreen = new TeamScreen());
        }
    }

    public TeamScreen() {
        super(true);
        this.screenId = "COTUONG_GAME";
        // A width larger than the height selects the side layout used by the label and portrait
        // drawing and by fitText.
        if (Display3.width > Display3.height) {
            this.isWideScreen = true;
            this.scrollOffset = Display3.centerX - 20;
        } else {
            this.isWideScreen = false;
            this.scrollOffset = 0;
        }
        ImageAssets.loadCoreImages();
        // The first argument of each Command2 is the type number that handle switches on.
        // leftCommand (0) and menuButton (20) share one label and both open buildMenu.
        this.leftCommand = new Command2(0, PropertiesLoader.lookup("298"), this);
        this.readyButton = new Command2(1, PropertiesLoader.lookup("016"), this);
        this.startButton = new Command2(2, PropertiesLoader.lookup("018"), this);
        this.profileButton = new Command2(4, PropertiesLoader.lookup("135"), this);
        this.optionsButton = new Command2(5, PropertiesLoader.lookup("106"), this);
        this.betButton = new Command2(6, PropertiesLoader.lookup("021"), this);
        this.inviteButton = new Command2(7, PropertiesLoader.lookup("027"), this);
        this.kickButton = new Command2(8, PropertiesLoader.lookup("029"), this);
        this.leaveButton = new Command2(9, PropertiesLoader.lookup("028"), this);
        this.closeButton = new Command2(12, PropertiesLoader.lookup("007"), this);
        this.moveButton = new Command2(13, PropertiesLoader.lookup("038"), this);
        this.waitButton = new Command2(14, PropertiesLoader.lookup("005"), this);
        this.resignButton = new Command2(16, PropertiesLoader.lookup("171"), this);
        this.leaveGameButton = new Command2(17, PropertiesLoader.lookup("172"), this);
        this.menuButton = new Command2(20, PropertiesLoader.lookup("298"), this);
        this.finished = false;
        initInput(true);
    }

    /**
     * Ends the battle but leaves boardShown set, so the final board stays visible with only the
     * close button. Close (type 12) then returns to lobby mode. A null message skips the bubble.
     */
    public final void endGame(String message) {
        this.leftCommand = null;
        this.middleCommand = this.closeButton;
        this.inBattle = false;
        this.turnPlayerId = -1;
        this.turnTimeout = 0;
        this.finished = true;
        if (message != null) {
            Bubble b = new Bubble();
            b.setText(message);
            b.layout(60, 2);
        }
    }

    private void buildMenu() {
        // The team counts as full when no seat has id -1. An empty players vector also counts as
        // full.
        boolean teamFull = true;
        for (int i = 0; i < this.players.size(); i++) {
            Seat seat = (Seat) this.players.elementAt(i);
            if (seat.id == -1) {
                teamFull = false;
                break;
            }
        }
        Vector items = new Vector();
        // Only the owner gets options outside battle, plus kick when every seat is taken, or the
        // online command when a seat is free.
        if (!this.inBattle && this.ownerId == GameMidlet.user.id) {
            items.addElement(this.optionsButton);
            if (teamFull) {
                items.addElement(this.kickButton);
            } else {
                items.addElement(GameMidlet.onlineCommand);
            }
        }
        if (this.inBattle) {
            items.addElement(GameMidlet.tableSizeCommand);
            // Command 15 is listed only while it is the local user's turn.
            if (GameMidlet.user.id == this.turnPlayerId) {
                items.addElement(new Command2(15, PropertiesLoader.lookup("170"), this));
            }
            items.addElement(this.resignButton);
            items.addElement(this.profileButton);
        } else if (teamFull) {
            items.addElement(GameMidlet.tableSizeCommand);
            items.addElement(this.profileButton);
        }
        if (!this.inBattle) {
            items.addElement(this.leaveButton);
        } else {
            items.addElement(this.leaveGameButton);
        }
        showMenu(items, 0);
    }

    /**
     * Switches to board mode and starts the first turn's countdown. The opponent moving first sets
     * the static BattleEngine.flipped so the board is drawn from the other side.
     */
    public final void startGame(int firstPlayerId, int turnTimeout) {
        this.boardShown = true;
        this.inBattle = true;
        this.middleCommand = this.moveButton;
        this.leftCommand = this.menuButton;
        this.turnPlayerId = firstPlayerId;
        this.turnTimeout = turnTimeout;
        this.finished = false;
        this.turnDeadline = System.currentTimeMillis() + turnTimeout;
        this.battleField = new BattleEngine();
        if (firstPlayerId == GameMidlet.user.id) {
            Bubble.showMessage(PropertiesLoader.lookup("173"));
        } else {
            BattleEngine.flipped = true;
            Bubble.showMessage(PropertiesLoader.lookup("174"));
        }
    }

    public final boolean handleKey(int keyCode, int modifiers) {
        // The base handler always runs first. In lobby mode the method then reports false, and
        // board keys reach battleField only when no popup menu or dialog is open.
        super.handleKey(keyCode, modifiers);
        if (!this.boardShown) {
            return false;
        }
        if (this.popupMenu == null && MenuScreen.activeDialog == null) {
            this.battleField.keyPressed(keyCode, modifiers);
        }
        return true;
    }

    /**
     * Works in two steps. While nothing is pending, it selects at the cursor, which may fill
     * pendingMoveData. The next call sends that [from, to] pair and clears it, so the same move is
     * not sent twice.
     */
    private void commitMove() {
        if (this.battleField.pendingMoveData != null) {
            // Clearing the turn first makes update show the wait button at once instead of move.
            this.turnPlayerId = -1;
            RequestSender.sendMove(this.battleField.pendingMoveData[0], this.battleField.pendingMoveData[1]);
            this.battleField.pendingMoveData = null;
        } else {
            this.battleField.selectAtCursor();
        }
    }

    public final void update() {
        if (!this.boardShown) {
            super.update();
            if (this.cooldownTicks > 0) {
                this.cooldownTicks -= 1;
            }

            // Owner view: the start button appears only when both of the first two seats are
            // occupied and the one that is not the owner is ready. For example, seats [owner,
            // guest ready] offer start, while [owner, guest not ready] or [owner, empty] leave the
            // middle button empty.
            if (this.ownerId == GameMidlet.user.id) {
                this.rightCommand = this.optionsButton;
                // Restores the start label each frame in case another path changed it. The equals
                // check avoids a new assignment when it already matches.
                if (!this.startButton.label.equals(PropertiesLoader.lookup("018"))) {
                    this.startButton.label = PropertiesLoader.lookup("018");
                }
                boolean autoStart = true;
                for (int i = 0; i < 2; i++) {
                    Seat seat = (Seat) this.players.elementAt(i);
                    if (seat.id == -1) {
                        autoStart = false;
                    } else if (seat.id != GameMidlet.user.id && !seat.ready) {
                        autoStart = false;
                    }
                }
                if (autoStart) {
                    this.middleCommand = this.startButton;
                } else {
                    this.middleCommand = null;
                }
            } else {
                this.rightCommand = null;
                // Guest view: the ready button doubles as an unready toggle, so its label follows
                // the local seat's ready flag.
                this.middleCommand = this.readyButton;
                for (int i = 0; i < 2; i++) {
                    Seat seat = (Seat) this.players.elementAt(i);
                    if (seat.id == GameMidlet.user.id) {
                        if (seat.ready) {
                            if (!this.readyButton.label.equals(PropertiesLoader.lookup("017"))) {
                                this.readyButton.label = PropertiesLoader.lookup("017");
                            }
                            // Right after marking ready, the toggle is hidden until cooldownTicks
                            // reaches 0, which is 50 updates.
                            if (this.cooldownTicks > 0) {
                                this.middleCommand = null;
                            }
                        } else if (!this.readyButton.label.equals(PropertiesLoader.lookup("016"))) {
                            this.readyButton.label = PropertiesLoader.lookup("016");
                        }
                    }
                }
            }
        } else {
            super.update();
            this.rightCommand = null;
            // In board mode the middle button shows close after endGame, move on the local user's
            // turn, and wait otherwise.
            if (this.finished) {
                this.leftCommand = null;
                this.middleCommand = this.closeButton;
            } else if (this.turnPlayerId == GameMidlet.user.id) {
                this.middleCommand = this.moveButton;
            } else {
                this.middleCommand = this.waitButton;
            }
            if (this.turnDeadline != 0) {
                this.currentTime = System.currentTimeMillis();
                // Once the deadline passes it is reset to 0, which makes drawPlayerLabels drop the
                // countdown part for that seat.
                if (this.currentTime > this.turnDeadline) {
                    this.turnDeadline = 0;
                }
            }
        }
        // Bubbles advance in both modes, so chat and error bubbles keep ageing on either view.
        for (int k = 0; k < Bubble.bubbles.size(); k++) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(k);
            b.tick();
        }
    }

    private void drawPlayerLabels() {
        for (int i = 0; i < this.players.size(); i++) {
            Seat seat = (Seat) this.players.elementAt(i);
            Image img = ImageAssets.getAvatarImage(seat.icon);
            if (seat.id != -1) {
                StringBuffer s = new StringBuffer("(");
                // Only the seat whose turn it is gets a countdown. For 125 s left it shows "2:5/"
                // because the seconds are not zero-padded. For 42 s it shows "00:42/".
                if (seat.id == this.turnPlayerId && this.turnDeadline != 0) {
                    long secs = (this.turnDeadline - this.currentTime) / 1000;
                    if (secs > 60) {
                        s.append(secs / 60).append(":").append(secs % 60).append("/");
                    } else {
                        s.append("00:").append(secs).append("/");
                    }
                }
                // The seat clock is divided by 60000 to give whole minutes with a "p" suffix. For
                // example, clock 300000 appends "5p", giving "(5p)" or "(00:42/5p)".
                s.append(seat.clock / 60000).append("p").append(")");
                // The local user's label goes at the bottom and the opponent's at the top. On wide
                // screens with an avatar, the portrait is drawn and the text moves to the left
                // margin.
                if (GameMidlet.user.id == seat.id) {
                    if (this.isWideScreen && img != null) {
                        Display3.graphics.drawImage(img, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight, 33);
                        Fonts.smallFont.drawString((selfLabel + s), Layout.leftX, Display3.height - Layout.lineHeight - 40 - Fonts.smallFont.getHeight() - 1, 2);
                    } else {
                        Fonts.smallFont.drawString((selfLabel + s), Display3.centerX, Display3.height - Layout.lineHeight - ImageAssets.getAlertStyle().getHeight() - 1, 33);
                    }
                } else {
                    if (this.isWideScreen && img != null) {
                        Display3.graphics.drawImage(img, Display3.centerX - this.scrollOffset, 2, 17);
                        Fonts.smallFont.drawString(enemyLabel + s, Layout.leftX, 44, 2);
                    } else {
                        Fonts.smallFont.drawString(enemyLabel + s, Display3.centerX, 2, 17);
                    }
                }
            }
        }
    }

    /**
     * Restarts the countdown for every turn and hands the turn to nextPlayerId. Local moves are
     * only flagged as confirmed through moveReceived, while opponent moves are replayed on the
     * board with receiveMove.
     */
    public final void applyTurn(int playerId, byte from, byte to, int nextPlayerId) {
        this.turnDeadline = System.currentTimeMillis() + this.turnTimeout;
        this.turnPlayerId = nextPlayerId;
        if (playerId == GameMidlet.user.id) {
            BattleEngine.moveReceived = true;
        } else {
            this.battleField.receiveMove(from, to);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!this.boardShown) {
            super.pointerPressed(x, y);
            return;
        }
        // Touches above the bottom bar with no menu or dialog open go to the board. A press only
        // moves the highlight (pointerMoved), and the release does the actual selection.
        if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
            this.battleField.pointerMoved(x, y);
        } else {
            super.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if (!this.boardShown) {
            super.pointerReleased(x, y);
            return;
        }
        if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
            // A release on the board presses the square and then runs commitMove. One tap
            // therefore selects a piece or sends a move once one is pending.
            this.battleField.pointerPressed(x, y);
            commitMove();
        } else {
            super.pointerReleased(x, y);
        }
    }

    public final void paintContent() {
        if (!this.boardShown) {
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            // Stake line centred just above the middle, with the amount formatted in thousands.
            Fonts.defaultFont.drawString((PropertiesLoader.lookup("076") + TextUtil.formatThousands(this.stake) + " " + PropertiesLoader.lookup("036")), Display3.centerX, Display3.centerY - 15, 3);
            this.drawPlayers();
            // Moves the origin back to 0,0 and widens the clip to the full screen, so the message
            // lines below use absolute screen positions whatever drawPlayers left in place.
            Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            // Messages start 65 pixels above the bottom and climb one lineHeight per line.
            int offsetY = Display3.height - 65;
            for (int n = this.messages.size() - 1; n >= 0; n--) {
                String msg = (String) this.messages.elementAt(n);
                Fonts.defaultFont.drawString(msg, 10, offsetY, 0);
                offsetY -= Layout.lineHeight;
            }
            Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
            Display3.graphics.setClip(0, 0, Display3.width, Display3.height);

            super.paintContent();
        } else {
            if (this.battleField != null) {
                this.battleField.paint();
            }
            this.drawPlayerLabels();
            super.paintContent();
        }
        // Bubbles are painted last in both modes, so they appear over the board and the seats.
        for (int n = 0; n < Bubble.bubbles.size(); n++) {
            Bubble b = (Bubble) Bubble.bubbles.elementAt(n);
            b.paint();
        }
    }

    public final void onShow() {
        super.onShow();
        // Game images are loaded on show and released on hide, so they exist only while this
        // screen is displayed.
        ImageAssets.loadCoTuongImages();
    }

    public final void onHide() {
        ImageAssets.releaseCoTuongImages();
    }

    public final void handle(Object source) {
        // The callback source is an Object[] whose first element is the triggering Command2.
        Command2 command = (Command2) ((Object[]) source)[0];
        switch (command.type) {
            case 0: {
                this.buildMenu();
                return;
            }
            // Options opens a submenu holding the bet and invite commands.
            case 5: {
                Vector items = new Vector();
                items.addElement(this.betButton);
                items.addElement(this.inviteButton);
                this.showMenu(items, 0);
                return;
            }
            case 6: {
                // The stake dialog's confirm button carries type 10, which reads the entered
                // amount below.
                GameMidlet.showDialog(PropertiesLoader.lookup("049"), new Command2(10, PropertiesLoader.lookup("035"), this), GameMidlet.cancelCommand, 1);
                return;
            }
            case 7: {
                GameMidlet.showDialog(PropertiesLoader.lookup("027"), new Command2(11, PropertiesLoader.lookup("035"), this), GameMidlet.cancelCommand, 3);
                return;
            }
            case 8: {
                this.kickOthers();
                return;
            }
            // Cases 15 and 16 use break and fall to the end of the method, which has the same
            // effect as return.
            case 15: {
                Message msg = new Message();
                msg.put("ns", "v.c");
                msg.put("a", new Integer(32));
                msg.put("s", Boolean.TRUE);
                GameMidlet.engine.send(msg);
                break;
            }
            case 16: {
                Message msg = new Message();
                msg.put("ns", "v.c");
                msg.put("a", new Integer(48));
                GameMidlet.engine.send(msg);
                break;
            }
            case 17: {
                // Leaving mid-game first runs endGame so the board state is cleared before the
                // room is left.
                this.endGame("");
                GameMidlet.showLoading(true);
                GameMidlet.engine.leaveRoom();
                GameMidlet.showLoading(true);
                // With no selected room the screen is popped. Otherwise the board list for roomId
                // is reopened.
                if (BoardListScreen.selectedRoom == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.roomId);
                return;
            }
            case 9: {
                GameMidlet.showLoading(true);
                GameMidlet.engine.leaveRoom();
                if (BoardListScreen.selectedRoom == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.roomId);
                return;
            }
            case 10: {
                MessageDialog dlg = (MessageDialog) MenuScreen.activeDialog;
                try {
                    // A non-numeric entry throws and is swallowed, leaving the dialog open. A
                    // negative amount also returns before the dialog is dismissed.
                    int newCost = Integer.parseInt(dlg.inputField.getText());
                    if (newCost < 0) {
                        return;
                    }
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    // The dialog is already dismissed here, so an amount above the user's money
                    // shows a warning instead of a bet.
                    if (newCost > GameMidlet.user.getMoney()) {
                        GameMidlet.showWarning(PropertiesLoader.lookup("065") + GameMidlet.user.subtitle);
                        return;
                    }
                    GameMidlet.engine.placeBet(newCost);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 11:
                MessageDialog dlg = (MessageDialog) MenuScreen.activeDialog;
                GameMidlet.engine.sendInvite(dlg.inputField.getText());
                GameMidlet.showWarning(PropertiesLoader.lookup("055"), true);
                return;
            case 20: {
                this.buildMenu();
                return;
            }
            case 2: {
                for (int i = 0; i < this.players.size(); i++) {
                    Seat seat = (Seat) this.players.elementAt(i);
                    // && binds tighter than ||, so this fails on any empty seat or on any other
                    // player who is not ready. The local seat's own flag is ignored.
                    if (seat.id != GameMidlet.user.id && !seat.ready || seat.id == -1) {
                        this.showError(PropertiesLoader.lookup("017"));
                        return;
                    }
                }
                // The owner must also cover the stake before the start request is sent.
                if (this.stake > GameMidlet.user.getMoney()) {
                    GameMidlet.showWarning(PropertiesLoader.lookup("080"));
                    return;
                }
                GameMidlet.showLoading(true);
                GameMidlet.engine.startGame();
                return;
            }
            case 1: {
                // Inverts the local seat's ready flag. Becoming ready requires money of at least
                // the stake and starts the 50-tick cooldown, while un-readying skips both.
                Seat sel = (Seat) this.players.elementAt(this.mySeat);
                boolean isReady = !sel.ready;
                if (isReady) {
                    if (GameMidlet.user.getMoney() < this.stake) {
                        GameMidlet.showWarning(PropertiesLoader.lookup("078"));
                        return;
                    }
                    this.cooldownTicks = 50;
                }
                GameMidlet.showLoading(true);
                GameMidlet.engine.setReady(isReady);
                return;
            }
            case 4: {
                // Requests the profile of each occupied seat other than the local one.
                // selectedAvatar ends up holding the icon of the last such seat.
                for (int i = 0; i < this.players.size(); i++) {
                    Seat seat = (Seat) this.players.elementAt(i);
                    if (seat.id != GameMidlet.user.id && seat.id != -1) {
                        GameMidlet.showLoading();
                        GameMidlet.engine.requestPlayerInfo(seat.id);
                        PlayerSelection.selectedAvatar = seat.icon;
                    }
                }
                return;
            }
            case 13: {
                this.commitMove();
                return;
            }
            case 14: {
                return;
            }
            // Close leaves the board view and returns to lobby mode, with the menu button on the
            // left.
            case 12: {
                this.boardShown = false;
                this.leftCommand = this.menuButton;
                return;
            }
            // Accept and decline of the offer built in showDrawOffer. Accept dismisses the dialog
            // before sending, while decline sends first and then dismisses.
            case 18: {
                ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                RequestSender.getInstance().sendDraw(true);
                return;
            }
            case 19: {
                RequestSender.getInstance().sendDraw(false);
                ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                return;
            }
            // After being kicked, this screen is popped if it is not the one shown, and then
            // either popped again or replaced by the board list for roomId.
            case 21: {
                if (!Display3.isShowing(TeamScreen.getOrCreate())) {
                    MenuScreen.popScreen(null);
                }
                GameMidlet.showLoading(true);
                if (BoardListScreen.selectedRoom == null) {
                    MenuScreen.popScreen(null);
                    return;
                }
                GameMidlet.engine.openBoard(this.roomId);
                return;
            }
            default: {
                super.handle(source);
                return;
            }
        }
    }

    public final void showDrawOffer() {
        Dialog.showMessage(PropertiesLoader.lookup("168"), new Command2(18, PropertiesLoader.lookup("019"), this), null, new Command2(19, PropertiesLoader.lookup("020"), this));
    }

    /**
     * The direction argument is ignored, and 0 is always passed on.
     */
    public final void slideTo(int direction, boolean addThis) {
        super.slideTo(0, addThis);
    }

    public final void setup(byte roomId, byte tableId, int ownerId, int stake, Vector players) {
        this.roomId = roomId;
        this.tableId = tableId;
        this.stake = stake;
        // Keeps the caller's vector itself rather than a copy, so later changes through setPlayer
        // and the others affect that same vector.
        this.players = players;
        // Called after players is assigned so the owner's seat in the new vector gets marked
        // ready.
        this.setOwner(ownerId);
        for (int n = 0; n < players.size(); n++) {
            Seat seat = (Seat) players.elementAt(n);
            if (seat.id == GameMidlet.user.id) {
                this.mySeat = n;
                break;
            }
        }
        // The local name goes to selfLabel. Every other seat, empty ones included, overwrites
        // enemyLabel, so the last non-local seat decides it.
        for (int n = 0; n < players.size(); n++) {
            Seat seat = (Seat) players.elementAt(n);
            if (seat.id == GameMidlet.user.id) {
                this.selfLabel = TeamScreen.fitText(seat.name);
            } else {
                this.enemyLabel = TeamScreen.fitText(seat.name);
            }
        }
    }

    /**
     * Shows the chat line locally at once, then sends it to the server.
     */
    public final void onText(String text) {
        TeamScreen.showBattleMessage(GameMidlet.user.id, text);
        GameMidlet.engine.sendChat(text);
    }

    public static void showBattleMessage(int playerId, String text) {
        int alignment;
        // Alignment 0 is used for the local user's text and 2 for anyone else's.
        if (GameMidlet.user.id == playerId) {
            alignment = 0;
        } else {
            alignment = 2;
        }
        Bubble b = new Bubble();
        b.setText(text);
        b.layout(40, alignment);
    }

    public final int getOwnerId() {
        return this.ownerId;
    }

    /**
     * Returns the first seat with a matching id, or null when none matches.
     */
    public final Seat findPlayer(int playerId) {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            if (seat.id == playerId) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Sends a kick request for each seat whose id differs from the local user's.
     */
    private void kickOthers() {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            if (seat.id != GameMidlet.user.id && seat != null) {
                GameMidlet.engine.kick(seat.id);
            }
        }
    }

    private void drawPlayers() {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            Image portrait = ImageAssets.getAvatarImage(seat.icon);
            // The local seat is drawn at the bottom and every other occupied seat at the top.
            // Empty seats are skipped in both branches.
            if (GameMidlet.user.id == seat.id) {
                if (seat.id != -1) {
                    if (portrait != null) {
                        Display3.graphics.drawImage(portrait, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight, 33);
                    }
                    Fonts.defaultFont.drawString(seat.name, Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - 40, 20);
                    ImageAssets.getAlertStyle().drawString(seat.subtitle, Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - ImageAssets.getAlertStyle().getHeight() - Fonts.defaultFont.getHeight(), 20);
                    // Level text is "level+percent%". Screens at least 240 wide use the looked-up
                    // prefix, and narrower ones use "Lv:".
                    Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") + " " : "Lv:") + seat.stats.level + "+" + seat.stats.percent + "%", Display3.centerX - this.scrollOffset + 20, Display3.height - Layout.lineHeight - Fonts.defaultFont.getHeight(), 20);
                    // The owner mark takes precedence over the ready mark, because the owner's
                    // seat is always flagged ready.
                    if (seat.id == this.ownerId) {
                        Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight - 40 - 5, 3);
                    } else if (seat.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX - this.scrollOffset, Display3.height - Layout.lineHeight - 40 - 5, 3);
                    }
                }
            } else if (seat.id != -1) {
                if (portrait != null) {
                    Display3.graphics.drawImage(portrait, Display3.centerX - this.scrollOffset, 1, 17);
                }
                Fonts.defaultFont.drawString(seat.name, Display3.centerX - this.scrollOffset + 20, 1, 0);
                ImageAssets.getAlertStyle().drawString(seat.subtitle, Display3.centerX - this.scrollOffset + 20, Fonts.defaultFont.getHeight() + 1, 20);
                Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") + ":" : "Lv:") + seat.stats.level + "+" + seat.stats.percent + "%", Display3.centerX - this.scrollOffset + 20, Fonts.defaultFont.getHeight() * 2 + 2, 20);
                if (seat.id == this.ownerId) {
                    Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX - this.scrollOffset, 45, 3);
                } else if (seat.ready) {
                    Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX - this.scrollOffset, 45, 3);
                }
            }
        }
    }

    /**
     * Replaces the seat in that slot and refreshes the matching label from the new name.
     */
    public final void setPlayer(int slot, Seat player) {
        this.players.setElementAt(player, slot);
        if (player.id == GameMidlet.user.id) {
            this.selfLabel = TeamScreen.fitText(player.name);
            return;
        }
        this.enemyLabel = TeamScreen.fitText(player.name);
    }

    private static String fitText(String text) {
        // On wide screens, cut characters off the end until the label fits beside the board
        int maxLen;
        String label = text;
        // Only landscape screens and names longer than 3 characters are trimmed.
        if (Display3.width > Display3.height && label.length() > 3) {
            maxLen = Display3.width - Display3.height - Layout.margin;
            // On screens more than 40 wider than tall, the limit becomes half the spare width. For
            // example, 320x240 gives (320 - 240 - 40 + 40) >> 1 = 40 pixels.
            if (Display3.width > Display3.height + 40) {
                maxLen = (Display3.width - Display3.height - 40 + 40) >> 1;
            }
            // The " (00)" sample reserves room for the timer suffix. Trimming stops once the label
            // plus that suffix fits, or when one character is left.
            while (Fonts.smallFont.stringWidth(label + " (00)") > maxLen && label.length() > 1) {
                label = label.substring(0, label.length() - 1);
            }
        }
        return label;
    }

    /**
     * Marks every seat with that id as empty by setting it to -1. The Seat object stays in its
     * slot.
     */
    public final void clearSeat(int id) {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            if (seat.id == id) {
                seat.id = -1;
            }
        }
    }

    /**
     * Forces the new owner's seat to ready so the start check only waits on the other players.
     */
    public final void setOwner(int id) {
        this.ownerId = id;
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            if (seat.id == this.ownerId) {
                seat.ready = true;
            }
        }
    }

    public final void setReady(int playerId, boolean ready) {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            if (seat.id == playerId) {
                seat.ready = ready;
                // Only a change to ready produces a chat bubble. Un-readying is silent.
                if (seat.ready) {
                    TeamScreen.showBattleMessage(playerId, seat.name + PropertiesLoader.lookup("082"));
                }
            }
        }
    }

    /**
     * A new stake clears every ready flag, so players must confirm again at the new amount.
     */
    public final void setStake(int stake) {
        this.stake = stake;
        for (int i = 0; i < this.players.size(); i++) {
            Seat seat = (Seat) this.players.elementAt(i);
            seat.ready = false;
        }
    }

    public final void clearReady() {
        for (int n = 0; n < this.players.size(); n++) {
            Seat seat = (Seat) this.players.elementAt(n);
            seat.ready = false;
        }
    }

    /**
     * Shows the message as a short-lived bubble. case 2 uses it when the start check fails.
     */
    public static void showError(String message) {
        Bubble b = new Bubble();
        b.setText(message);
        b.layout(30, 4);
    }

    public final void showKicked(int playerId) {
        // Reacts only when the local user is the one kicked. Its single button (type 21) leaves
        // the table.
        if (playerId == GameMidlet.user.id) {
            Dialog.showMessage(PropertiesLoader.lookup("052"), null, new Command2(21, PropertiesLoader.lookup("035"), this), null);
        }
    }
}
