import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TradeTableScreen extends MenuScreen implements Handler {

    private static final int TOP_ROW_Y;
    private static final int BOTTOM_ROW_Y;

    // screen state
    private boolean tradeActive;          // true = cards are on the table
    private boolean confirmPending;       // true = final hands are shown
    public Vector slots;                  // seat layout
    private Vector originalCards;
    public byte tradeMode;
    public byte tradeRound;
    private byte[] seatOrder = new byte[4];
    private int countdownSeconds;
    private int ownerSlotId;              // table owner
    private int selectedSlot = -1;
    private int animationTicks;
    public boolean ready;

    // menu commands
    private Command2 helpButton;
    private Command2 chatButton;
    private Command2 cancelButton;
    private Command2 okButton;
    private Command2 backButton;
    private Command2 inviteButton;
    private Command2 waitButton;
    private Command2 readyButton;
    private Command2 startButton;
    private Command2 confirmButton;
    private Command2 declineButton;
    private Command2 cardButton;
    private Command2 rerollButton;
    private Command2 leaveButton;
    private Command2 acceptButton;
    private Command2 exitButton;
    private Command2 closeButton;
    private Command2 kickButton;

    // card spacing, recomputed while drawing
    private static int slotWidth;
    private static int slotHeight;

    // tick tracking
    private long lastTickTime;              // millis at last countdown tick

    // card animation state
    private int activeSlotId = -1;                       // seat receiving the flying card
    private int currentTurnSlotId = -1;                  // slot with highlighted name
    private int cardsPerSlot = 2;                        // cards per seat during deal
    private int movingCardCount = 0;                     // cards placed so far during animation
    private int totalCardSlots = 0;                      // total cards to place (players x cardsPerSlot)
    private boolean cardsAnimating = false;              // card dealing animation in progress
    private boolean replayMode = false;                  // restored table, only the OK command is offered
    private boolean hasChatMessage = false;              // own label starts with 'Q' — hides the ready button

    // dealing animation
    private Vector movingCards;             // animated card sprites
    private int animationStep;              // index into animationPath for current card
    private int[] animationPath;            // seat index for each dealt card

    // animation timing
    private int animationSpeed = 80;        // pixels per tick

    // pendingAction: 0 = request sent, 1 = card flying to a seat, 2 = card arrived
    private byte pendingAction = -1;
    private int movingSlotIndex = -1;       // which seat the flying card targets
    private Card movingCard;             // fly-in card sprite

    public static TradeTableScreen getActiveContainer() {
        if (GameMidlet.currentScreen instanceof TradeTableScreen) {
            return (TradeTableScreen) GameMidlet.currentScreen;
        }
        return (TradeTableScreen) (GameMidlet.currentScreen = new TradeTableScreen());
    }

    static {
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
        startButton = new Command2(1, PropertiesLoader.lookup("257"), this);
        readyButton = new Command2(2, PropertiesLoader.lookup("258"), this);
        confirmButton = new Command2(3, PropertiesLoader.lookup("189"), this);
        declineButton = new Command2(4, PropertiesLoader.lookup("190"), this);
        cancelButton = new Command2(5, PropertiesLoader.lookup("030"), this);
        waitButton = new Command2(6, PropertiesLoader.lookup("298"), this);
        cardButton = new Command2(7, PropertiesLoader.lookup("259"), this);
        okButton = new Command2(8, PropertiesLoader.lookup("005"), this);
        chatButton = new Command2(9, PropertiesLoader.lookup("298"), this);
        helpButton = new Command2(10, PropertiesLoader.lookup("134"), this);
        inviteButton = new Command2(11, PropertiesLoader.lookup("016"), this);
        backButton = new Command2(12, PropertiesLoader.lookup("018"), this);
        String rerollLabel = Display3.width >= 176
                ? PropertiesLoader.lookup("079")
                : PropertiesLoader.lookup("076");
        rerollButton = new Command2(13, rerollLabel, this);
        leftCommand = chatButton;
        acceptButton = new Command2(14, PropertiesLoader.lookup("106"), this);
        exitButton = new Command2(15, PropertiesLoader.lookup("027"), this);
        closeButton = new Command2(16, PropertiesLoader.lookup("028"), this);
        kickButton = new Command2(17, PropertiesLoader.lookup("029"), this);
        leaveButton = new Command2(18, PropertiesLoader.lookup("019"), this);
        initInput(true);
        Bubble.bubbles.removeAllElements();
        FloatingLabel.instances.removeAllElements();
    }

    /**
     * Sets up the table: mode, round, owner and seats, and stores the
     * local player's stake.
     */
    public final void setTable(byte mode, byte round, int ownerId_p, int balance, Vector slotVec) {
        this.tradeMode = mode;
        this.tradeRound = round;
        this.slots = slotVec;

        setDealerSlot(ownerId_p);
        for (int i = 0; i < slotVec.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slotVec.elementAt(i);

            if (slot.id == GameMidlet.roomInfo.id) {
                slot.stake = balance;
                selectedSlot = i;
                break;
            }
        }
        updateSlotOrder();
    }

    /**
     * Clears selection state after a trade completes or is cancelled.
     */
    private void resetSelection() {
        tradeActive = false;
        confirmPending = false;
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
            if (slot.id == GameMidlet.roomInfo.id) {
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
    public final void setDealerSlot(int dealerId) {
        this.ownerSlotId = dealerId;
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id == this.ownerSlotId) {
                slot.ready = true;
                break;
            }
        }
    }

    /**
     * Player leaves the table: reset state and send the request.
     */
    private void leaveTable() {
        resetSelection();
        GameMidlet.setBusy(true);
        GameMidlet.engine.leaveRoom();

        if (BoardListScreen.selectedBoard == null) {
            MenuScreen.popScreen(null);
            return;
        }

        GameMidlet.engine.openBoard((int) tradeMode);
    }

    /**
     * Removes a player from their slot (used when leaving).
     */
    public final void clearSlot(int seatId) {
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id == seatId) {
                slot.id = -1;
                slot.setName("");
                slot.setTotalCount(0);
                slot.ready = false;
                break;
            }
        }
    }

    /**
     * Clears all ready indicators.
     */
    public final void loadBackground() {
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
        slots.setElementAt(slot, index);
        updateSlotOrder();
    }

    public final void setTradeFlag(boolean active) {
        tradeActive = false;
    }

    /**
     * Handles text entered by the local player.
     */
    public final void onText(String text) {
        if (text.trim().equals("")) {
            return;
        }

        // Show bubble for local player's own message
        showSlotMessage(GameMidlet.roomInfo.id, text);

        // Send to server
        GameMidlet.engine.sendChat(text);
    }

    /**
     * Shows a bubble speech message attached to the seat owned by {@code seatId}.
     */
    public final void showSlotMessage(int seatId, String text) {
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
     * Shows the "pick a target" menu.
     */
    private void buildCardMenu() {
        Vector menuItems;
        menuItems = new Vector();
        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id != GameMidlet.roomInfo.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new ResumeAction(this, slot)));
            }
        }
        showMenu(menuItems, 0);
    }

    /**
     * Shows the list of seats available for trading.
     */
    private void buildTradeMenu() {
        Vector menuItems;
        int i;
        LayoutConfig slot;
        menuItems = new Vector();
        if (slots.size() == 1) {
            return;  // only you at the table
        }

        for (i = 0; i < slots.size(); i++) {
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id != GameMidlet.roomInfo.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new CloseAction(this, slot)));
            }
        }
        showMenu(menuItems, 0);
    }

    /**
     * Toggles the local player's ready state on the server.
     */
    private void confirmSelection() {
        boolean alreadyReady;
        alreadyReady = !((LayoutConfig) slots.elementAt(selectedSlot)).ready;
        if (alreadyReady) {
            if (GameMidlet.roomInfo.getBalance() < ((LayoutConfig) slots.elementAt(selectedSlot)).stake) {
                GameMidlet.showMessage(PropertiesLoader.lookup("051"));
                return;
            }
            animationTicks = 100;
        }
        resetSelection();
        GameMidlet.setBusy(true);
        GameMidlet.engine.setReady(alreadyReady);
    }

    /**
     * Sends "finish round" to the server once all other players are ready.
     * If total bets exceed balance, a warning is shown as well.
     */
    private void finishTrade() {
        int playingCount = 0;
        int idleCount = 0;

        for (int i = 0; i < slots.size(); i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(i);
            if (slot.id != GameMidlet.roomInfo.id && slot.id != -1) {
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
        for (int seat = 0; seat < seatCount; seat++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[seat]);
            if (slot != null && slot.id != GameMidlet.roomInfo.id) {
                totalBets += slot.stake;
            }
        }

        if (totalBets > GameMidlet.roomInfo.getBalance()) {
            GameMidlet.showMessage(PropertiesLoader.lookup("051"));
        }

        GameMidlet.setBusy(true);
        GameMidlet.engine.startGame();
    }

    /**
     * Returns the player name for a given player ID, or "" if not found.
     */
    private String getSlotName(int seatId) {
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
     * Starts the trade/card-reveal session.
     * <p>
     * Resets UI state, creates hidden card placeholders for all seats,
     * initializes the animation path, then shows the turn message.
     */
    public final void startTrade(Vector cards, byte duration, int activeSlot) {
        int i;
        int activeSeats;
        LayoutConfig slot;

        replayMode = false;
        hasChatMessage = false;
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

        totalCardSlots = activeSeats * cardsPerSlot;
        tradeActive = true;
        confirmPending = false;
        cardsAnimating = true;          // enable sprite card animation

        movingCard = new Card((byte) -1, true);
        new Card((byte) -1, true);
        pendingAction = -1;

        initCardSlots(activeSeats);
        originalCards = cards;
        countdownSeconds = duration;
        lastTickTime = System.currentTimeMillis();

        activeSlotId = activeSlot;
        currentTurnSlotId = activeSlot;

        Bubble.showMessage(getSlotName(activeSlot) + PropertiesLoader.lookup("072"));
    }

    /**
     * Restores the trade state after a reconnection.
     * <p>
     * Shows all cards immediately (no animation).
     */
    public final void restoreTrade(int duration, byte slotCount, int[][] cardData) {
        int i;
        int j;

        countdownSeconds = duration;
        lastTickTime = System.currentTimeMillis();
        tradeActive = true;
        replayMode = true;

        for (i = 0; i < slotCount; i++) {
            Vector cards;
            cards = new Vector();

            // cardData[i][0] = player ID, cardData[i][1] = number of cards, cards follow
            for (j = 2; j < cardData[i][1] + 2; j++) {
                cards.addElement(new Card((byte) cardData[i][j], true));
            }
            setSlotCards(cardData[i][0], cards);
            if (cardData[i][0] == GameMidlet.roomInfo.id) {
                originalCards = cards;
            }
        }
    }

    /**
     * Updates the point value for a seat (value first, then player ID).
     */
    public final void setSlotValueByIndex(int value, int seatId) {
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
     * Updates the point value for a seat (player ID first, then value).
     */
    public final void setSlotValue(int seatId, int value) {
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
    public final void startReplay(byte slotCount, int[][] cardData) {
        int i;
        int j;
        Vector cards;

        countdownSeconds = 0;
        confirmPending = true;
        replayMode = false;
        hasChatMessage = false;

        for (i = 0; i < slotCount; i++) {
            cards = new Vector();
            for (j = 2; j < cardData[i][1] + 2; j++) {
                cards.addElement(new Card((byte) cardData[i][j], true));
            }
            applySlotCards(cardData[i][0], cards);
        }
    }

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

    private void applySlotCards(int seatId, Vector cards) {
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
     * Shows the seat selection menu for inviting opponents.
     */
    private void buildInviteMenu() {
        Vector menuItems;
        int i;
        LayoutConfig slot;
        menuItems = new Vector();
        if (slots.size() == 1) {
            return;
        }
        for (i = 0; i < slots.size(); i++) {
            slot = (LayoutConfig) slots.elementAt(i);

            if (slot.id != GameMidlet.roomInfo.id && slot.id != -1) {
                menuItems.addElement(new Command2(slot.getName(), new ShowAction(this, slot)));
            }
        }
        menuItems.addElement(new Command2(PropertiesLoader.lookup("260"), new ResetHandler(this)));
        showMenu(menuItems, 0);
    }

    /**
     * Sends a trade request with the given sub type to the server.
     */
    private void sendTradeRequest(byte subType) {
        Message msg;

        pendingAction = 0;
        StatusSender.getInstance();

        byte mode = subType;
        msg = new Message();
        msg.put("ns", "v.c");
        msg.put("a", new Integer(30));
        msg.put("s", new Integer(mode));

        GameMidlet.engine.send(msg);
    }

    /**
     * Handles touch input: a tap on one of the own hidden cards reveals it,
     * a tap in the title area toggles the text field.
     */
    public final void pointerPressed(int x, int y) {
        boolean input = textField != null && textField.enabled;
        if (input || activeDialog != null || popupMenu != null || y > Display3.height - barImage.getHeight()) {
            super.pointerPressed(x, y);
            return;
        }

        if (y > Display3.height - Layout.rowHeight - 80) {
            // Bottom strip -- reveal a tapped own card
            if (tradeActive) {
                Vector selfCards;
                LayoutConfig selfSlot;
                Card card;
                int i;

                selfSlot = (LayoutConfig) slots.elementAt(seatOrder[0]);
                selfCards = selfSlot.cards;
                if (selfCards != null) {
                    i = selfCards.size();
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
            if (System.currentTimeMillis() - lastTickTime > 1000L
                    && lastTickTime != 0L) {
                lastTickTime = System.currentTimeMillis();
                countdownSeconds--;
            }
        } else {
            countdownSeconds = 0;
        }

        // Animation throttle
        if (animationTicks > 0) {
            animationTicks--;
        }

        // ---- Resolve pending card-land action ----
        if (pendingAction == 2) {
            // after the flight animation, add the flying card to the target slot's cards
            int targetSlot = activeSlotId;
            Card flyingCard = movingCard;
            TradeTableScreen table;
            LayoutConfig slot;
            int i;
            int seatCount;

            table = this;
            i = 0;
            seatCount = 4;
            while (i < seatCount) {
                slot = (LayoutConfig) table.slots.elementAt(i);
                if (slot != null && slot.id == targetSlot) {
                    slot.cards.addElement(flyingCard);
                    break;
                }
                i++;
            }

            pendingAction = -1;
        }

        // ---- Update menu commands ----
        if (replayMode) {
            middleCommand = okButton;
            rightCommand = null;
        } else if (tradeActive) {
            leftCommand = chatButton;
            if (confirmPending) {
                leftCommand = null;
                middleCommand = cancelButton;
                rightCommand = null;
            } else {
                if (GameMidlet.roomInfo.id == ownerSlotId && ownerSlotId == currentTurnSlotId) {
                    leftCommand = cardButton;
                }

                if (allCardsRevealed()) {
                    if (currentTurnSlotId == GameMidlet.roomInfo.id) {
                        if (pendingAction == -1) {
                            if (!hasChatMessage) {
                                rightCommand = readyButton;
                            } else {
                                rightCommand = null;
                            }
                            middleCommand = startButton;
                        } else {
                            rightCommand = null;
                            middleCommand = okButton;
                        }
                    } else {
                        rightCommand = null;
                        middleCommand = okButton;
                    }
                } else {
                    // Own cards still hidden
                    rightCommand = declineButton;
                    middleCommand = confirmButton;
                }
            }
        } else {
            // Waiting room (before trade starts)
            leftCommand = waitButton;
            rightCommand = null;

            if (ownerSlotId == GameMidlet.roomInfo.id) {
                middleCommand = backButton;

                if (!backButton.label.equals(PropertiesLoader.lookup("018"))) {
                    backButton.label = PropertiesLoader.lookup("018");
                }

                boolean allReady;
                allReady = true;
                for (int i = 0; i < slots.size(); i++) {
                    LayoutConfig _slot;
                    _slot = (LayoutConfig) slots.elementAt(i);
                    if (_slot.id == -1) {
                        allReady = false;
                    } else if (_slot.id != GameMidlet.roomInfo.id && !_slot.ready) {
                        allReady = false;
                    }
                }
                if (allReady && Display3.frameCount % 10 > 7 && !"".equals(backButton.label)) {
                    backButton.label = "";  // Blinking effect
                }
            } else {
                middleCommand = inviteButton;
                inviteButton.label = PropertiesLoader.lookup("016");

                for (int i = 0; i < slots.size(); i++) {
                    LayoutConfig _slot;
                    _slot = (LayoutConfig) slots.elementAt(i);

                    if (_slot.id == GameMidlet.roomInfo.id) {
                        if (!_slot.ready) {
                            rightCommand = rerollButton;
                            if (Display3.frameCount % 10 > 7 && !"".equals(inviteButton.label)) {
                                inviteButton.label = "";  // Blinking effect
                            }
                        } else {
                            rightCommand = null;
                            if (!inviteButton.label.equals(PropertiesLoader.lookup("017"))) {
                                inviteButton.label = PropertiesLoader.lookup("017");
                            }
                            if (animationTicks == 0) {
                                middleCommand = inviteButton;
                            } else {
                                middleCommand = null;
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            ((Bubble) Bubble.bubbles.elementAt(i)).tick();
        }

        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.updateThumb();
        }
    }

    /**
     * Returns true if all cards for the local player have been revealed.
     */
    private boolean allCardsRevealed() {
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
        Card original;
        Card placeholder;
        int posX;
        int posY;
        LayoutConfig slot;

        slot = (LayoutConfig) slots.elementAt(seatOrder[0]);
        original = (Card) originalCards.elementAt(index);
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
        currentTurnSlotId = seatId;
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
        if (confirmPending) {
            return;
        }

        if (seatId == ownerSlotId) {
            Card lastCard;
            Vector selfOld;
            LayoutConfig slot;
            selfOld = null;
            for (i = 0; i < 4; i++) {
                slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
                if (slot != null && slot.id == ownerSlotId) {
                    selfOld = slot.cards;
                    break;
                }
            }
            if (newCards.size() > selfOld.size()) {
                // take the new card out of the list
                activeSlotId = seatId;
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
                currentTurnSlotId = seatId;
            }
        }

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
        pendingAction = 1;
        activeSlotId = seatId;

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
        if (seatId != GameMidlet.roomInfo.id) {
            for (; slotIndex < 4 && ((LayoutConfig) slots.elementAt(seatOrder[slotIndex])).id != seatId; slotIndex++) {
            }
        }
        int animOffset = Display3.frameCount % 4;
        switch (slotIndex) {
            case 0:
                textY = Display3.height - 100 + 5 * animOffset;
                textX = Display3.centerX - 30 + 10 * (Display3.frameCount % 6);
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
        if (movingCardCount >= totalCardSlots) {
            // All cards have landed
            cardsAnimating = false;
            return;
        }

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

            if (Display3.height > 220) {
                card.placeWide(false);
            } else {
                card.placeNarrow(false);
            }
        }
    }

    /**
     * Sets the action label of a seat; a label of the local player starting
     * with 'Q' or 'q' hides the ready command.
     */
    public final void showPopupSlot(int seatId, String text) {
        for (int i = 0; i < 4; i++) {
            LayoutConfig slot;
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);
            if (slot != null && slot.id == seatId) {
                String first;
                if (slot.id == GameMidlet.roomInfo.id
                        && ((first = text.substring(0, 1)).compareTo("Q") == 0 || first.compareTo("q") == 0)) {
                    hasChatMessage = true;
                }
                slot.label = text;
                return;
            }
        }
    }

    public final void slideTo(int improveResult, boolean useLargeOffset) {
        super.slideTo(0, useLargeOffset);
    }

    public final void onShow() {
        super.onShow();
        ImageAssets.loadSpriteSheets();
    }

    public final void onHide() {
        ImageAssets.releaseSpriteSheets();
    }

    public final void handle(Object o) {
        int i;
        Command2 cmd;
        cmd = (Command2) ((Object[]) o)[0];
        switch (cmd.type) {

            case 1:
                sendTradeRequest((byte) 1);
                break;
            case 2:
                sendTradeRequest((byte) 0);
                break;

            // ---- Reveal the last hidden own card ----
            case 3: {
                int foundIndex;
                LayoutConfig slot;
                Card placeholder;
                slot = (LayoutConfig) slots.elementAt(seatOrder[0]);
                foundIndex = -1;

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

                for (i = 0; i < slot.cards.size(); i++) {
                    original = (Card) originalCards.elementAt(i);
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

            case 5:
                resetSelection();
                break;
            case 6: {
                TradeTableScreen table;
                int playerCount;
                int seatCount;
                table = this;
                Vector menuItems;
                menuItems = new Vector();

                // Count how many active players we have
                playerCount = 0;
                i = 0;
                seatCount = table.slots.size();
                while (i < seatCount) {
                    if (((LayoutConfig) table.slots.elementAt(i)).id != -1) {
                        playerCount++;
                    }
                    i++;
                }

                // Owner-only options
                if (table.ownerSlotId == GameMidlet.roomInfo.id) {
                    menuItems.addElement(table.acceptButton);
                    if (playerCount > 1) {
                        menuItems.addElement(table.kickButton);
                    }
                }

                if (playerCount > 1) {
                    menuItems.addElement(GameMidlet.menuSearch);
                    menuItems.addElement(table.helpButton);
                }
                menuItems.addElement(GameMidlet.menuInvite);
                menuItems.addElement(table.closeButton);
                table.showMenu(menuItems, 0);
            }
            break;

            case 7:
                buildInviteMenu();
                break;
            case 8:
                break;

            case 9: {
                Vector _menu = new Vector();
                for (i = 0; i < slots.size(); i++) {
                    slots.elementAt(i);
                }
                _menu.addElement(helpButton);
                _menu.addElement(GameMidlet.menuSearch);
                _menu.addElement(closeButton);
                showMenu(_menu, 0);
            }
            break;

            case 10:
                buildCardMenu();
                break;

            case 11:
                confirmSelection();
                break;
            case 12:
                finishTrade();
                break;
            case 13:
                GameMidlet.showChoice(
                        (PropertiesLoader.lookup("049")),
                        new Command2(19, PropertiesLoader.lookup("035"), this),
                        GameMidlet.backCommand, 1);
                break;
            case 14: {
                Vector menuItems = new Vector();
                menuItems.addElement(GameMidlet.menuGuide);
                menuItems.addElement(exitButton);
                showMenu(menuItems, 0);
            }
            break;

            case 15:
                GameMidlet.showChoice(
                        (PropertiesLoader.lookup("027")),
                        new Command2(20, PropertiesLoader.lookup("035"), this),
                        GameMidlet.backCommand, 3);
                break;
            case 16:
                Dialog.showMessage((PropertiesLoader.lookup("058")),
                        leaveButton,
                        null,
                        GameMidlet.backCommand);
                break;
            case 17:
                buildTradeMenu();
                break;
            case 18:
                leaveTable();
                break;

            case 19: {
                int value;
                MessageDialog dlg;

                dlg = (MessageDialog) MenuScreen.activeDialog;
                try {
                    value = Integer.parseInt(dlg.inputField.getText());
                    if (value < 0) {
                        return;
                    }

                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();

                    // Check balance
                    if (value > GameMidlet.roomInfo.getBalance()) {
                        GameMidlet.showMessage(PropertiesLoader.lookup("065") + GameMidlet.roomInfo.subtitle, true);
                        return;
                    }

                    // Send the entered amount to the server
                    StatusSender.getInstance();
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
                GameMidlet.engine.sendText(dlg.inputField.getText());
                GameMidlet.showMessage(PropertiesLoader.lookup("055"), true);
            }
            break;

            case 21:
                if (!Display3.isShowing(this)) {
                    MenuScreen.popScreen(null);
                }
                GameMidlet.refreshScreen();

                if (BoardListScreen.selectedBoard == null) {
                    MenuScreen.popScreen(null);
                    return;
                }

                GameMidlet.engine.openBoard((int) tradeMode);
                break;

            default:
                super.handle(o);
                break;
        }
    }

    /**
     * Shows a dialog when the given player is the local player.
     */
    public final void onConfirmResult(int result) {
        if (result == GameMidlet.roomInfo.id) {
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
        Card bgCard;

        // Seats are drawn from the last one down to the local player
        for (i = seatOrder.length - 1; i >= 0; i--) {
            slot = (LayoutConfig) slots.elementAt(seatOrder[i]);

            if (slot == null) {
                continue;
            }

            // ---- Layout cards for all seat positions ----
            if (tradeActive && !cardsAnimating && slot.cards != null) {
                Vector cardSet = slot.cards;
                if (cardSet.size() > 1) {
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
                    slotWidth = 0;
                    slotHeight = 0;
                }

                // Left seat: cards stacked vertically at the left edge
                if (i == 3 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        bgCard = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            bgCard.x = LayoutConfig.cellWidth >> 1;
                            bgCard.y = (Display3.height - (cardSet.size() - 1) * slotHeight >> 1) + slotHeight * j - Layout.rowHeight;
                            bgCard.placeWide(false);
                        } else {
                            bgCard.x = LayoutConfig.cellWidth >> 1;
                            bgCard.y = Display3.centerY + j * (LayoutConfig.cellHeight >> 1) - (LayoutConfig.cellHeight >> 1) - (Layout.rowHeight >> 1);
                            bgCard.placeNarrow(false);
                        }
                    }
                }

                // Own seat: cards fanned out along the bottom
                if (i == 0 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        bgCard = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            bgCard.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            bgCard.y = BOTTOM_ROW_Y;
                            bgCard.placeWide(false);
                        } else {
                            bgCard.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            bgCard.y = BOTTOM_ROW_Y;
                            bgCard.placeNarrow(false);
                        }
                    }
                }

                // Right seat: cards stacked vertically at the right edge
                if (i == 1 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        bgCard = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            bgCard.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                            bgCard.y = (Display3.height - (cardSet.size() - 1) * slotHeight >> 1) + slotHeight * j - Layout.rowHeight;
                            bgCard.placeWide(false);
                        } else {
                            bgCard.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                            bgCard.y = Display3.centerY + (j - 1) * (LayoutConfig.cellHeight >> 1) - (Layout.rowHeight >> 1);
                            bgCard.placeNarrow(false);
                        }
                    }
                }

                // Opposite seat: cards fanned out along the top
                if (i == 2 && slot.id != -1 && !cardSet.isEmpty()) {
                    for (j = 0; j < cardSet.size(); j++) {
                        bgCard = (Card) cardSet.elementAt(j);
                        if (Display3.height > 220) {
                            bgCard.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            bgCard.y = TOP_ROW_Y;
                            bgCard.placeWide(false);
                        } else {
                            bgCard.x = (Display3.width - (cardSet.size() - 1) * slotWidth >> 1) + slotWidth * j;
                            bgCard.y = TOP_ROW_Y;
                            bgCard.placeNarrow(false);
                        }
                    }
                }
            }

            // ---- Countdown ----
            if (tradeActive && !confirmPending) {
                String timerText = "" + countdownSeconds;
                if (countdownSeconds > 0) {
                    if (Display3.width >= 240) {
                        Fonts.defaultFont.drawString(timerText + "", Display3.centerX, Display3.centerY - 30,
                                Graphics.HCENTER | Graphics.TOP);
                    } else {
                        Fonts.defaultFont.drawString(timerText + "", Display3.centerX, Display3.centerY - 12,
                                Graphics.HCENTER | Graphics.TOP);
                    }
                }
            }

            boolean nameVisible = currentTurnSlotId != slot.id
                    || !confirmPending && currentTurnSlotId == slot.id && Display3.frameCount % 20 <= 15;

            if (i == 0) {
                // Local player — bottom area
                if (tradeActive) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.centerX,
                                Display3.height - LayoutConfig.cellHeight - Layout.rowHeight - ImageAssets.getAlertStyle().getHeight(),
                                Graphics.HCENTER | Graphics.TOP);
                    }
                    if (slot.id == GameMidlet.roomInfo.id && !slot.label.equals("") && allCardsRevealed()) {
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
                    if (slot.id == ownerSlotId) {
                        Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX,
                                Display3.height - Layout.barHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX,
                                Display3.height - Layout.barHeight - 40, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }

                if (confirmPending && slot.id == GameMidlet.roomInfo.id && !slot.label.equals("")) {
                    drawLabel(slot.label, Display3.centerX, Display3.height - Layout.rowHeight - Fonts.boldFont.getHeight() + 4);
                }

                // Point value
                if (slot.id != ownerSlotId) {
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
                } else if (tradeActive) {
                    Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX,
                            Display3.height - LayoutConfig.cellHeight - (Layout.rowHeight << 1), Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
            if (i == 3 && slot.id != -1) {
                // Left player
                if (tradeActive) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, LayoutConfig.cellWidth,
                                Display3.centerY + Fonts.defaultFont.getHeight(), Graphics.LEFT | Graphics.TOP);
                    }
                    if (slot.id == ownerSlotId && !slot.label.equals("")) {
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
                    if (slot.id == ownerSlotId) {
                        Display3.graphics.drawImage(ImageAssets.menuIconImage, 1, Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.LEFT | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.menuHighlightImage, 1, Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.LEFT | Graphics.TOP);
                    }
                }

                if (confirmPending && !slot.label.equals("")) {
                    drawLabel(slot.label, 27, Display3.centerY - Layout.rowHeight);
                }

                // Point value
                if (slot.id != ownerSlotId) {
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
                } else if (tradeActive) {
                    Display3.graphics.drawImage(ImageAssets.menuIconImage, LayoutConfig.cellWidth, Display3.centerY, Graphics.LEFT | Graphics.TOP);
                }
            }
            if (i == 2 && slot.id != -1) {
                // Opposite (top) player
                if (tradeActive) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.centerX,
                                LayoutConfig.cellHeight + Fonts.defaultFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    }
                    if (slot.id == ownerSlotId && !slot.label.equals("")) {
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
                    if (slot.id == ownerSlotId) {
                        Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, 40, Graphics.HCENTER | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, 40, Graphics.HCENTER | Graphics.TOP);
                    }
                }

                if (confirmPending && !slot.label.equals("")) {
                    drawLabel(slot.label, Display3.centerX, 27);
                }

                // Point value
                if (slot.id != ownerSlotId) {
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
                } else if (tradeActive) {
                    Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, LayoutConfig.cellHeight, Graphics.HCENTER | Graphics.TOP);
                }
            }
            if (i == 1 && slot.id != -1) {
                // Right player
                if (tradeActive) {
                    if (nameVisible) {
                        Fonts.defaultFont.drawString(slot.name, Display3.width - LayoutConfig.cellWidth,
                                Display3.centerY + Fonts.defaultFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
                    }
                    if (slot.id == ownerSlotId && !slot.label.equals("")) {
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
                    if (slot.id == ownerSlotId) {
                        Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.width,
                                Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.RIGHT | Graphics.TOP);
                    } else if (slot.ready) {
                        Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.width,
                                Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), Graphics.RIGHT | Graphics.TOP);
                    }
                }

                if (confirmPending && !slot.label.equals("")) {
                    int labelWidth = Fonts.boldFont.stringWidth(slot.label);
                    drawLabel(slot.label, Display3.width - labelWidth, Display3.centerY - Layout.rowHeight);
                }

                // Point value
                if (slot.id != ownerSlotId) {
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
                } else if (tradeActive) {
                    Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.width - LayoutConfig.cellWidth, Display3.centerY, Graphics.RIGHT | Graphics.TOP);
                }
            }
        }

        // Animate dealing cards as they fly to their seats
        if (cardsAnimating) {
            animateCards();
        }

        // Animate a single card flying to its seat (new draw)
        if (pendingAction == 1) {
            TradeTableScreen cb = this;

            if (cb.pendingAction == 1) {
                switch (cb.movingSlotIndex) {
                    case 0:
                        // Fly downward to bottom position
                        if (cb.movingCard.y < BOTTOM_ROW_Y) {
                            cb.movingCard.y += cb.animationSpeed;
                            break;
                        }
                        cb.movingCard.y = BOTTOM_ROW_Y;
                        cb.pendingAction = 2;
                        break;
                    case 1:
                        // Fly rightward
                        if (cb.movingCard.x < Display3.width - (LayoutConfig.cellWidth >> 1)) {
                            cb.movingCard.x += cb.animationSpeed;
                            break;
                        }
                        cb.movingCard.x = Display3.width - (LayoutConfig.cellWidth >> 1);
                        cb.pendingAction = 2;
                        break;
                    case 2:
                        // Fly upward
                        if (cb.movingCard.y > TOP_ROW_Y) {
                            cb.movingCard.y -= cb.animationSpeed;
                            break;
                        }
                        cb.movingCard.y = TOP_ROW_Y;
                        cb.pendingAction = 2;
                        break;
                    case 3:
                        // Fly leftward
                        if (cb.movingCard.x > LayoutConfig.cellWidth >> 1) {
                            cb.movingCard.x -= cb.animationSpeed;
                            break;
                        }
                        cb.movingCard.x = LayoutConfig.cellWidth >> 1;
                        cb.pendingAction = 2;
                        break;
                    default:
                        break;
                }

                if (Display3.height > 220) {
                    cb.movingCard.placeWide(false);
                } else {
                    cb.movingCard.placeNarrow(false);
                }
            }
        }

        super.paintContent();

        for (int k = 0; k < Bubble.bubbles.size(); k++) {
            ((Bubble) Bubble.bubbles.elementAt(k)).draw();
        }

        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.drawAll();
        }
    }
}
