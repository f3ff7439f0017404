/*
 * Runs a four-seat card table screen. In the waiting room the owner starts a round while the other
 * players set a stake and mark themselves ready. During a round the cards are dealt with a flying
 * animation, the local player turns up their own hidden cards and sends draw or stand moves, and
 * at the end every hand is shown. Server events arrive through public methods such as setTable,
 * startRound, receiveCards, startCardMove, showTurnMessage and showResults, which mostly set
 * fields. update runs each frame, picks the soft-key commands from that state and finishes card
 * landings, while paintContent lays out and draws every seat. seatOrder maps screen positions (0
 * bottom and local, 1 right, 2 top, 3 left) to indexes in the slots Vector, and player choices
 * come back through handle, keyed by each Command2's type number.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementing Handler lets every Command2 built with this screen as its target route the
 * selection to handle(Object).
 */
public final class TradeTableScreen extends MenuScreen implements Handler {

    /**
     * Y of the top seat's card row, and the stopping point for upward card flights; fixed once per
     * screen size in the static block.
     */
    private static final int TOP_ROW_Y;
    /**
     * Y of the local player's card row, and the stopping point for downward card flights.
     */
    private static final int BOTTOM_ROW_Y;

    // screen state
    private boolean playing;              // true = cards are on the table
    private boolean resultShown;          // true = final hands are shown
    /**
     * Entries with id -1 are empty seats, which the menus, the start checks and the side-seat
     * drawing skip.
     */
    public Vector slots;                  // seat layout
    /**
     * The local player's real cards from startRound or restoreRound. Index j here must match index
     * j of the local seat's placeholder list, because swapCard and the reveal-all command copy
     * cards across by index.
     */
    private Vector ownCards;
    /**
     * Kept so that leaving the table can reopen the board list for the same zone.
     */
    public byte zoneId;
    public byte tableId;
    /**
     * Screen position to slots index: entry 0 is the local player, and 1, 2 and 3 are drawn right,
     * top and left; rebuilt by updateSlotOrder.
     */
    private byte[] seatOrder = new byte[4];
    /**
     * Decremented about once per second by update and drawn at the table center while above 0.
     */
    private int countdownSeconds;
    private int ownerId;                  // table owner
    /**
     * Stays -1 until setTable finds the local player; toggleReady reads the stake and ready flag
     * through it.
     */
    private int mySlotIndex = -1;
    /**
     * Counted in frames: set to 100 when getting ready, and while it is above 0 update gives the
     * ready player no middle command.
     */
    private int readyCooldown;
    public boolean ready;

    // menu commands
    private Command2 infoButton;
    /**
     * The type numbers passed in the constructor decide which handle case runs; gameMenuButton (9)
     * is the left key during a round, while menuButton (6) is the left key in the waiting room.
     */
    private Command2 gameMenuButton;
    private Command2 resetButton;
    private Command2 waitButton;
    private Command2 startButton;
    private Command2 readyButton;
    private Command2 menuButton;
    private Command2 standButton;
    private Command2 drawButton;
    private Command2 flipOneButton;
    private Command2 flipAllButton;
    private Command2 revealButton;
    private Command2 betButton;
    private Command2 leaveOkButton;
    private Command2 optionsButton;
    private Command2 inviteButton;
    private Command2 leaveButton;
    private Command2 kickButton;

    // card spacing, recomputed while drawing
    private static int slotWidth;
    private static int slotHeight;

    // tick tracking
    private long lastTickTime;              // millis at last countdown tick

    // card animation state
    private int movingToId = -1;                         // seat receiving the flying card
    /**
     * Holds a player id compared with slot.id: that seat's name blinks, and the command keys
     * follow whether it equals the local id or the owner id.
     */
    private int turnPlayerId = -1;                       // slot with highlighted name
    /**
     * startRound sets it to 2 and multiplies it by the occupied seat count to get totalCardSlots.
     */
    private int cardsPerSlot = 2;                        // cards per seat during deal
    private int movingCardCount = 0;                     // cards placed so far during animation
    private int totalCardSlots = 0;                      // total cards to place (players x cardsPerSlot)
    /**
     * While true, paintContent skips the normal card layout and animateCards draws the dealt
     * sprites; animateCards clears it once the last card lands.
     */
    private boolean cardsAnimating = false;              // card dealing animation in progress
    private boolean replayMode = false;                  // restored table, only the wait command is offered
    /**
     * startRound and showResults clear it again.
     */
    private boolean standHidden = false;                 // own label starts with 'Q' — hides the stand button

    // dealing animation
    private Vector movingCards;             // animated card sprites
    /**
     * Counts landed cards; taken modulo the path length, it picks the seat for the next card, so
     * cards go round the occupied seats in turn.
     */
    private int animationStep;              // index into animationPath for current card
    /**
     * Holds screen positions 0 to 3 of the occupied seats, in seat order; animateCards uses each
     * value as a flight direction.
     */
    private int[] animationPath;            // seat index for each dealt card

    // animation timing
    private int animationSpeed = 80;        // pixels per tick

    // pendingAction: 0 = request sent, 1 = card flying to a seat, 2 = card arrived
    private byte pendingAction = -1;
    /**
     * Found by searching seatOrder, so it is a screen position 0 to 3, and it picks the direction
     * of the flight in paintContent.
     */
    private int movingSlotIndex = -1;       // which seat the flying card targets
    /**
     * Drawn by paintContent while pendingAction is 1, then appended to the target seat's card list
     * by update once pendingAction reaches 2.
     */
    private Card movingCard;             // fly-in card sprite

    /**
     * Reuses the current screen when it already is a table screen; otherwise it builds a new one
     * and installs it as GameMidlet.currentScreen, so the returned screen is always the one being
     * shown.
     */
    public static TradeTableScreen getActiveContainer() {
        if (GameMidlet.currentScreen instanceof TradeTableScreen) {
            return (TradeTableScreen) GameMidlet.currentScreen;
        }
        return (TradeTableScreen) (GameMidlet.currentScreen = new TradeTableScreen());
    }

    static {
        // Screens taller than 220 px get wider card spacing; the same threshold picks
        // drawSelectable over drawSmall wherever cards are drawn.
        if (Display3.height > 220) {
            // Large screen layout
            TOP_ROW_Y = LayoutConfig.cellHeight >> 1;
            BOTTOM_ROW_Y = Display3.height - Layout.rowHeight - 36;
            slotWidth = 55;
            slotHeight = 36;
        } else {
            // Small screen layout
            TOP_ROW_Y = 16;
            BOTTOM_ROW_Y = Display3.height - Layout.rowHeight - 16;
            slotWidth = 26;
            slotHeight = 32;
        }
    }

    public TradeTableScreen() {
        super(true);
        ImageAssets.loadCoreImages();
        // The first argument is the type number that handle switches on; the label is looked up by
        // key in the properties table.
        drawButton = new Command2(1, PropertiesLoader.lookup("257"), this);
        standButton = new Command2(2, PropertiesLoader.lookup("258"), this);
        flipOneButton = new Command2(3, PropertiesLoader.lookup("189"), this);
        flipAllButton = new Command2(4, PropertiesLoader.lookup("190"), this);
        resetButton = new Command2(5, PropertiesLoader.lookup("030"), this);
        menuButton = new Command2(6, PropertiesLoader.lookup("298"), this);
        revealButton = new Command2(7, PropertiesLoader.lookup("259"), this);
        waitButton = new Command2(8, PropertiesLoader.lookup("005"), this);
        gameMenuButton = new Command2(9, PropertiesLoader.lookup("298"), this);
        infoButton = new Command2(10, PropertiesLoader.lookup("134"), this);
        readyButton = new Command2(11, PropertiesLoader.lookup("016"), this);
        startButton = new Command2(12, PropertiesLoader.lookup("018"), this);
        // Screens narrower than 176 px use a different label key for the stake command.
        String betLabel = Display3.width >= 176
                ? PropertiesLoader.lookup("079")
                : PropertiesLoader.lookup("076");
        betButton = new Command2(13, betLabel, this);
        // The left key starts on the in-round menu, but update reassigns the keys every frame from
        // the current state.
        leftCommand = gameMenuButton;
        optionsButton = new Command2(14, PropertiesLoader.lookup("106"), this);
        inviteButton = new Command2(15, PropertiesLoader.lookup("027"), this);
        leaveButton = new Command2(16, PropertiesLoader.lookup("028"), this);
        kickButton = new Command2(17, PropertiesLoader.lookup("029"), this);
        leaveOkButton = new Command2(18, PropertiesLoader.lookup("019"), this);
        initInput(true);
        // Bubbles and floating labels live in static lists shared by all screens, so entries left
        // from an earlier table are dropped here.
        Bubble.bubbles.removeAllElements();
        FloatingLabel.instances.removeAllElements();
    }

    /**
     * Sets up the table: mode, round, owner and seats, and stores the
     * local player's stake.
     */
    public final void setTable(byte zone, byte table, int ownerId, int bet, Vector slotVec) {
        // slots must be assigned before setOwner, which searches it for the owner's seat to mark
        // ready. The search below then records the local player's index and stake; if the local id
        // is absent, mySlotIndex keeps its previous value. updateSlotOrder runs last so the screen
        // positions reflect the new list.
        this.zoneId = zone;
        this.tableId = table;
        this.slots = slotVec;

        setOwner(ownerId);
        for (int i = 0; i < slotVec.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slotVec.elementAt(i);

            if (slot.id == GameMidlet.user.id) {
                slot.stake = bet;
                mySlotIndex = i;
                break;
            }
        }
        updateSlotOrder();
    }

    /**
     * Clears the table after a round completes or is cancelled.
     */
    private void clearTable() {
        // Only the four seats reached through seatOrder lose their card lists, while labels and
        // stakes stay. With playing false, update shows the waiting-room commands on the next
        // frame.
        playing = false;
        resultShown = false;
        LayoutConfig slot;
        int i;
        for (i = 0; i < seatOrder.length; i++) {
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            slot.cards = null;
        }
        Bubble.bubbles.removeAllElements();
    }

    /**
     * Maps seat slots in seatOrder: entry 0 is always the local player,
     * the following entries continue through the slots list.
     */
    private void updateSlotOrder() {
        LayoutConfig slot;
        int nextIndex;

        // Find which index in slots Vector belongs to us
        for (int i = 0; i < slots.size(); i++) {
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id == GameMidlet.user.id) {
                seatOrder[0] = (byte) i;
            }
        }

        // Distribute the remaining seats, wrapping around
        nextIndex = seatOrder[0] + 1;
        for (int seat = 1; seat < seatOrder.length; seat++) {
            if (nextIndex >= slots.size()) {
                nextIndex = 0;
            }
            seatOrder[seat] = (byte) nextIndex++;
        }
    }

    /**
     * Initializes the deal animation path and its card sprites.
     *
     * @param activePlayerCount number of seats with cards
     */
    private void initCardSlots(int activePlayerCount) {
        int i;
        movingCardCount = 0;
        animationStep = 0;
        movingCards = new Vector();
        animationPath = new int[activePlayerCount];

        // The path holds the seat indices of all occupied seats
        int pathWriteIndex = 0;
        // The path stores the screen position i, not the slot index, because animateCards treats
        // the value as a direction. Example: occupied positions 0, 1 and 3 give the path {0, 1,
        // 3}, so six cards fly down, right, left, down, right, left. The caller's count must equal
        // the number of occupied seats found here, or the array is too short, or it keeps trailing
        // zeros that send cards downward.
        for (i = 0; i < slots.size(); i++) {
            LayoutConfig slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot.id != -1) {
                animationPath[pathWriteIndex] = i;
                pathWriteIndex++;
            }
        }

        // Create placeholder card sprites at the center of the table
        for (i = 0; i < totalCardSlots; i++) {
            Card placeholder = new Card((byte) -1, true);
            placeholder.x = Display3.centerX;
            placeholder.y = Display3.centerY;
            movingCards.addElement(placeholder);
        }
    }

    /**
     * Stores the table owner and marks the owner's seat as ready.
     *
     * @param dealerId player ID of the table owner
     */
    public final void setOwner(int dealerId) {
        // Only the first seat with the owner's id is marked, and no other seat's flag is touched,
        // so the owner counts as ready without using the ready key.
        this.ownerId = dealerId;
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id == this.ownerId) {
                slot.ready = true;
                break;
            }
        }
    }

    /**
     * Player leaves the table: reset state and send the request.
     */
    private void leaveTable() {
        // Card lists are cleared before the leave request, so nothing from the round is drawn
        // while loading shows. Afterwards the screen is popped when no room is selected in the
        // board list; otherwise the board list for this zone is requested.
        clearTable();
        GameMidlet.showLoading(true);
        GameMidlet.engine.leaveRoom();

        if (BoardListScreen.selectedRoom == null) {
            MenuScreen.popScreen(null);
            return;
        }

        GameMidlet.engine.openBoard(zoneId);
    }

    /**
     * Removes a player from their slot (used when leaving).
     */
    public final void clearSlot(int seatId) {
        // Matches by player id, not by index, and clears only the first match; setting id -1 turns
        // the seat into an empty one.
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id == seatId) {
                slot.id = -1;
                slot.setName("");
                slot.setPoints(0);
                slot.ready = false;
                break;
            }
        }
    }

    /**
     * Clears all ready indicators.
     */
    public final void loadBackground() {
        // Resets every seat, the owner's included; setOwner is what marks the owner ready again.
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            slot.ready = false;
        }
    }

    /**
     * Sets the ready state for a specific seat.
     *
     * @param seatId player ID
     * @param ready  whether the player is ready
     */
    public final void setSlotReady(int seatId, boolean ready) {
        // An id that isn't seated changes nothing.
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id == seatId) {
                slot.ready = ready;
                break;
            }
        }
    }

    /**
     * Replaces a single slot in the layout (used when player data updates).
     */
    public final void setSlot(int index, LayoutConfig slot) {
        // seatOrder is recomputed because the replaced entry may change where the local player or
        // the others sit.
        slots.setElementAt(slot, index);
        updateSlotOrder();
    }

    /**
     * Only leaves the playing state; cards, labels and resultShown are kept, and paintContent
     * switches to the waiting-room drawing.
     */
    public final void endRound(boolean active) {
        playing = false;
    }

    /**
     * Handles text entered by the local player.
     */
    public final void onText(String text) {
        // Blank or whitespace-only text is dropped before anything is shown or sent.
        if (text.trim().equals("")) {
            return;
        }

        // Show bubble for local player's own message
        showSlotMessage(GameMidlet.user.id, text);

        // Send to server
        GameMidlet.engine.sendChat(text);
    }

    /**
     * Shows a bubble speech message attached to the seat owned by {@code seatId}.
     */
    public final void showSlotMessage(int seatId, String text) {
        // Searches screen positions from 3 down to 0 and passes the found position to
        // Bubble.layout; an id not at the table leaves -1.
        int slotIndex = -1;
        for (int i = 4; --i >= 0; ) {
            if (((LayoutConfig) slots.elementAt(seatOrder[i])).id == seatId) {
                slotIndex = i;
                break;
            }
        }

        Bubble bubble;
        bubble = new Bubble();
        bubble.setText(text);
        bubble.layout(80, slotIndex);
    }

    /**
     * Shows the menu of the other players, to ask for one's information.
     */
    private void buildInfoMenu() {
        // Lists every occupied seat except the local player's, each wrapped in a ResumeAction
        // bound to that seat; with nobody else seated, showMenu gets an empty list.
        Vector menuItems;
        menuItems = new Vector();
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id != GameMidlet.user.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new ResumeAction(this, slot)));
            }
        }
        showMenu(menuItems, 0);
    }

    /**
     * Shows the list of the other players the owner can put out of the table.
     */
    private void buildKickMenu() {
        Vector menuItems;
        int i;
        LayoutConfig slot;
        menuItems = new Vector();
        // A one-entry slots list returns before any menu is shown; otherwise each other occupied
        // seat becomes an entry carrying a CloseAction for that seat.
        if (slots.size() == 1) {
            return;  // only you at the table
        }

        for (i = 0; i < slots.size(); i++) {
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id != GameMidlet.user.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new CloseAction(this, slot)));
            }
        }
        showMenu(menuItems, 0);
    }

    /**
     * Toggles the local player's ready state on the server.
     */
    private void toggleReady() {
        // The requested state is the opposite of the local seat's current flag, read through
        // mySlotIndex, so setTable must have run first. Getting ready needs money at least equal
        // to the seat's stake: a stake of 500 with 300 money shows the notice and sends nothing.
        // Unreadying skips both the check and the cooldown. This method never changes the local
        // flag itself.
        boolean getReady;
        getReady = !((LayoutConfig) slots.elementAt(mySlotIndex)).ready;
        if (getReady) {
            if (GameMidlet.user.getMoney() < ((LayoutConfig) slots.elementAt(mySlotIndex)).stake) {
                GameMidlet.showNotice(PropertiesLoader.lookup("051"));
                return;
            }
            readyCooldown = 100;
        }
        clearTable();
        GameMidlet.showLoading(true);
        GameMidlet.engine.setReady(getReady);
    }

    /**
     * Sends the start of the round to the server once all other players are ready.
     * If total bets exceed balance, a warning is shown as well.
     */
    private void startGame() {
        // Counts the other occupied seats. Two ready and one not gives playingCount 2 and
        // idleCount 1, so the method returns without sending; at least one other player must be
        // ready and none may still be waiting.
        int playingCount = 0;
        int idleCount = 0;

        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id != GameMidlet.user.id && slot.id != -1) {
                if (slot.ready) {
                    playingCount++;
                } else {
                    idleCount++;
                }
            }
        }

        if (playingCount == 0 || idleCount > 0) {
            return;
        }

        // Check if total bets exceed our balance
        long totalBets;
        int seatCount = 4;
        totalBets = 0L;
        // The sum covers the stored stake of every seat but the local one, empty seats included.
        // Going over the owner's money only shows a notice; the start request is sent either way.
        for (int seat = 0; seat < seatCount; seat++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[seat]);
            if (slot != null && slot.id != GameMidlet.user.id) {
                totalBets += slot.stake;
            }
        }

        if (totalBets > GameMidlet.user.getMoney()) {
            GameMidlet.showNotice(PropertiesLoader.lookup("051"));
        }

        GameMidlet.showLoading(true);
        GameMidlet.engine.startGame();
    }

    /**
     * Returns the player name for a given player ID, or "" if not found.
     */
    private String getSlotName(int seatId) {
        // Scans the first four slots entries directly instead of through seatOrder, which is fine
        // since the match is by id. For an unknown id the turn messages show only their fixed
        // text.
        for (int i = 0; i < seatOrder.length; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id == seatId) {
                return slot.name;
            }
        }
        return "";
    }

    /**
     * Starts the round.
     * <p>
     * Resets UI state, creates hidden card placeholders for all seats,
     * initializes the animation path, then shows the turn message.
     */
    public final void startRound(Vector cards, byte duration, int activeSlot) {
        int i;
        int activeSeats;
        LayoutConfig slot;

        // The replay and stand-hiding flags of the previous round are cleared.
        replayMode = false;
        standHidden = false;
        cardsPerSlot = 2;

        for (i = 0; i < 4; i++) {
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null) {
                slot.label = "";
                slot.cards = null;
            }
        }
        activeSeats = 0;

        // Create placeholder cards for every seat
        for (i = 0; i < seatOrder.length; i++) {
            Vector seatCards;
            seatCards = new Vector();
            int c;

            for (c = 0; c < 2; c++) {
                Card placeholder;
                placeholder = new Card((byte) -1, true);
                placeholder.x = Display3.centerX;
                placeholder.y = Display3.centerY - Layout.rowHeight;
                seatCards.addElement(placeholder);
            }
            slot = (LayoutConfig) slots.elementAt(i);
            slot.cards = seatCards;

            if (slot.id != -1) {
                activeSeats++;
            }
        }

        // Example: three occupied seats give 6 cards for the deal animation.
        totalCardSlots = activeSeats * cardsPerSlot;
        playing = true;
        resultShown = false;
        cardsAnimating = true;          // enable sprite card animation

        // The flying sprite is reset to a hidden card, and pendingAction -1 means no single-card
        // flight is in progress.
        movingCard = new Card((byte) -1, true);
        new Card((byte) -1, true);
        pendingAction = -1;

        // Depends on totalCardSlots having been set just above.
        initCardSlots(activeSeats);
        ownCards = cards;
        countdownSeconds = duration;
        // Resetting lastTickTime makes the first countdown step come a full second after this
        // call.
        lastTickTime = System.currentTimeMillis();

        // Both the landing target and the turn start at the active slot's player id.
        movingToId = activeSlot;
        turnPlayerId = activeSlot;

        Bubble.showMessage(getSlotName(activeSlot) + PropertiesLoader.lookup("072"));
    }

    /**
     * Restores the round after a reconnection.
     * <p>
     * Shows all cards immediately (no animation).
     */
    public final void restoreRound(int duration, byte slotCount, int[][] cardData) {
        int i;
        int j;

        countdownSeconds = duration;
        lastTickTime = System.currentTimeMillis();
        playing = true;
        // replayMode makes update offer only the wait command until startRound or showResults
        // clears it.
        replayMode = true;

        for (i = 0; i < slotCount; i++) {
            Vector cards;
            cards = new Vector();

            // cardData[i][0] = player ID, cardData[i][1] = number of cards, cards follow
            for (j = 2; j < cardData[i][1] + 2; j++) {
                // Each row is laid out as player id, card count, then the cards. Example row {7,
                // 3, a, b, c}: j runs from 2 to 4 and adds three cards for player 7.
                cards.addElement(new Card((byte) cardData[i][j], true));
            }
            // Cards are placed by player id through seatOrder; rows for ids that aren't seated are
            // dropped.
            setSlotCards(cardData[i][0], cards);
            if (cardData[i][0] == GameMidlet.user.id) {
                // Keeping the local list as ownCards makes the seat's list and ownCards the same
                // Vector.
                ownCards = cards;
            }
        }
    }

    /**
     * Updates the point value for a seat.
     */
    public final void setSlotValue(int seatId, int value) {
        // Writes the seat's stake, the number paintContent draws after a dollar sign, and returns
        // at the first match.
        for (int i = 0; i < 4; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null && slot.id == seatId) {
                slot.stake = value;
                return;
            }
        }
    }

    /**
     * Shows the final hands of all players (no animation).
     */
    public final void showResults(byte slotCount, int[][] cardData) {
        int i;
        int j;
        Vector cards;

        // A zero countdown hides the timer. resultShown makes update offer only the reset key
        // during play, and makes paintContent draw every seat's label; the rows use the same id,
        // count, cards layout as restoreRound.
        countdownSeconds = 0;
        resultShown = true;
        replayMode = false;
        standHidden = false;

        for (i = 0; i < slotCount; i++) {
            cards = new Vector();
            for (j = 2; j < cardData[i][1] + 2; j++) {
                cards.addElement(new Card((byte) cardData[i][j], true));
            }
            setSlotCards(cardData[i][0], cards);
        }
    }

    /**
     * Looks the seat up through seatOrder; an id with no seat changes nothing.
     */
    private void setSlotCards(int seatId, Vector cards) {
        for (int i = 0; i < 4; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null && slot.id == seatId) {
                slot.cards = null;
                slot.cards = cards;
            }
        }
    }

    /**
     * Shows the dealer's menu of the seats whose hand to turn up (or all of them).
     */
    private void buildRevealMenu() {
        // Reached through revealButton (type 7), which update offers only when the local player
        // owns the table and the turn is the owner's. Each other occupied seat gets a ShowAction
        // entry, and the last entry, keyed by label 260, carries a ResetHandler.
        Vector menuItems;
        int i;
        LayoutConfig slot;
        menuItems = new Vector();
        if (slots.size() == 1) {
            return;
        }
        for (i = 0; i < slots.size(); i++) {
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id != GameMidlet.user.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new ShowAction(this, slot)));
            }
        }
        menuItems.addElement(new Command2(PropertiesLoader.lookup("260"), new ResetHandler(this)));
        showMenu(menuItems, 0);
    }

    /**
     * Sends the player's move (1 a card, 0 stand) to the server.
     */
    private void sendMove(byte subType) {
        Message msg;

        // With pendingAction 0, update shows only the wait command on the local player's turn.
        // That lasts until startCardMove or receiveCards starts a flight that later lands and
        // resets it to -1, or until startRound resets it. The message uses namespace "v.c", action
        // 30, and the move in "s".
        pendingAction = 0;
        StatusSender.getInstance();

        msg = new Message();
        msg.put("ns", "v.c");
        msg.put("a", new Integer(30));
        msg.put("s", new Integer(subType));

        GameMidlet.engine.send(msg);
    }

    /**
     * Handles touch input: a tap on one of the own hidden cards reveals it,
     * a tap in the title area toggles the text field.
     */
    public final void pointerPressed(int x, int y) {
        boolean input = textField != null && textField.enabled;
        // While text input, a dialog or a popup menu is active, or when the tap lands in the
        // bottom bar, the base class handles the tap.
        if (input || activeDialog != null || popupMenu != null || y > Display3.height - barImage.getHeight()) {
            super.pointerPressed(x, y);
            return;
        }

        // The own-card strip is the 80 px above the bottom row; taps there do nothing outside a
        // round.
        if (y > Display3.height - Layout.rowHeight - 80) {
            // Bottom strip -- reveal a tapped own card
            if (playing) {
                Vector selfCards;
                LayoutConfig selfSlot;
                Card card;
                int i;

                selfSlot = (LayoutConfig) slots.elementAt(seatOrder[0]);
                selfCards = selfSlot.cards;
                if (selfCards != null) {
                    i = selfCards.size();
                    // Searching from the last card down hits the card drawn on top where the
                    // fanned cards overlap. The hit box is 55 by 73 px from (card.x - 27, card.y -
                    // 36), so card.x and card.y act as the card's center: a card at (120, 250)
                    // takes x 93 to 147 and y 215 to 286.
                    while (--i >= 0) {
                        card = (Card) selfCards.elementAt(i);
                        if (x >= card.x - 27
                                && x < card.x - 27 + 55
                                && y > card.y - 36
                                && y < card.y - 36 + 73) {
                            swapCard(i);
                            return;
                        }
                    }
                }
                return;
            }

        } else if (y > Display3.boxTop && y < Display3.boxBottom) {
            // Title strip -- toggle text input
            if (x > Display3.boxLeft && x < Display3.boxRight && textField != null) {
                // Only taps inside the box bounds, with a text field present, flip its enabled
                // flag.
                textField.enabled = !textField.enabled;
            }
        }
    }

    /**
     * Per-frame update: countdown, landing of the flying card,
     * soft key commands, bubbles and floating labels.
     */
    public final void update() {
        super.update();

        // Tick down countdown (1 second per tick)
        if (countdownSeconds > 0) {
            // Steps at most once per update, and only after more than 1000 ms; a lastTickTime of 0
            // means no timer was ever started. Example: a duration of 10 shows 10, then 9 about a
            // second later, down to 1, and at 0 the timer is hidden; negative values are forced to
            // 0.
            if (System.currentTimeMillis() - lastTickTime > 1000L
                    && lastTickTime != 0L) {
                lastTickTime = System.currentTimeMillis();
                countdownSeconds--;
            }
        } else {
            countdownSeconds = 0;
        }

        // The ready key's pause
        if (readyCooldown > 0) {
            // Counts frames, not milliseconds: 100 updates pass before the unready command comes
            // back.
            readyCooldown--;
        }

        // ---- Resolve pending card-land action ----
        if (pendingAction == 2) {
            // after the flight animation, add the flying card to the target slot's cards
            LayoutConfig slot;
            int i;
            int seatCount;

            i = 0;
            seatCount = 4;
            // Searches the first four slots entries by player id; the seat's card list must be
            // non-null, which startRound and receiveCards provide.
            while (i < seatCount) {
                slot = (LayoutConfig) slots.elementAt(i);
                if (slot != null && slot.id == movingToId) {
                    slot.cards.addElement(movingCard);
                    break;
                }
                i++;
            }

            // Back to -1, so the local player's draw and stand commands can return.
            pendingAction = -1;
        }

        // ---- Update menu commands ----
        if (replayMode) {
            // In replay mode only the middle and right keys are set; the left key keeps what it
            // last held.
            middleCommand = waitButton;
            rightCommand = null;
        } else if (playing) {
            leftCommand = gameMenuButton;
            if (resultShown) {
                leftCommand = null;
                middleCommand = resetButton;
                rightCommand = null;
            } else {
                // The owner gets the reveal menu on the left key only while the turn is the
                // owner's own.
                if (GameMidlet.user.id == ownerId && ownerId == turnPlayerId) {
                    leftCommand = revealButton;
                }

                // Until every own card is face up, the keys offer only flipping one or all cards.
                // Draw and stand appear after that, on the local player's turn, while no request
                // is pending.
                if (allCardsRevealed()) {
                    if (turnPlayerId == GameMidlet.user.id) {
                        if (pendingAction == -1) {
                            if (!standHidden) {
                                rightCommand = standButton;
                            } else {
                                rightCommand = null;
                            }
                            middleCommand = drawButton;
                        } else {
                            rightCommand = null;
                            middleCommand = waitButton;
                        }
                    } else {
                        rightCommand = null;
                        middleCommand = waitButton;
                    }
                } else {
                    // Own cards still hidden
                    rightCommand = flipAllButton;
                    middleCommand = flipOneButton;
                }
            }
        } else {
            // Waiting room (before the round starts)
            leftCommand = menuButton;
            rightCommand = null;

            if (ownerId == GameMidlet.user.id) {
                // The start label is restored every frame, then blanked on frames where frameCount
                // % 10 is 8 or 9, so it blinks, but only when all slots are occupied and all other
                // players are ready.
                middleCommand = startButton;

                if (!startButton.label.equals(PropertiesLoader.lookup("018"))) {
                    startButton.label = PropertiesLoader.lookup("018");
                }

                boolean allReady;
                allReady = true;
                // Any empty slot, or any other player not ready, stops the blink; the owner's own
                // flag is not looked at.
                for (int i = 0; i < slots.size(); i++) {
                    LayoutConfig other;
                    other = (LayoutConfig) slots.elementAt(i);
                    if (other.id == -1) {
                        allReady = false;
                    } else if (other.id != GameMidlet.user.id && !other.ready) {
                        allReady = false;
                    }
                }
                if (allReady && Display3.frameCount % 10 > 7 && !"".equals(startButton.label)) {
                    startButton.label = "";  // Blinking effect
                }
            } else {
                // Non-owners get the ready key. While not ready, it blinks the same way and the
                // right key offers the stake dialog; once ready, it shows the 017 label and is
                // withheld until readyCooldown reaches 0.
                middleCommand = readyButton;
                readyButton.label = PropertiesLoader.lookup("016");

                for (int i = 0; i < slots.size(); i++) {
                    LayoutConfig other;
                    other = (LayoutConfig) slots.elementAt(i);

                    if (other.id == GameMidlet.user.id) {
                        if (!other.ready) {
                            rightCommand = betButton;
                            if (Display3.frameCount % 10 > 7 && !"".equals(readyButton.label)) {
                                readyButton.label = "";  // Blinking effect
                            }
                        } else {
                            rightCommand = null;
                            if (!readyButton.label.equals(PropertiesLoader.lookup("017"))) {
                                readyButton.label = PropertiesLoader.lookup("017");
                            }
                            if (readyCooldown == 0) {
                                middleCommand = readyButton;
                            } else {
                                middleCommand = null;
                            }
                        }
                    }
                }
            }
        }

        // Bubbles and floating labels advance here and are drawn at the end of paintContent.
        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            ((Bubble) Bubble.bubbles.elementAt(i)).tick();
        }

        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.updateAll();
        }
    }

    /**
     * Returns true if all cards for the local player have been revealed.
     */
    private boolean allCardsRevealed() {
        // A card value of -1 marks a hidden placeholder. A null list counts as revealed, so this
        // returns true before any round.
        LayoutConfig slot;

        slot = (LayoutConfig) slots.elementAt(seatOrder[0]);
        if (slot.cards != null) {
            for (int i = 0; i < slot.cards.size(); i++) {
                Card card;
                card = (Card) slot.cards.elementAt(i);

                if (card.value == -1) {
                    return false;  // Still has face-down cards
                }
            }
        }
        return true;
    }

    /**
     * Replaces the hidden own card at the given index with the real card.
     */
    private void swapCard(int index) {
        // ownCards must have an entry at index, and the real card replaces the placeholder at the
        // same index. A card there that is already face up returns early, so repeated taps do
        // nothing.
        Card original;
        Card placeholder;
        int posX;
        int posY;
        LayoutConfig slot;

        slot = (LayoutConfig) slots.elementAt(seatOrder[0]);
        original = (Card) ownCards.elementAt(index);
        placeholder = (Card) slot.cards.elementAt(index);

        // Already revealed? Don't double-swap
        if (placeholder.value != -1) {
            return;
        }

        // Replace placeholder with original card, but reuse position
        posX = placeholder.x;
        posY = placeholder.y;
        slot.cards.setElementAt(original, index);
        placeholder = (Card) slot.cards.elementAt(index);
        placeholder.x = posX;
        placeholder.y = posY;
    }

    /**
     * Sets the current turn and shows the turn message.
     */
    public final void showTurnMessage(int seatId, byte duration) {
        // Restarts the countdown from duration but keeps lastTickTime, so the first step can come
        // sooner than a full second.
        turnPlayerId = seatId;
        countdownSeconds = duration;
        Bubble.showMessage(PropertiesLoader.lookup("261") + getSlotName(seatId));
    }

    /**
     * Receives an updated card list for a player from the server.
     * <p>
     * A new card of the table owner is taken out of the list and flown in.
     */
    public final void receiveCards(int seatId, Vector newCards) {
        int i;

        // ignore once the final hands are shown
        if (resultShown) {
            return;
        }

        // Only the owner's new cards are animated. Example: the owner's seat holds 2 cards and the
        // server sends 3. The third is taken off the list, placed at the center and flown in with
        // pendingAction 1. The seat gets the 2-card list now, and update appends the flying card
        // on landing, giving 3 again.
        if (seatId == ownerId) {
            Card lastCard;
            Vector selfOld;
            LayoutConfig slot;
            selfOld = null;
            for (i = 0; i < 4; i++) {
                slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
                if (slot != null && slot.id == ownerId) {
                    selfOld = slot.cards;
                    break;
                }
            }
            if (newCards.size() > selfOld.size()) {
                // take the new card out of the list
                movingToId = seatId;
                pendingAction = 1;
                lastCard = (Card) newCards.elementAt(newCards.size() - 1);
                movingCard = lastCard;
                movingCard.x = Display3.centerX;
                movingCard.y = Display3.centerY - Layout.rowHeight;
                newCards.removeElementAt(newCards.size() - 1);
                // find the seat index
                for (i = 0; i < 4; i++) {
                    slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
                    if (slot != null && slot.id == seatId) {
                        movingSlotIndex = i;
                        break;
                    }
                }
            } else {
                // If the owner's list did not grow, there is no flight and the turn highlight
                // moves to the owner.
                turnPlayerId = seatId;
            }
        }

        // Replaces the list of the matching seat among the first four slots entries; for the owner
        // this is the trimmed list that the landing card is later appended to.
        for (i = 0; i < 4; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot != null && slot.id == seatId) {
                slot.cards = null;
                slot.cards = newCards;
                return;
            }
        }
    }

    /**
     * Starts a flying animation for a new card targeting a seat.
     */
    public final void startCardMove(int seatId, byte cardValue) {
        // Unlike receiveCards, this builds a new card from cardValue and leaves the seat's list
        // alone; update appends the card once it lands. If the id isn't seated, movingSlotIndex
        // keeps its old value.
        pendingAction = 1;
        movingToId = seatId;

        movingCard = new Card(cardValue, true);
        movingCard.x = Display3.centerX;
        movingCard.y = Display3.centerY - Layout.rowHeight;

        for (int i = 0; i < seatOrder.length; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null && slot.id == seatId) {
                movingSlotIndex = i;
                return;
            }
        }
    }

    /**
     * Spawns a floating label next to the seat of the given player.
     */
    public final void showPopup(int seatId, String message) {
        int textX;
        int textY;
        int direction;
        int slotIndex = 0;

        // Find which seat this player is at
        if (seatId != GameMidlet.user.id) {
            for (; slotIndex < 4 && ((LayoutConfig) slots.elementAt(seatOrder[slotIndex])).id != seatId; slotIndex++) {
            }
        }
        // The frame counter shifts the start point between spawns. Example: frameCount 13 gives
        // animOffset 1, so position 0 uses y = height - 95 and x = centerX - 30 + 10 × 1 = centerX
        // - 20.
        int animOffset = Display3.frameCount % 4;
        switch (slotIndex) {
            case 0:
                textY = Display3.height - 100 + 5 * animOffset;
                textX = Display3.centerX - 30 + 10 * (Display3.frameCount % 6);
                // The top seat passes direction 1, the unseated default 0, and all other seats -1;
                // FloatingLabel.spawn receives the sign.
                direction = -1;
                break;
            case 1:
                direction = -1;
                textY = Display3.centerY - 50 + 5 * animOffset;
                textX = Display3.width - 30;
                break;
            case 2:
                direction = 1;
                textY = 20 + 5 * animOffset;
                textX = Display3.centerX;
                break;
            case 3:
                direction = -1;
                textY = Display3.centerY - 50 + 5 * animOffset;
                textX = 30;
                break;
            default:
                direction = 0;
                textY = Display3.centerY - 60;
                textX = Display3.centerX;
                break;
        }
        FloatingLabel.spawn(message, textX, textY, direction);
    }

    /**
     * Animates the dealing of the cards from the center to the seats,
     * one card at a time.
     */
    private void animateCards() {
        int idx;
        int i;
        Card card;
        // Ends the animation once every card has landed. With no occupied seats totalCardSlots is
        // 0, so this returns before any modulo by the empty path's length.
        if (movingCardCount >= totalCardSlots) {
            // All cards have landed
            cardsAnimating = false;
            return;
        }

        // All sprites are drawn every frame: landed ones at their seat, the current one in flight,
        // and later ones still at the center.
        for (i = 0; i < totalCardSlots; i++) {
            card = (Card) movingCards.elementAt(i);

            if (i == movingCardCount) {
                // This is the card currently flying
                idx = animationPath[animationStep % animationPath.length];
                switch (idx) {
                    case 0:    // Fly down
                        if (card.y < BOTTOM_ROW_Y) {
                            card.y += animationSpeed;
                        } else {
                            movingCardCount++;
                            animationStep++;
                            card.y = BOTTOM_ROW_Y;
                        }
                        break;
                    case 1:    // Fly right
                        // Side flights change only x, so those cards keep the center y given in
                        // initCardSlots.
                        if (card.x < Display3.width - (LayoutConfig.cellWidth >> 1)) {
                            card.x += animationSpeed;
                        } else {
                            movingCardCount++;
                            animationStep++;
                            card.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                        }
                        break;
                    case 2:    // Fly up
                        if (card.y > TOP_ROW_Y) {
                            card.y -= animationSpeed;
                        } else {
                            movingCardCount++;
                            animationStep++;
                            card.y = TOP_ROW_Y;
                        }
                        break;
                    case 3:    // Fly left
                        if (card.x > LayoutConfig.cellWidth >> 1) {
                            card.x -= animationSpeed;
                        } else {
                            movingCardCount++;
                            animationStep++;
                            card.x = LayoutConfig.cellWidth >> 1;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Cards are drawn large above a 220 px screen height and small otherwise, matching the
            // layout pass in paintContent.
            if (Display3.height > 220) {
                card.drawSelectable(false);
            } else {
                card.drawSmall(false);
            }
        }
    }

    /**
     * Sets the action label of a seat; a label of the local player starting
     * with 'Q' or 'q' hides the stand command.
     */
    public final void setLabel(int seatId, String text) {
        // Looks the seat up through seatOrder and stops at the first match. For the local player
        // the text must not be empty, since its first character is taken; a Q or q there sets
        // standHidden, which makes update leave the stand key empty.
        for (int i = 0; i < 4; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null && slot.id == seatId) {
                String first;
                if (slot.id == GameMidlet.user.id
                        && ((first = text.substring(0, 1)).compareTo("Q") == 0 || first.compareTo("q") == 0)) {
                    standHidden = true;
                }
                slot.label = text;
                return;
            }
        }
    }

    public final void slideTo(int direction, boolean addThis) {
        // Always passes 0 as the direction, whatever the caller asks for.
        super.slideTo(0, addThis);
    }

    public final void onShow() {
        super.onShow();
        // Sprite sheets are held only while the screen is shown; onHide releases what this loads.
        ImageAssets.loadSpriteSheets();
    }

    public final void onHide() {
        // Releases the sprite sheets loaded by onShow.
        ImageAssets.releaseSpriteSheets();
    }

    public final void handle(Object o) {
        int i;
        Command2 cmd;
        // The argument is an Object array whose first element is the chosen Command2. Its type
        // number, set in the constructor or in the dialogs built here (19 to 21), selects the
        // case; unknown types go to the base class.
        cmd = (Command2) ((Object[]) o)[0];
        switch (cmd.type) {

            // Type 1 draws a card and type 2 stands; both go through sendMove.
            case 1:
                sendMove((byte) 1);
                break;
            case 2:
                sendMove((byte) 0);
                break;

            // ---- Reveal the last hidden own card ----
            case 3: {
                int foundIndex;
                LayoutConfig slot;
                Card placeholder;
                slot = (LayoutConfig) slots.elementAt(seatOrder[0]);
                foundIndex = -1;

                // Searching from the end turns the last hidden card first; if every card is face
                // up, nothing happens.
                for (i = slot.cards.size() - 1; i >= 0; i--) {
                    placeholder = (Card) slot.cards.elementAt(i);
                    if (placeholder.value == -1) {
                        foundIndex = i;
                        break;
                    }
                }
                if (foundIndex != -1) {
                    swapCard(foundIndex);
                }
            }
            break;

            // ---- Reveal all hidden own cards ----
            case 4: {
                int posX;
                LayoutConfig slot;
                Card original;
                Card placeholder;
                int posY;
                slot = (LayoutConfig) slots.elementAt(seatOrder[0]);

                // Does the same swap as swapCard for every hidden card, keeping each placeholder's
                // position; ownCards must be at least as long as the seat's list.
                for (i = 0; i < slot.cards.size(); i++) {
                    original = (Card) ownCards.elementAt(i);
                    placeholder = (Card) slot.cards.elementAt(i);

                    if (placeholder.value == -1) {
                        posX = placeholder.x;
                        posY = placeholder.y;
                        slot.cards.setElementAt(original, i);
                        placeholder = (Card) slot.cards.elementAt(i);
                        placeholder.x = posX;
                        placeholder.y = posY;
                    }
                }
            }
            break;

            // The reset after results drops the card lists and leaves the playing state.
            case 5:
                clearTable();
                break;
            case 6: {
                int playerCount;
                int seatCount;
                Vector menuItems;
                menuItems = new Vector();

                // Count how many active players we have
                playerCount = 0;
                i = 0;
                seatCount = slots.size();
                while (i < seatCount) {
                    if (((LayoutConfig) slots.elementAt(i)).id != -1) {
                        playerCount++;
                    }
                    i++;
                }

                // Owner-only options
                if (ownerId == GameMidlet.user.id) {
                    menuItems.addElement(optionsButton);
                    if (playerCount > 1) {
                        menuItems.addElement(kickButton);
                    }
                }

                if (playerCount > 1) {
                    menuItems.addElement(GameMidlet.tableSizeCommand);
                    menuItems.addElement(infoButton);
                }
                menuItems.addElement(GameMidlet.onlineCommand);
                menuItems.addElement(leaveButton);
                showMenu(menuItems, 0);
            }
            break;

            case 7:
                buildRevealMenu();
                break;
            // The wait command does nothing when chosen.
            case 8:
                break;

            case 9: {
                // The in-round menu always holds info, table size and leave.
                Vector menu = new Vector();
                for (i = 0; i < slots.size(); i++) {
                    slots.elementAt(i);
                }
                menu.addElement(infoButton);
                menu.addElement(GameMidlet.tableSizeCommand);
                menu.addElement(leaveButton);
                showMenu(menu, 0);
            }
            break;

            case 10:
                buildInfoMenu();
                break;

            case 11:
                toggleReady();
                break;
            case 12:
                startGame();
                break;
            case 13:
                // Opens the stake dialog; its confirm command has type 19, handled below.
                GameMidlet.showDialog(
                        (PropertiesLoader.lookup("049")),
                        new Command2(19, PropertiesLoader.lookup("035"), this),
                        GameMidlet.backCommand, 1);
                break;
            case 14: {
                Vector menuItems = new Vector();
                menuItems.addElement(GameMidlet.emoticonsCommand);
                menuItems.addElement(inviteButton);
                showMenu(menuItems, 0);
            }
            break;

            case 15:
                GameMidlet.showDialog(
                        (PropertiesLoader.lookup("027")),
                        new Command2(20, PropertiesLoader.lookup("035"), this),
                        GameMidlet.backCommand, 3);
                break;
            case 16:
                Dialog.showMessage((PropertiesLoader.lookup("058")),
                        leaveOkButton,
                        null,
                        GameMidlet.backCommand);
                break;
            case 17:
                buildKickMenu();
                break;
            case 18:
                leaveTable();
                break;

            case 19: {
                int value;
                MessageDialog dlg;

                dlg = (MessageDialog) MenuScreen.activeDialog;
                try {
                    // A value that isn't a number throws, is caught and leaves the dialog open; a
                    // negative value also leaves it open, because dismissal comes only after both
                    // checks.
                    value = Integer.parseInt(dlg.inputField.getText());
                    if (value < 0) {
                        return;
                    }

                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();

                    // Check balance
                    if (value > GameMidlet.user.getMoney()) {
                        // An amount above the player's money shows a notice with the player's
                        // subtitle appended and sends nothing.
                        GameMidlet.showNotice(PropertiesLoader.lookup("065") + GameMidlet.user.subtitle, true);
                        return;
                    }

                    // Send the entered amount to the server
                    StatusSender.getInstance();
                    // Uses the same namespace as sendMove, with action 32 and the amount in "s".
                    Message msg = new Message();
                    msg.put("ns", "v.c");
                    msg.put("a", new Integer(32));
                    msg.put("s", new Integer(value));
                    GameMidlet.engine.send(msg);
                } catch (Exception e) {
                    return;
                }
            }
            break;
            case 20: {
                // Send the entered text to the server
                MessageDialog dlg = (MessageDialog) MenuScreen.activeDialog;
                // The invite dialog's text goes to sendInvite, and a notice follows.
                GameMidlet.engine.sendInvite(dlg.inputField.getText());
                GameMidlet.showNotice(PropertiesLoader.lookup("055"), true);
            }
            break;

            case 21:
                // Follows the dialog from showKickedDialog. It pops one screen when this table
                // screen is not the one showing, then drops any pending dialog. Then, as in
                // leaveTable, it pops again when no room is selected, or asks for the zone's board
                // list.
                if (!Display3.isShowing(this)) {
                    MenuScreen.popScreen(null);
                }
                GameMidlet.cancelPendingDialog();

                if (BoardListScreen.selectedRoom == null) {
                    MenuScreen.popScreen(null);
                    return;
                }

                GameMidlet.engine.openBoard(zoneId);
                break;

            default:
                super.handle(o);
                break;
        }
    }

    /**
     * Shows a dialog when the given player is the local player.
     */
    public final void showKickedDialog(int playerId) {
        // Ignored for other players' ids; the dialog's only command has type 21.
        if (playerId == GameMidlet.user.id) {
            Dialog.showMessage(
                    (PropertiesLoader.lookup("052")),
                    null,
                    new Command2(21, PropertiesLoader.lookup("035"), this),
                    null);
        }
    }

    /**
     * Draws a text inside a small filled and bordered box.
     */
    private static void drawLabel(String text, int centerX, int bottomY) {
        // The box is centered on centerX, 4 px wider and 2 px taller than the text, with its top
        // at bottomY minus half the text height minus 2. Example: text 40 px wide and 12 px tall
        // at centerX 120 gets a box from x 98 to 142, starting at bottomY - 8, with the text top
        // at bottomY - 6.
        int textHeight = Fonts.boldFont.getHeight();
        int textWidth = Fonts.boldFont.stringWidth(text);
        int boxHeight = textHeight + 2;

        Display3.graphics.setColor(Layout.fillColor);
        Display3.graphics.fillRect(centerX - (textWidth >> 1) - 2, bottomY - (textHeight >> 1) - 2, textWidth + 4, boxHeight);
        Display3.graphics.setColor(0x051300);
        Display3.graphics.drawRect(centerX - (textWidth >> 1) - 2, bottomY - (textHeight >> 1) - 2, textWidth + 4, boxHeight);
        Fonts.boldFont.drawString(text, centerX, bottomY - textHeight + 6, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Renders the cards, the player information and the card animations.
     */
    public final void paintContent() {
        int i;
        int j;
        LayoutConfig slot;
        Card card;

        // Seats are drawn from the last one down to the local player
        for (i = seatOrder.length - 1; i >= 0; i--) {
            // Drawing position 0 last puts the local seat's cards and texts over the other seats'.
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);

            if (slot == null) {
                continue;
            }

            // ---- Layout cards for all seat positions ----
            if (playing && !cardsAnimating && slot.cards != null) {
                Vector cardSet = slot.cards;
                if (cardSet.size() > 1) {
                    // Spacing shrinks as hands grow and is clamped per screen size. Example: width
                    // 240, cellWidth 40 and 3 cards give (240 - 120) / 2 = 60, clamped to 54 on a
                    // large screen.
                    slotWidth = (Display3.width - LayoutConfig.cellWidth * 3) / (cardSet.size() - 1);
                    slotHeight = (Display3.height - Layout.barHeight - LayoutConfig.cellHeight * 3) / (cardSet.size() - 1);

                    if (Display3.height > 220) {
                        if (slotWidth > 54) {
                            slotWidth = 54;
                        }
                        if (slotWidth < 9) {
                            slotWidth = 9;
                        }
                        if (slotHeight > 32) {
                            slotHeight = 32;
                        }
                        if (slotHeight < 26) {
                            slotHeight = 26;
                        }
                    } else {
                        if (slotWidth > 26) {
                            slotWidth = 26;
                        }
                        if (slotWidth < 9) {
                            slotWidth = 9;
                        }
                        if (slotHeight > 30) {
                            slotHeight = 30;
                        }
                        if (slotHeight < 26) {
                            slotHeight = 26;
                        }
                    }
                } else {
                    // A single card gets zero spacing, so it sits at the center of its row or
                    // column.
                    slotWidth = 0;
                    slotHeight = 0;
                }

                // Left seat: cards stacked vertically at the left edge
                if (i == 3 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        card = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            card.x = LayoutConfig.cellWidth >> 1;
                            // The stack is centered vertically: n cards span (n - 1) × slotHeight
                            // around the screen middle, shifted up by one row height.
                            card.y = (Display3.height - (cardSet.size() - 1) * slotHeight >> 1) + slotHeight * j - Layout.rowHeight;
                            card.drawSelectable(false);
                        } else {
                            card.x = LayoutConfig.cellWidth >> 1;
                            // Small screens ignore slotHeight here and step by half a cell per
                            // card from just above centerY.
                            card.y = Display3.centerY + j * (LayoutConfig.cellHeight >> 1) - (LayoutConfig.cellHeight >> 1) - (Layout.rowHeight >> 1);
                            card.drawSmall(false);
                        }
                    }
                }

                // Own seat: cards fanned out along the bottom
                if (i == 0 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        card = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            // Example: width 240, 3 cards and slotWidth 54 give (240 - 108) >> 1 =
                            // 66, so x is 66, 120 and 174, centered on 120; >> binds looser than
                            // -, so the shift applies after the subtraction.
                            card.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            card.y = BOTTOM_ROW_Y;
                            card.drawSelectable(false);
                        } else {
                            card.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            card.y = BOTTOM_ROW_Y;
                            card.drawSmall(false);
                        }
                    }
                }

                // Right seat: cards stacked vertically at the right edge
                if (i == 1 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        card = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            card.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                            card.y = (Display3.height - (cardSet.size() - 1) * slotHeight >> 1) + slotHeight * j - Layout.rowHeight;
                            card.drawSelectable(false);
                        } else {
                            card.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                            card.y = Display3.centerY + (j - 1) * (LayoutConfig.cellHeight >> 1) - (Layout.rowHeight >> 1);
                            card.drawSmall(false);
                        }
                    }
                }

                // Opposite seat: cards fanned out along the top
                if (i == 2 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        card = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            card.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            card.y = TOP_ROW_Y;
                            card.drawSelectable(false);
                        } else {
                            card.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            card.y = TOP_ROW_Y;
                            card.drawSmall(false);
                        }
                    }
                }
            }

            // ---- Countdown ----
            if (playing && !resultShown) {
                String timerText = "" + countdownSeconds;
                // A countdown of 0 draws nothing; on screens 240 px or wider the number sits
                // higher.
                if (countdownSeconds > 0) {
                    if (Display3.width >= 240) {
                        Fonts.defaultFont.drawString(timerText, Display3.centerX, Display3.centerY - 30,
                                Graphics.HCENTER | Graphics.TOP);
                    } else {
                        Fonts.defaultFont.drawString(timerText, Display3.centerX, Display3.centerY - 12,
                                Graphics.HCENTER | Graphics.TOP);
                    }
                }
            }

            // A seat whose player isn't on turn always shows its name. The turn holder's name
            // shows on 16 of every 20 frames, when frameCount % 20 is 0 to 15, and not at all once
            // results are shown.
            boolean nameVisible = turnPlayerId != slot.id
                    || !resultShown && turnPlayerId == slot.id && Display3.frameCount % 20 <= 15;

            if (i == 0) {
                // Local player — bottom area
                if (playing) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.centerX,
                                Display3.height - LayoutConfig.cellHeight - Layout.rowHeight - ImageAssets.getAlertStyle().getHeight(),
                                Graphics.HCENTER | Graphics.TOP);
                    }
                    // During play the local label appears only after every own card is face up.
                    if (slot.id == GameMidlet.user.id && !slot.label.equals("") && allCardsRevealed()) {
                        drawLabel(slot.label, Display3.centerX, Display3.height - Layout.rowHeight - Fonts.boldFont.getHeight() + 4);
                    }
                } else {
                    // Waiting room — avatar, subtitle, name and status icon
                    Image avatarImg = ImageAssets.getAvatarImage(slot.icon);
                    if (avatarImg != null) {
                        Display3.graphics.drawImage(avatarImg, Display3.centerX, Display3.height - Layout.rowHeight, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    if (Display3.width >= 240) {
                        ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.centerX + 20,
                                Display3.height - Layout.rowHeight - Fonts.defaultFont.getHeight() - 12, Graphics.LEFT | Graphics.TOP);
                    } else {
                        ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.centerX + 20,
                                Display3.height - Layout.rowHeight - Fonts.defaultFont.getHeight() - 1, Graphics.LEFT | Graphics.TOP);
                    }
                    Fonts.defaultFont.drawString(slot.name, Display3.centerX + 20, Display3.height - Layout.rowHeight - 40,
                            Graphics.LEFT | Graphics.TOP);
                    if (slot.id == ownerId) {
                        Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX,
                                Display3.height - Layout.barHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX,
                                Display3.height - Layout.barHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }

                // After results the local seat's label is drawn whether or not a round is still
                // marked as playing.
                if (resultShown && slot.id == GameMidlet.user.id && !slot.label.equals("")) {
                    drawLabel(slot.label, Display3.centerX, Display3.height - Layout.rowHeight - Fonts.boldFont.getHeight() + 4);
                }

                // Point value
                if (slot.id != ownerId) {
                    if (Display3.width >= 240) {
                        if (slot.stake > 100000L) {
                            ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake), Display3.centerX,
                                    Display3.height - LayoutConfig.cellHeight - Layout.rowHeight - ImageAssets.getAlertStyle().getHeight() - ImageAssets.getDangerStyle().getHeight(),
                                    Graphics.HCENTER | Graphics.TOP);
                        } else {
                            ImageAssets.getAlertStyle().drawString("$" + TextUtil.formatThousands(slot.stake), Display3.centerX,
                                    Display3.height - LayoutConfig.cellHeight - Layout.rowHeight - ImageAssets.getAlertStyle().getHeight() - Fonts.defaultFont.getHeight(),
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    } else {
                        ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake), Display3.centerX,
                                Display3.height - LayoutConfig.cellHeight - Layout.rowHeight - ImageAssets.getAlertStyle().getHeight() - ImageAssets.getDangerStyle().getHeight(),
                                Graphics.HCENTER | Graphics.TOP);
                    }
                } else if (playing) {
                    Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX,
                            Display3.height - LayoutConfig.cellHeight - (Layout.rowHeight << 1), Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
            if (i == 3 && slot.id != -1) {
                // Left player
                if (playing) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, LayoutConfig.cellWidth,
                                Display3.centerY + Fonts.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                    }
                    // During play only the owner's label is shown on the side and top seats; the
                    // others' labels wait for results.
                    if (slot.id == ownerId && !slot.label.equals("")) {
                        drawLabel(slot.label, 27, Display3.centerY - Layout.rowHeight);
                    }
                } else {
                    Image avatarImg = ImageAssets.getAvatarImage(slot.icon);
                    if (avatarImg != null) {
                        Display3.graphics.drawImage(avatarImg, 0, Display3.sideY, Graphics.LEFT | Graphics.TOP);
                    }
                    Fonts.defaultFont.drawString(slot.name, 0, Display3.sideY + 40, Graphics.LEFT | Graphics.TOP);
                    if (Display3.width >= 240) {
                        ImageAssets.getAlertStyle().drawString(slot.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                    } else {
                        ImageAssets.getDangerStyle().drawString(slot.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                    }
                    if (slot.id == ownerId) {
                        Display3.graphics.drawImage(ImageAssets.ownerMarkImage, 1, Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, 1, Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.LEFT | Graphics.TOP);
                    }
                }

                if (resultShown && !slot.label.equals("")) {
                    drawLabel(slot.label, 27, Display3.centerY - Layout.rowHeight);
                }

                // Point value
                if (slot.id != ownerId) {
                    if (Display3.width >= 240) {
                        if (slot.stake > 100000L) {
                            ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    LayoutConfig.cellWidth, Display3.centerY, Graphics.LEFT | Graphics.TOP);
                        } else {
                            ImageAssets.getAlertStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    LayoutConfig.cellWidth, Display3.centerY, Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                LayoutConfig.cellWidth, Display3.centerY, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (playing) {
                    Display3.graphics.drawImage(ImageAssets.ownerMarkImage, LayoutConfig.cellWidth, Display3.centerY, Graphics.LEFT | Graphics.TOP);
                }
            }
            if (i == 2 && slot.id != -1) {
                // Opposite (top) player
                if (playing) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.centerX,
                                LayoutConfig.cellHeight + Fonts.defaultFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    }
                    if (slot.id == ownerId && !slot.label.equals("")) {
                        drawLabel(slot.label, Display3.centerX, 27);
                    }
                } else {
                    Image avatarImg = ImageAssets.getAvatarImage(slot.icon);
                    if (avatarImg != null) {
                        Display3.graphics.drawImage(avatarImg, Display3.centerX, 1, Graphics.HCENTER | Graphics.TOP);
                    }
                    Fonts.defaultFont.drawString(slot.name, Display3.centerX + 20 + 1, Layout.contentTop, Graphics.LEFT | Graphics.TOP);
                    if (Display3.width >= 240) {
                        ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.centerX + 20,
                                Layout.contentTop + Fonts.defaultFont.getHeight() + 1, Graphics.LEFT | Graphics.TOP);
                    } else {
                        ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.centerX + 20,
                                Layout.contentTop + Fonts.defaultFont.getHeight() + 1, Graphics.LEFT | Graphics.TOP);
                    }
                    if (slot.id == ownerId) {
                        Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, 40, Graphics.HCENTER | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, 40, Graphics.HCENTER | Graphics.TOP);
                    }
                }

                if (resultShown && !slot.label.equals("")) {
                    drawLabel(slot.label, Display3.centerX, 27);
                }

                // Point value
                if (slot.id != ownerId) {
                    if (Display3.width >= 240) {
                        if (slot.stake > 100000L) {
                            ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    Display3.centerX, LayoutConfig.cellHeight, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            ImageAssets.getAlertStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    Display3.centerX, LayoutConfig.cellHeight, Graphics.HCENTER | Graphics.TOP);
                        }
                    } else {
                        ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                Display3.centerX, LayoutConfig.cellHeight, Graphics.HCENTER | Graphics.TOP);
                    }
                } else if (playing) {
                    Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, LayoutConfig.cellHeight, Graphics.HCENTER | Graphics.TOP);
                }
            }
            if (i == 1 && slot.id != -1) {
                // Right player
                if (playing) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.width - LayoutConfig.cellWidth,
                                Display3.centerY + Fonts.defaultFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
                    }
                    if (slot.id == ownerId && !slot.label.equals("")) {
                        // The label is centered one label width in from the right edge, so the
                        // box's right side ends about half a label width from the edge.
                        int labelWidth = Fonts.boldFont.stringWidth(slot.label);
                        drawLabel(slot.label, Display3.width - labelWidth, Display3.centerY - Layout.rowHeight);
                    }
                } else {
                    Image avatarImg = ImageAssets.getAvatarImage(slot.icon);
                    if (avatarImg != null) {
                        Display3.graphics.drawImage(avatarImg, Display3.width + 1, Display3.sideY, Graphics.RIGHT | Graphics.TOP);
                    }
                    Fonts.defaultFont.drawString(slot.name, Display3.width - 1, Display3.sideY + 40, Graphics.RIGHT | Graphics.TOP);
                    if (Display3.width >= 240) {
                        ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.width - 1,
                                Display3.sideY + 40 + Fonts.defaultFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
                    } else {
                        ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.width - 1,
                                Display3.sideY + 40 + Fonts.defaultFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
                    }
                    if (slot.id == ownerId) {
                        Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.width,
                                Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.RIGHT | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.width,
                                Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.RIGHT | Graphics.TOP);
                    }
                }

                if (resultShown && !slot.label.equals("")) {
                    int labelWidth = Fonts.boldFont.stringWidth(slot.label);
                    drawLabel(slot.label, Display3.width - labelWidth, Display3.centerY - Layout.rowHeight);
                }

                // Point value
                if (slot.id != ownerId) {
                    if (Display3.width >= 240) {
                        if (slot.stake > 100000L) {
                            ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    Display3.width - LayoutConfig.cellWidth, Display3.centerY, Graphics.RIGHT | Graphics.TOP);
                        } else {
                            ImageAssets.getAlertStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                    Display3.width - LayoutConfig.cellWidth, Display3.centerY, Graphics.RIGHT | Graphics.TOP);
                        }
                    } else {
                        ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
                                Display3.width - LayoutConfig.cellWidth, Display3.centerY, Graphics.RIGHT | Graphics.TOP);
                    }
                } else if (playing) {
                    Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.width - LayoutConfig.cellWidth, Display3.centerY, Graphics.RIGHT | Graphics.TOP);
                }
            }
        }

        // Animate dealing cards as they fly to their seats
        if (cardsAnimating) {
            // Drawn after all seat texts, so the dealt cards pass over them.
            animateCards();
        }

        // Animate a single card flying to its seat (new draw)
        if (pendingAction == 1) {
            if (pendingAction == 1) {
                // The single flying card moves 80 px per frame like the deal. On the first frame
                // it has reached its row or edge, it is snapped there and pendingAction becomes 2,
                // and the next update adds it to the seat's list.
                switch (movingSlotIndex) {
                    case 0:
                        // Fly downward to bottom position
                        if (movingCard.y < BOTTOM_ROW_Y) {
                            movingCard.y += animationSpeed;
                            break;
                        }
                        movingCard.y = BOTTOM_ROW_Y;
                        pendingAction = 2;
                        break;
                    case 1:
                        // Fly rightward
                        if (movingCard.x < Display3.width - (LayoutConfig.cellWidth >> 1)) {
                            movingCard.x += animationSpeed;
                            break;
                        }
                        movingCard.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                        pendingAction = 2;
                        break;
                    case 2:
                        // Fly upward
                        if (movingCard.y > TOP_ROW_Y) {
                            movingCard.y -= animationSpeed;
                            break;
                        }
                        movingCard.y = TOP_ROW_Y;
                        pendingAction = 2;
                        break;
                    case 3:
                        // Fly leftward
                        if (movingCard.x > LayoutConfig.cellWidth >> 1) {
                            movingCard.x -= animationSpeed;
                            break;
                        }
                        movingCard.x = LayoutConfig.cellWidth >> 1;
                        pendingAction = 2;
                        break;
                    default:
                        break;
                }

                if (Display3.height > 220) {
                    movingCard.drawSelectable(false);
                } else {
                    movingCard.drawSmall(false);
                }
            }
        }

        // The base class draws after the cards, and then bubbles and floating labels go on top of
        // everything.
        super.paintContent();

        for (int k = 0; k < Bubble.bubbles.size(); k++) {
            ((Bubble) Bubble.bubbles.elementAt(k)).paint();
        }

        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.drawAll();
        }
    }
}
