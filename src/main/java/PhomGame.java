/*
 * Runs a four-seat card table screen: it keeps the local hand in ten slots, and per seat the
 * discard piles, taken cards, laid melds and revealed hands, in parallel arrays indexed by seat
 * number. Server callbacks such as dealHand, onDiscard, onTakeResult, onCardDrawn, onMeldsShown,
 * onCardAdded and showResults update that state. Key, pointer and command handlers lift, move and
 * select hand cards and send messages to GameMidlet.engine. update() advances the discard, draw
 * and take animations and the turn timer once per frame, and paintContent() draws everything. Seat
 * indexes are mapped to screen sides by layoutSeats so the local seat is at the bottom. Hand cards
 * carry a group id: ids 1 to 3 mark melds built with a taken card (listed in currentMeld), and ids
 * from 4 up are assigned by groupHand.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PhomGame extends MenuScreen implements Handler {
    /**
     * True from dealing (or spectating) until the result view is closed; while false, update()
     * puts ready or start keys on the soft keys and paintContent() shows the waiting-room layout.
     */
    private boolean roomActive;
    /**
     * Seat objects in seat-number order; an id of -1 marks an empty seat. seatIndex and the paint
     * loops read indexes 0 to 3, so the vector must hold at least four entries.
     */
    public Vector seats;
    public byte zoneId;
    public byte tableId;
    private int minStack;
    private String betText;
    private int hostId;
    /**
     * Seat number of the local user, found in setupRound; it selects the local rows of the
     * per-seat arrays and drives the rotation in layoutSeats.
     */
    private int localIndex;
    /**
     * Seconds since turnStartTime, recomputed each frame by checkTimeout and subtracted from
     * turnTimeoutSeconds for the countdown and the auto action.
     */
    private int elapsedSeconds;
    /**
     * Wall-clock seconds (not milliseconds) when the current turn started, written by stampTime.
     */
    private long turnStartTime;
    private int turnTimeoutSeconds;
    /**
     * Set by spectate; handleKey then skips the hand controls and the ready command only shows a
     * notice.
     */
    private boolean spectating;
    /**
     * Horizontal step between hand cards in pixels; reset recomputes it as width / 12 capped at
     * 27, e.g. width 240 gives 20 and width 400 gives 27.
     */
    private int seatSize = Display3.width / 12;
    /**
     * Vertical step for stacked cards; reset sets it to seatSize - 2 in landscape and seatSize + 4
     * otherwise, so width 240 in portrait gives 24.
     */
    private int seatShift = seatSize + 4;
    /**
     * Screen side for each seat number: 0 top, 1 left, 2 bottom, 3 right. All the ScreenPos tables
     * below are indexed by this side, not by seat number.
     */
    private int[] seatSide = new int[4];
    private int[] discardCounts = new int[4];
    /**
     * Up to four discards per seat, -1 for an empty cell; the slot a discard lands in comes from
     * the server through discardIndex.
     */
    private int[][] discardPiles = new int[4][4];
    /**
     * Anchor of the local hand row; reset copies it into sourceTile, so it must be set before
     * reset runs.
     */
    private ScreenPos dealFrom;
    /**
     * Current position of the discard flying toward a pile; onDiscard sets the start and update()
     * moves it.
     */
    private ScreenPos sourceTile;
    private ScreenPos[] seatPos;
    private ScreenPos[] nameSeats;
    private ScreenPos[] scoreSeats;
    private ScreenPos[] badgeSeats;
    private ScreenPos[] timerSeats;
    private ScreenPos[] highlights;
    private ScreenPos[] discardSeats;
    private ScreenPos[] meldSeats;
    private ScreenPos tileCenter;
    private int cursorPos;
    /**
     * Selection mark per hand slot: 0 means selected (the card is drawn 10 px higher), -1 means
     * not. sendDiscard wants exactly one selected card and sendTake two to five.
     */
    private int[] lockedSlots = new int[10];
    private boolean isMoving;
    /**
     * Scratch card reused by paintContent for table cards.
     */
    private Card drawTile;
    /**
     * The local hand; an empty slot holds a Card with value -1, never null after reset, and
     * sortTiles keeps empties at the end.
     */
    private Card[] handSlots = new Card[10];
    private Card[] handBackup = new Card[10];
    /**
     * Up to three cards the local player took from discards, filled in order; their group ids mark
     * the taken melds that groupHand and ungroupHand leave alone.
     */
    private Card[] currentMeld = new Card[3];
    /**
     * Laid melds per seat, melds separated by -1 cells and the rest of the row -1.
     */
    private int[][] meldedTiles = new int[4][12];
    private int[][] meldGroups = new int[4][10];
    /**
     * Discards taken by each seat, up to three, -1 for empty; the paint loops blank the first
     * three cells once that seat's meld row holds cards in those positions.
     */
    private int[][] takenCards = new int[4][3];
    private int[] takenCounts = new int[4];
    private int[] meldedCounts = new int[4];
    private int[] tableCounts = new int[4];
    /**
     * End-of-round hands per seat; showResults replaces the whole array and revealedCounts holds
     * the index of each row's first -1.
     */
    private int[][] revealedTiles = new int[4][11];
    private byte[] revealedCounts = new byte[4];
    /**
     * Per seat, the pile cell the server named in onDiscard or onTakeResult; update() writes the
     * landing discard there and onTakeResult clears it from there.
     */
    private byte[] discardIndex = new byte[4];
    /**
     * Number of melds the local player built with a taken card; onTakeResult increments it and
     * uses the new value as that meld's group id, so it runs 1 to 3.
     */
    private int meldCount;
    /**
     * Last automatic group id used; groupHand restarts it at 3 and pre-increments, so meldCount +
     * (nextGroupId - 3) counts all melds in the hand.
     */
    private int nextGroupId;
    private int roundState;
    private int currentTurnId;
    private int discarderId;
    /**
     * Value of the most recent discard, -1 after reset; it is the card that sendTake offers and
     * onTakeResult moves.
     */
    private int lastDiscard;
    private int nextPlayerId;
    /**
     * Card lifted out of the hand by the down key or a drag, or an empty card (value -1) when
     * none; while set, the empty slot at the cursor is its gap.
     */
    private Card grabbedTile;
    /**
     * Slot the grabbed card came from, so dropGrabbed can put it back.
     */
    private int grabbedFromSlot;
    private boolean resultShown;
    private int winnerIndex;
    private int loserIndex;
    private boolean instantWin;
    private boolean meldsLaid;
    /**
     * Score per seat from showResults; -1 hides the banner, -2 picks a different banner row,
     * anything else picks the winner or default row.
     */
    private int[] seatScores = new int[4];
    /**
     * Vertical state of the cursor card under the up and down keys: 2 selected, 1 neutral, 0
     * lifted into grabbedTile.
     */
    private int selectLevel;
    /**
     * True while meldTiles waits for releaseGrab; handleKey skips the hand controls meanwhile.
     */
    private boolean awaitingReply;
    private boolean drawingTile;
    private boolean takingCard;
    private ScreenPos drawPos;
    private Card drawnCard;
    private Card takenCard;
    /**
     * Fill colors for drawGroupMark; group ids 1 and 4 use colorMeld, 2 and 5 colorRun, 3 and 6
     * colorPair.
     */
    private int colorMeld = 473848;
    private int colorRun = 517368;
    private int colorPair = 522270;
    /**
     * X of the first touch that landed on a hand card, reset to 0 on release; 0 means none
     * recorded.
     */
    private int pressX;
    private Command2 cmdSeatMenu;
    private Command2 cmdHostMenu;
    private Command2 cmdRoomText;
    private Command2 cmdLeave;
    private Command2 cmdHostSeatMenu;
    private Command2 cmdSetBet;
    private Command2 cmdKickedOk;
    private Command2 cmdBetOk;
    private Command2 cmdTextOk;
    private Command2 cmdLeaveOk;
    /**
     * Set after a discard, draw, meld or take request is sent; while true the pointer handlers and
     * the down key do nothing. It is cleared when the answer or its animation ends.
     */
    private boolean busy = false;
    /**
     * True when the screen is wider than 176 px; it picks full-size or small card drawing and the
     * landscape position tables.
     */
    private boolean isWideScreen;
    private Command2 cmdReset;
    private Command2 cmdCloseResult;
    private Command2 cmdStart;
    private Command2 cmdReady;
    private Command2 cmdMenu;
    private Command2 cmdDiscard;
    private Command2 cmdTake;
    private Command2 cmdDraw;
    private Command2 cmdShowMelds;
    private Command2 cmdWait;
    /**
     * Pending rearrangement for releaseGrab: -2 none, -1 a taken-meld card dropped away from its
     * meld, 0 or more the old group id of a card moved into a taken meld.
     */
    private int lockAction = -2;
    /**
     * Values of the selected cards sent by sendTake, -1 padded to five; onTakeResult uses them to
     * find the cards to move.
     */
    private int[] declareTiles = new int[5];
    /**
     * Slot opened by onCardDrawn where the drawn card lands when its animation ends.
     */
    private int drawInsertSlot = 0;
    /**
     * Frames during which the ready key stays hidden; set to 100 when the player marks ready and
     * counted down in update().
     */
    private int readyCooldown;
    /**
     * Pointer x at the last cursor step of a drag; the next step needs a further seatSize of
     * movement from here.
     */
    private int dragAnchorX = -1;
    /**
     * Pointer x at press time; a drag starts once the pointer moves more than half a seatSize from
     * it, and its sign picks the drag direction.
     */
    private int pressStartX = -1;

    public static PhomGame getActiveContainer() {
        // Reuses the current screen when it is already a table, otherwise creates one and installs
        // it as GameMidlet.currentScreen before returning it.
        if (GameMidlet.currentScreen instanceof PhomGame) {
            return (PhomGame) GameMidlet.currentScreen;
        } else {
            GameMidlet.currentScreen = new PhomGame();
            return (PhomGame) GameMidlet.currentScreen;
        }
    }

    public final void restart() {
        // Chat bubbles are cleared first so none from the previous table stays on screen, then all
        // table state is reset.
        Bubble.bubbles.removeAllElements();
        reset();
    }

    /*
     * Sets up the default properties.
     */
    private void reset() {
        betText = "";
        // Card size is recomputed on every reset; the cap of 27 keeps ten cards from growing past
        // the hand width on large screens.
        seatSize = Display3.width / 12;
        if (seatSize > 27) {
            seatSize = 27;
        }
        if (Display3.width > Display3.height) {
            seatShift = seatSize - 2;
        } else {
            seatShift = seatSize + 4;
        }
        roomActive = false;
        turnStartTime = 0L;
        elapsedSeconds = 0;

        // Every hand slot, backup slot and taken-meld entry gets a fresh empty card, so later
        // value checks never meet null.
        for (int i = 0; i < 10; i++) {
            handSlots[i] = new Card((byte) -1, true);
            handBackup[i] = new Card((byte) -1, true);
            lockedSlots[i] = -1;
            if (i < 3) {
                currentMeld[i] = new Card((byte) -1, true);
            }
        }
        cursorPos = 0;
        lastDiscard = -1;
        // Rebuilds seatSide for the current localIndex before positions are used.
        layoutSeats();
        // The discard animation starts from the hand anchor until onDiscard sets a real start
        // point.
        sourceTile = new ScreenPos();
        sourceTile.x = dealFrom.x;
        sourceTile.y = dealFrom.y;
        isMoving = false;

        for (int i = 0; i < 4; i++) {
            for (int idx = 0; idx < 4; idx++) {
                discardPiles[i][idx] = -1;
                if (idx < 3) {
                    takenCards[i][idx] = -1;
                }
            }
            for (int idx = 0; idx < 12; idx++) {
                meldedTiles[i][idx] = -1;
                if (idx < 11) {
                    revealedTiles[i][idx] = -1;
                }
            }
            for (int idx = 0; idx < 10; idx++) {
                meldGroups[i][idx] = -1;
            }
            // -1 means no score, so no result banner is drawn for the seat.
            seatScores[i] = -1;
            discardCounts[i] = 0;
            takenCounts[i] = 0;
            meldedCounts[i] = 0;
            revealedCounts[i] = 0;
            tableCounts[i] = 0;
            discardIndex[i] = 0;
        }
        meldCount = 0;
        // Starts at 3 because groupHand increments before assigning, making 4 the first automatic
        // group id and keeping 1 to 3 free for taken melds.
        nextGroupId = 3;
        roundState = 0;
        // An empty card rather than null, so code can test grabbedTile.value == -1 anywhere.
        grabbedTile = new Card((byte) -1, true);
        grabbedFromSlot = -1;
        selectLevel = 1;
        resultShown = false;
        winnerIndex = -1;
        instantWin = false;
        meldsLaid = false;
        lockAction = -2;
        awaitingReply = false;
        loserIndex = -1;
        nextPlayerId = -1;
        drawingTile = false;
        takingCard = false;
        // Drawn cards start their flight at the screen center; anchor 3 is the centered anchor of
        // MIDP Graphics.
        drawPos = new ScreenPos(Display3.centerX, Display3.centerY, 3);
        drawnCard = new Card((byte) -1, true);
        takenCard = new Card((byte) -1, true);
        spectating = false;
        pressX = 0;
    }

    public PhomGame() {
        // The table position tables are built first, then reset runs, and only then the commands
        // are created.
        super(true);

        screenId = "PHOM";
        ImageAssets.loadCoreImages();
        // dealFrom is created and placed before reset because reset copies it into sourceTile.
        dealFrom = new ScreenPos();
        // Widths above 176 use full-size cards and the landscape tables; 176 and below use small
        // cards and the portrait tables.
        if (Display3.width > 176) {
            isWideScreen = true;
        } else {
            isWideScreen = false;
        }

        // position of the local hand
        if (isWideScreen) {
            // At this point seatShift still holds its field initializer, width / 12 + 4, because
            // reset has not run yet.
            dealFrom.x = Display3.contentLeft;
            dealFrom.y = Display3.height - seatShift;
        } else {
            dealFrom.y = Display3.height - Layout.barHeight - 16;
            dealFrom.x = Display3.handX;
        }

        // Sits 24 px left of and 47 px above the hand anchor.
        tileCenter = new ScreenPos();
        tileCenter.x = dealFrom.x - 24;
        tileCenter.y = dealFrom.y - 47;

        // player avatars
        seatPos = new ScreenPos[]{
                new ScreenPos(Display3.centerX, 2, 17),
                new ScreenPos(2, Display3.sideY, 6),
                new ScreenPos(Display3.centerX, Display3.height - 28, 33),
                new ScreenPos(Display3.width - 2, Display3.sideY, 10)
        };
        // player names
        nameSeats = new ScreenPos[]{
                new ScreenPos(Display3.centerX + 20, Layout.titleHeight, 20),
                new ScreenPos(5, Display3.sideY + 20, 20),
                new ScreenPos(Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20),
                new ScreenPos(Display3.width - 5, Display3.sideY + 20, 24)
        };
        // player names during the game (landscape or portrait)
        if (isWideScreen) {
            // Name positions while a round runs. The third argument is a MIDP Graphics anchor (17
            // centered top, 20 left top, 24 right top, 33 centered bottom, 3 centered, 6 left
            // centered, 10 right centered), passed straight to the draw calls.
            timerSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, 36 + seatShift, 17),
                    new ScreenPos(55 + seatSize, Display3.centerY, 20),
                    new ScreenPos(Display3.centerX, Display3.height - 73 - (seatShift << 1), 17),
                    new ScreenPos(Display3.width - 55, Display3.centerY, 24)
            };
        } else {
            timerSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, 64, 17),
                    new ScreenPos(26 + seatSize, Display3.centerY - seatShift, 20),
                    new ScreenPos(Display3.centerX, Display3.height - Layout.barHeight - 32 - (seatShift << 1), 17),
                    new ScreenPos(Display3.width - 26, Display3.centerY - seatShift, 24)
            };
        }

        // player money
        scoreSeats = new ScreenPos[]{
                new ScreenPos(Display3.centerX - 20, Layout.titleHeight, 24),
                new ScreenPos(50, Display3.sideY + 40 - 4, 24),
                new ScreenPos(Display3.centerX - 20, Display3.height - Layout.barHeight - 40, 24),
                new ScreenPos(Display3.width - 5, Display3.sideY + 40 - 4, 24)
        };
        // host and ready badges
        badgeSeats = new ScreenPos[]{
                new ScreenPos(Display3.centerX, 30, 17),
                new ScreenPos(2, Display3.badgeY, 20),
                new ScreenPos(Display3.centerX, Display3.height - Layout.barHeight - 41, 33),
                new ScreenPos(Display3.width - 2, Display3.badgeY, 24)
        };
        // result banners
        highlights = new ScreenPos[]{
                new ScreenPos(Display3.centerX, 1, 17),
                new ScreenPos(1, Display3.sideY, 20),
                new ScreenPos(Display3.centerX, Display3.height - Layout.barHeight - Layout.titleHeight, 33),
                new ScreenPos(Display3.width - 1, Display3.sideY, 24)
        };

        // Discard and meld positions are indexed by screen side; the left and right sides are laid
        // out vertically and the top and bottom sides horizontally by the paint loops.
        if (isWideScreen) {
            discardSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, seatShift, 3),
                    new ScreenPos(27 + seatSize, Display3.centerY - 18, 3),
                    new ScreenPos(Display3.centerX, Display3.height - seatShift * 3, 3),
                    new ScreenPos(Display3.width - 27, Display3.centerY - 18, 3)
            };

            meldSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, -6, 3),
                    new ScreenPos(27, Display3.centerY - 18, 3),
                    new ScreenPos(Display3.centerX, Display3.height - (seatShift << 1), 3),
                    new ScreenPos(Display3.width - 27 + seatSize, Display3.centerY - 18, 3)
            };
        } else {
            discardSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, 48, 3),
                    new ScreenPos(13 + seatSize, Display3.centerY - 32, 0),
                    new ScreenPos(Display3.centerX, Display3.height - Layout.barHeight - 48, 0),
                    new ScreenPos(Display3.width - 13, Display3.centerY - 32, 3)
            };

            meldSeats = new ScreenPos[]{
                    new ScreenPos(Display3.centerX, 16, 3),
                    new ScreenPos(13, Display3.centerY - 32, 3),
                    new ScreenPos(Display3.centerX, Display3.height - Layout.barHeight - 32, 3),
                    new ScreenPos(Display3.width, Display3.centerY - 32, 3)
            };
        }
        // reset runs after the position tables, so those tables use the initializer sizes while
        // the hand layout later uses the capped seatSize.
        reset();

        // declares the menu commands
        cmdReset = new Command2(PropertiesLoader.lookup("030"), this);
        cmdMenu = new Command2(PropertiesLoader.lookup("298"), this);
        cmdSeatMenu = new Command2(PropertiesLoader.lookup("134"), this);
        cmdReady = new Command2(PropertiesLoader.lookup("016"), this);
        cmdStart = new Command2(PropertiesLoader.lookup("018"), this);
        cmdDiscard = new Command2(PropertiesLoader.lookup("038"), this);
        cmdTake = new Command2(PropertiesLoader.lookup("107"), this);
        cmdDraw = new Command2(PropertiesLoader.lookup("108"), this);
        cmdShowMelds = new Command2(PropertiesLoader.lookup("109"), this);
        cmdCloseResult = new Command2(PropertiesLoader.lookup("030"), this);
        cmdWait = new Command2(PropertiesLoader.lookup("005"), this);
        cmdHostMenu = new Command2(PropertiesLoader.lookup("106"), this);
        cmdRoomText = new Command2(PropertiesLoader.lookup("027"), this);
        cmdLeave = new Command2(PropertiesLoader.lookup("028"), this);
        // The bet command takes one of two label keys, depending on whether the width is at least
        // 176.
        cmdSetBet = new Command2(Display3.width >= 176 ? PropertiesLoader.lookup("079") : PropertiesLoader.lookup("076"), this);
        cmdHostSeatMenu = new Command2(PropertiesLoader.lookup("029"), this);
        middleCommand = cmdMenu;
        cmdLeaveOk = new Command2(PropertiesLoader.lookup("019"), this);
        cmdBetOk = new Command2(PropertiesLoader.lookup("035"), this);
        cmdTextOk = new Command2(PropertiesLoader.lookup("035"), this);
        initInput(true);
        // Leftover bubbles and floating money labels from an earlier screen are cleared.
        Bubble.bubbles.removeAllElements();
        FloatingLabel.instances.removeAllElements();
    }

    // soft keys: take or draw
    private void setTakeDrawKeys() {
        // The soft-key pair also marks the turn phase: checkTimeout reads which commands are on
        // the keys to decide what to do when time runs out.
        leftCommand = cmdTake;
        rightCommand = cmdDraw;
    }

    private void setDiscardKey() {
        // Discard phase: only the left key is active.
        leftCommand = cmdDiscard;
        rightCommand = null;
    }

    private void clearKeys() {
        leftCommand = null;
        rightCommand = null;
    }

    private void setShowMeldsKey() {
        // Shown instead of discard once the local discard pile holds three cards, or when three
        // melds are grouped.
        leftCommand = cmdShowMelds;
        rightCommand = null;
    }

    private void setWaitKey() {
        // Put up after a request is sent, until the server's answer sets the next keys.
        leftCommand = cmdWait;
        rightCommand = null;
    }

    // puts a grabbed card back to the slot it was taken from
    private void dropGrabbed() {
        // Nothing to undo without both an origin slot and a lifted card.
        if (grabbedFromSlot == -1 || grabbedTile.value == -1) {
            return;
        }
        // Both branches do the same steps. The gap left by the grab travels with the cursor, so
        // removing the cursor slot closes it and inserting at the origin reopens one there.
        // Example: a card grabbed from slot 2 and carried to slot 4 leaves slot 4 empty;
        // removeTile(4) shifts slots 5 to 9 left, insertTile(2) shifts slots 2 to 8 right, and the
        // card goes back into slot 2.
        if (Display3.instance.hasPointerEvents()) {
            removeTile(cursorPos);
            insertTile(grabbedFromSlot);
            handSlots[grabbedFromSlot] = grabbedTile;
            grabbedTile = new Card((byte) -1, true);
            return;
        }
        removeTile(cursorPos);
        insertTile(grabbedFromSlot);
        handSlots[grabbedFromSlot] = grabbedTile;
        grabbedTile = new Card((byte) -1, true);
    }

    private void clearSlot(int idx) {
        // A fresh empty card per call, so a cleared slot never shares a Card object with another
        // slot.
        handSlots[idx] = new Card((byte) -1, true);
    }

    private void stampTime() {
        // Stored in seconds so checkTimeout can subtract it from the current second count.
        turnStartTime = System.currentTimeMillis() / 1000L;
    }

    // screen sides of the seats (0=top, 1=left, 2=bottom, 3=right), local player at the bottom
    private void layoutSeats() {
        // The local seat is always side 2. Example: localIndex 1 puts seat 0 on the left (1), seat
        // 2 on the right (3) and seat 3 on top (0); the other seats keep the clockwise order.
        seatSide[localIndex] = 2;
        int k = localIndex;
        if (k == 0) {
            seatSide[1] = 3;
            seatSide[2] = 0;
            seatSide[3] = 1;
        } else if (k == 1) {
            seatSide[0] = 1;
            seatSide[2] = 3;
            seatSide[3] = 0;
        } else if (k == 2) {
            seatSide[0] = 0;
            seatSide[1] = 1;
            seatSide[3] = 3;
        } else if (k == 3) {
            seatSide[0] = 3;
            seatSide[1] = 0;
            seatSide[2] = 1;
        }
    }

    /**
     * Handles the arrow keys: up selects or places a card, down grabs one,
     * left and right move the cursor (carrying a grabbed card along).
     */
    public final boolean handleKey(int type, int code) {
        // While a meld rearrangement awaits its answer, while spectating, or in the waiting room,
        // the keys only reach the base menu handling.
        if (awaitingReply || spectating || !roomActive) {
            return super.handleKey(type, code);
        }
        int action = 0;
        // Only key type 0 with codes -1 to -4 is mapped; any other key leaves action at 0 and
        // falls through to the base handler.
        if (type == 0 && code == -1) {
            action = 1;
        } else if (type == 0 && code == -2) {
            action = 2;
        } else if (type == 0 && code == -3) {
            action = 3;
        } else if (type == 0 && code == -4) {
            action = 4;
        }
        if (action != 0) {
            if (action == 1) {
                // A card equal to one of the taken cards can't be raised or placed on with the up
                // key; the key is consumed by returning false without reaching the base handler.
                for (int i = 0; i < 3; i++) {
                    if (currentMeld[i].value == handSlots[cursorPos].value && currentMeld[i].value != -1) {
                        return false;
                    }
                }
                // Up raises the state by one, capped at 2. Starting from a grab (0), the first
                // press goes to 1 and puts the card down at the cursor through commitGrab; the
                // next press reaches 2 and marks the cursor card selected.
                if (selectLevel < 2) {
                    selectLevel++;
                }
                if (selectLevel > 0 && grabbedTile.value != -1) {
                    commitGrab();
                }
                if (selectLevel == 2) {
                    lockedSlots[cursorPos] = 0;
                }
            } else if (action == 2) {
                // Lifting cards is blocked while a request is outstanding.
                if (busy) {
                    return super.handleKey(type, code);
                }
                if (selectLevel > 0) {
                    selectLevel--;
                }
                // Dropping below 2 clears the selection of the cursor card.
                if (selectLevel < 2) {
                    lockedSlots[cursorPos] = -1;
                }
                // Reaching state 0 with nothing held lifts the cursor card out, leaving its slot
                // empty as the gap; taken cards are refused.
                if (selectLevel == 0 && grabbedTile.value == -1) {
                    for (int i = 0; i < 3; i++) {
                        if (currentMeld[i].value == handSlots[cursorPos].value) {
                            return false;
                        }
                    }
                    grabbedTile = handSlots[cursorPos];
                    clearSlot(cursorPos);
                    grabbedFromSlot = cursorPos;
                }
            } else if (action == 3) {
                // maxSlot is the last occupied slot, or 9 for a full hand. freeSlot skips the
                // cursor's gap while a card is held, so the gap is not counted as the end.
                // Example: nine cards and no grab give freeSlot 9 and maxSlot 8.
                int maxSlot = freeSlot();
                if (maxSlot == -1) {
                    maxSlot = 9;
                } else {
                    maxSlot--;
                }
                // With a card held, the left neighbour moves into the cursor slot and its old slot
                // becomes the gap, so the gap follows the cursor. At slot 0 the gap is closed by
                // shifting the hand left before the cursor wraps to maxSlot.
                if (grabbedTile.value != -1) {
                    if (cursorPos > 0) {
                        handSlots[cursorPos] = handSlots[cursorPos - 1];
                        clearSlot(cursorPos - 1);
                    } else {
                        removeTile(0);
                    }
                }
                // The cursor wraps from the first slot to the last occupied one.
                if (cursorPos > 0) {
                    cursorPos--;
                } else {
                    cursorPos = maxSlot;
                }
            } else if (action == 4) {
                int maxSlot = freeSlot();
                if (maxSlot == -1) {
                    maxSlot = 9;
                } else {
                    maxSlot--;
                }
                // Mirror of the left move: the right neighbour shifts into the gap, or, when
                // wrapping past maxSlot, insertTile(0) opens the gap at the front.
                if (grabbedTile.value != -1) {
                    if (cursorPos < maxSlot) {
                        handSlots[cursorPos] = handSlots[cursorPos + 1];
                        clearSlot(cursorPos + 1);
                    } else {
                        insertTile(0);
                    }
                }
                if (cursorPos < maxSlot) {
                    cursorPos++;
                } else {
                    cursorPos = 0;
                }
            }
        }
        // Every handled key still reaches the base class, which runs the soft-key and menu logic.
        return super.handleKey(type, code);
    }

    /**
     * Advances the animations and the turn timer.
     */
    public final void update() {
        super.update();
        // Counts down once per frame until the ready key may reappear.
        if (readyCooldown > 0) {
            readyCooldown--;
        }
        if (roomActive) {
            // discarded card flying to the discard pile
            int discarderIndex;
            // The flying discard moves half of the remaining distance each frame (integer
            // division), e.g. 100 px away goes to 50, 25, 13 and so on, and lands once within 1 px
            // on both axes.
            if (isMoving && (discarderIndex = seatIndex(discarderId)) != -1) {
                int side = seatSide[discarderIndex];
                int targetX = discardSeats[side].x;
                int targetY = discardSeats[side].y;
                sourceTile.x += (targetX - sourceTile.x) / 2;
                sourceTile.y += (targetY - sourceTile.y) / 2;
                if (Math.abs(targetX - sourceTile.x) <= 1 && Math.abs(targetY - sourceTile.y) <= 1) {
                    int index = seatIndex(discarderId);
                    // The landing card is written into the cell the server named for that seat.
                    discardPiles[index][discardIndex[index]] = lastDiscard;
                    // The local player's own discard leaves the hand only now, when the animation
                    // lands, matched by value.
                    if (discarderId == GameMidlet.user.id) {
                        for (int slot = 0; slot < 10; slot++) {
                            if (handSlots[slot].value == lastDiscard) {
                                removeTile(slot);
                                break;
                            }
                        }
                    }
                    isMoving = false;
                    // Selections and busy are cleared here, not on send, so input stays blocked
                    // during the flight.
                    clearSelection();
                    busy = false;
                }
            }
            // drawn card flying into the hand
            if (drawingTile) {
                // Target is the x of the slot opened by onCardDrawn. The test halves the remaining
                // distance, so the card lands once it is within 3 px on each axis.
                int targetX = dealFrom.x + drawInsertSlot * seatSize;
                int targetY = dealFrom.y;
                drawPos.x += (targetX - drawPos.x) / 2;
                drawPos.y += (targetY - drawPos.y) / 2;
                if (Math.abs((targetX - drawPos.x) / 2) <= 1 && Math.abs((targetY - drawPos.y) / 2) <= 1) {
                    // The drawn card fills the gap opened in onCardDrawn.
                    handSlots[drawInsertSlot] = drawnCard;
                    // firstFree returns 3 when the local discard pile holds exactly three cards;
                    // then the player on turn is offered the meld command instead of discard.
                    if (firstFree(discardPiles[localIndex]) == 3) {
                        if (GameMidlet.user.id == currentTurnId) {
                            setShowMeldsKey();
                        }
                    } else if (GameMidlet.user.id == currentTurnId) {
                        setDiscardKey();
                    }
                    // Before melds are laid the whole hand is regrouped so the new card can join
                    // or form a group.
                    if (!meldsLaid) {
                        ungroupHand();
                        groupHand();
                    } else {
                        // melds are on the table: offer the drawn card to a fitting meld
                        int slot = drawInsertSlot;
                        // Each laid meld is collected into tiles[0..4], and at each -1 separator
                        // the drawn card is added at tiles[5], the array is sorted and tested; the
                        // first meld that stays a run or set is sent to the server with the
                        // combined values, and the scan stops.
                        int[] tiles = new int[6];
                        for (int k = 0; k < 5; k++) {
                            tiles[k] = -1;
                        }
                        int count = 0;
                        for (int k = 0; k < 12; k++) {
                            if (meldedTiles[localIndex][k] != -1) {
                                tiles[count] = meldedTiles[localIndex][k];
                                count++;
                            } else {
                                // The count restarts at each separator so the next meld is
                                // collected from tiles[0].
                                count = 0;
                                tiles[5] = handSlots[slot].value;
                                sortAsc(tiles);
                                if (isRun(tiles) || isSet(tiles)) {
                                    GameCommands.getInstance();
                                    Vector vector = new Vector();
                                    for (int m = 0; m < tiles.length; m++) {
                                        if (tiles[m] != -1) {
                                            vector.addElement(new Integer(tiles[m]));
                                        }
                                    }
                                    ArgReader args = new ArgReader(vector);
                                    Message message = new Message();
                                    message.put("ns", "v.c");
                                    // Message in namespace v.c with action 47 and the sorted
                                    // values (without -1 entries) as the s argument.
                                    message.put("a", new Integer(47));
                                    message.put("s", args);
                                    GameMidlet.engine.send(message);
                                    break;
                                }
                                for (int m = 0; m < 6; m++) {
                                    tiles[m] = -1;
                                }
                            }
                        }
                    }
                    // Animation state is reset so the next draw starts again from the screen
                    // center.
                    drawInsertSlot = 0;
                    drawingTile = false;
                    drawPos = new ScreenPos(Display3.centerX, Display3.centerY, 3);
                    busy = false;
                }
            }
            // taken card flying to the taking player
            if (takingCard) {
                // The taken card flies toward the avatar of the player on turn. Shift binds looser
                // than minus, so the step is (target - x) >> 1; e.g. a gap of -7 gives a step of
                // -4.
                int index = seatIndex(currentTurnId);
                int stepX = seatPos[seatSide[index]].x - takenCard.x >> 1;
                int stepY = seatPos[seatSide[index]].y - takenCard.y >> 1;
                takenCard.x += stepX;
                takenCard.y += stepY;
                // Stops once both steps are at most 1 px; the card is then no longer drawn.
                if (Math.abs(stepX) <= 1 && Math.abs(stepY) <= 1) {
                    takingCard = false;
                }
            }
            // The timer runs only during a round.
            checkTimeout();
        } else if (GameMidlet.user.id == hostId) {
            rightCommand = cmdHostMenu;
            leftCommand = cmdStart;
        } else {
            rightCommand = null;
            if (readyCooldown == 0) {
                leftCommand = cmdReady;
                if (!GameMidlet.user.ready) {
                    // blinking ready key
                    if (Display3.frameCount % 10 > 3) {
                        if (!"".equals(leftCommand.label)) {
                            leftCommand.label = "";
                        }
                    } else if (!leftCommand.label.equals(PropertiesLoader.lookup("016"))) {
                        leftCommand.label = PropertiesLoader.lookup("016");
                    }
                } else if (!leftCommand.label.equals(PropertiesLoader.lookup("017"))) {
                    leftCommand.label = PropertiesLoader.lookup("017");
                }
            } else {
                leftCommand = null;
            }
        }
        // Bubbles and floating labels advance every frame, whether a round runs or not.
        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            ((Bubble) Bubble.bubbles.elementAt(i)).tick();
        }
        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.updateAll();
        }
    }

    // acts for the player when the turn time runs out
    private void checkTimeout() {
        // Remaining time goes negative one second after the timeout, e.g. with 20 s the auto
        // action fires when 21 s have passed.
        elapsedSeconds = (int) (System.currentTimeMillis() / 1000L - turnStartTime);
        if (turnTimeoutSeconds - elapsedSeconds < 0) {
            // The take/draw key pair means the player still has to pick up, so the fallback is to
            // draw.
            if (leftCommand == cmdTake && rightCommand == cmdDraw) {
                sendDraw();
                clearKeys();
                return;
            }
            if (leftCommand == cmdDiscard) {
                // discard the highest ungrouped card
                int highest = 0;
                for (int i = 1; i < 10; i++) {
                    if (handSlots[i].group == 0 && handSlots[i].value > handSlots[highest].value) {
                        highest = i;
                    }
                }
                // The held card is put back first so the chosen slot index still matches the hand
                // the server sees.
                dropGrabbed();
                clearKeys();
                GameCommands.getInstance();
                GameCommands.sendMove(handSlots[highest].value);
                busy = true;
                return;
            }
            if (leftCommand == cmdShowMelds) {
                dropGrabbed();
                // Runs the meld command through the normal command handler, as if the key were
                // pressed.
                cmdShowMelds.execute(new Object[]{cmdShowMelds, this});
            }
        }
    }

    // places the grabbed card at the cursor and regroups or adds it to a taken meld
    private void commitGrab() {
        // If the held card shares a group with a taken card, takenValue becomes that card's value.
        // Empty currentMeld entries hold value -1, so a match with them leaves takenValue at -1.
        byte takenValue = -1;
        for (int i = 0; i < 3; i++) {
            if (grabbedTile.group == currentMeld[i].group) {
                takenValue = currentMeld[i].value;
            }
        }
        // The card is placed first so canLockTile can inspect it in its new slot.
        handSlots[cursorPos] = grabbedTile;
        if (takenValue != -1) {
            // Removing a card from a taken meld must leave a valid meld; if it would not, the card
            // is lifted again and returned to its origin.
            if (!canLockTile(cursorPos)) {
                grabbedTile = handSlots[cursorPos];
                clearSlot(cursorPos);
                dropGrabbed();
                return;
            }
            // The tentative placement is undone; the card stays in grabbedTile for the steps
            // below.
            clearSlot(cursorPos);
        }
        // A grouped card dropped next to a member of its own group just stays in place, with its
        // group kept and no regrouping.
        if (grabbedTile.group != 0 && (cursorPos > 0 && handSlots[cursorPos - 1].group == grabbedTile.group
                || cursorPos < 9 && handSlots[cursorPos + 1].group == grabbedTile.group)) {
            handSlots[cursorPos] = grabbedTile;
            grabbedTile = new Card((byte) -1, true);
            return;
        }
        // A taken-meld card dropped away from its meld: the server is asked to rearrange, and
        // releaseGrab finishes the move when the reply comes. The card stays held until then.
        if (takenValue != -1 && grabbedTile.group != 0) {
            if (takenValue != -1) {
                lockAction = -1;
                if (grabbedFromSlot != cursorPos) {
                    meldTiles(grabbedTile, takenValue);
                }
            }
            return;
        }
        // A card dropped just left of a taken-meld member is tested as an addition to that meld:
        // the meld values plus the held card, which fills the first non-member slot of the 10-cell
        // list, must still form a run or set.
        if (cursorPos < 9) {
            for (int i = 0; i < 3; i++) {
                if (currentMeld[i].group != 0 && handSlots[cursorPos + 1].group == currentMeld[i].group) {
                    int[] setTiles = new int[10];
                    int inserted = 0;
                    for (int idx = 0; idx < 10; idx++) {
                        if (handSlots[idx].group == currentMeld[i].group) {
                            setTiles[idx] = handSlots[idx].value;
                        } else {
                            setTiles[idx] = -1;
                            if (inserted == 0) {
                                inserted = 1;
                                setTiles[idx] = grabbedTile.value;
                            }
                        }
                    }
                    int[] sorted = sortAsc(setTiles);
                    if (!isSet(sorted) && !isRun(sorted)) {
                        dropGrabbed();
                        return;
                    }
                    // The card's old group is saved so releaseGrab can restore it if the server
                    // refuses.
                    lockAction = grabbedTile.group;
                    grabbedTile.group = currentMeld[i].group;
                    handSlots[cursorPos] = grabbedTile;
                    if (grabbedFromSlot != cursorPos) {
                        // The held card stays in grabbedTile until releaseGrab; the target passed
                        // is the taken card of that meld.
                        meldTiles(currentMeld[i], currentMeld[i].value);
                    }
                    return;
                }
            }
        }
        // Plain placement: the card loses its group and, if it actually moved, the whole hand is
        // regrouped around it.
        handSlots[cursorPos] = grabbedTile;
        grabbedTile = new Card((byte) -1, true);
        if (grabbedFromSlot != cursorPos) {
            handSlots[cursorPos].group = 0;
            ungroupHand();
            groupHand();
        }
    }

    // asks the server to rearrange a taken meld
    private void meldTiles(Card source, int targetValue) {
        // Blocks the hand keys until releaseGrab arrives.
        awaitingReply = true;
        int[] candidate = new int[5];
        for (int i = 0; i < 5; i++) {
            candidate[i] = -1;
        }
        int[] tempBuf = new int[6];
        for (int i = 0; i < 6; i++) {
            tempBuf[i] = -1;
        }
        // Collects the hand values of the source group; tempBuf has six cells, and a sixth value
        // means the group is large enough to be split.
        int sourceCount = 0;
        for (int i = 0; i < 10; i++) {
            if (handSlots[i].group == source.group) {
                tempBuf[sourceCount] = handSlots[i].value;
                sourceCount++;
            }
        }
        // With six cards, the taken card's position in sorted order picks which three stay
        // together. Example: target at sorted index 4 keeps indices 3 to 5, while indices 0 to 2
        // lose their group.
        if (tempBuf[5] != -1) {
            sortAsc(tempBuf);
            int targetSlot = 0;
            for (int i = 0; i < tempBuf.length; i++) {
                if (tempBuf[i] == targetValue) {
                    targetSlot = i;
                }
            }
            int outIdx = 0;
            if (targetSlot < 3) {
                // keep the lower three cards in the meld
                for (int k = 0; k < tempBuf.length; k++) {
                    if (k > 2) {
                        for (int m = 0; m < 10; m++) {
                            if (tempBuf[k] == handSlots[m].value) {
                                handSlots[m].group = 0;
                            }
                        }
                    } else {
                        candidate[outIdx] = tempBuf[k];
                        outIdx++;
                        // Kept cards go to candidate and are moved to the first free slot,
                        // gathering them after the rest of the hand.
                        for (int m = 0; m < 10; m++) {
                            if (tempBuf[k] == handSlots[m].value) {
                                Card tile = handSlots[m];
                                removeTile(m);
                                handSlots[freeSlot()] = tile;
                            }
                        }
                    }
                }
            } else {
                // keep the upper three cards in the meld
                for (int k = 0; k < tempBuf.length; k++) {
                    if (k < 3) {
                        for (int m = 0; m < 10; m++) {
                            if (tempBuf[k] == handSlots[m].value) {
                                handSlots[m].group = 0;
                            }
                        }
                    } else {
                        candidate[outIdx] = tempBuf[k];
                        outIdx++;
                        for (int m = 0; m < 10; m++) {
                            if (tempBuf[k] == handSlots[m].value) {
                                Card tile = handSlots[m];
                                removeTile(m);
                                handSlots[freeSlot()] = tile;
                            }
                        }
                    }
                }
            }
        } else {
            // Smaller groups are sent whole.
            int outIdx = 0;
            for (int i = 0; i < 10; i++) {
                if (handSlots[i].group == source.group) {
                    candidate[outIdx] = handSlots[i].value;
                    outIdx++;
                }
            }
        }
        sortAsc(candidate);
        GameCommands.getInstance();
        Vector vector = new Vector();
        for (int i = 0; i < candidate.length; i++) {
            if (candidate[i] != -1) {
                vector.addElement(new Integer(candidate[i]));
            }
        }
        ArgReader args = new ArgReader(vector);
        Message message = new Message();
        message.put("ns", "v.c");
        // Action 56 with the sorted kept values as s and the taken card's value as t.
        message.put("a", new Integer(56));
        message.put("s", args);
        message.put("t", new Integer(targetValue));
        GameMidlet.engine.send(message);
    }

    public final void releaseGrab(byte b) {
        awaitingReply = false;
        // A reply of 0 keeps the move; any other value undoes it.
        if (b == 0) {
            // Card pulled off a taken meld: it is placed at the cursor ungrouped and the hand is
            // regrouped if it moved.
            if (lockAction == -1) {
                handSlots[cursorPos] = grabbedTile;
                handSlots[cursorPos].group = 0;
                grabbedTile = new Card((byte) -1, true);
                if (grabbedFromSlot != cursorPos) {
                    ungroupHand();
                    groupHand();
                }
                grabbedFromSlot = -1;
            } else if (lockAction >= 0) {
                grabbedTile = new Card((byte) -1, true);
                if (grabbedFromSlot != cursorPos) {
                    handSlots[cursorPos].group = 0;
                    ungroupHand();
                    groupHand();
                }
            }
        } else if (lockAction == -1) {
            clearSlot(cursorPos);
            dropGrabbed();
        } else if (lockAction >= 0) {
            clearSlot(cursorPos);
            dropGrabbed();
            // Also restores the group the card had before the move.
            handSlots[grabbedFromSlot].group = (byte) lockAction;
        }

        // Back to no pending rearrangement.
        lockAction = -2;
    }

    // inserts an empty slot into the hand
    private void insertTile(int slot) {
        // Slots slot to 8 move right by one; whatever was in slot 9 is overwritten.
        for (int idx = 9; idx > slot; idx--) {
            handSlots[idx] = handSlots[idx - 1];
        }
        clearSlot(slot);
    }

    // removes a slot from the hand
    private void removeTile(int slot) {
        // Slots after the given one move left and slot 9 becomes empty; only the selection mark at
        // the given index is cleared.
        for (int idx = slot; idx < 9; idx++) {
            handSlots[idx] = handSlots[idx + 1];
        }
        clearSlot(9);
        lockedSlots[slot] = -1;
    }

    /**
     * Paints the table, the cards and the players.
     */
    public final void paintContent() {
        // The waiting room shows the bet text at the center for seated players.
        if (!spectating && !roomActive) {
            Fonts.defaultFont.drawString(betText, Display3.centerX, Display3.centerY, 17);
        }
        if (roomActive) {
            drawTile = new Card((byte) -1, true);
            // cards taken by the other players (left, top and bottom sides)
            for (int i = 0; i < 4; i++) {
                Seat seat;
                // Taken cards of the other seats; only the left side draws here, as a vertical
                // column centered on the meld position by subtracting half a card per taken card.
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && takenCards[i][0] != -1
                        && i != localIndex) {
                    if (seatSide[i] == 1) {
                        for (int j = 0; j < 3 && takenCards[i][j] != -1; j++) {
                            Card card = new Card((byte) takenCards[i][j], true);
                            card.x = meldSeats[seatSide[i]].x;
                            card.y = meldSeats[seatSide[i]].y + j * seatShift - takenCounts[i] * (seatSize >> 1) + 10;
                            card.group = 1;
                            if (isWideScreen) {
                                card.draw();
                            } else {
                                card.drawMini();
                            }
                            drawGroupMark(1, card.x + 2, card.y + 2, seatSide[i]);
                        }
                    } else if (seatSide[i] != 3) {
                        for (int j = 0; j < 3; j++) {
                            if (takenCards[i][j] != -1) {
                                Card card = new Card((byte) takenCards[i][j], true);
                                card.y = meldSeats[seatSide[i]].y;
                                card.x = meldSeats[seatSide[i]].x + j * seatSize - takenCounts[i] * seatSize / 2;
                                card.group = 1;
                                if (seatSide[i] == 2) {
                                    if (isWideScreen) {
                                        card.draw();
                                    } else {
                                        card.drawSmall(false);
                                    }
                                    drawGroupMark(1, card.x, card.y, seatSide[i]);
                                }
                            }
                        }
                    }
                }
            }
            // laid melds of the left player
            for (int i = 0; i < 4; i++) {
                Seat seat;
                // Left seat's melds in 16 px steps. Drawing a meld cell also blanks the same cell
                // of takenCards, so once melds are laid the taken cards are shown only inside
                // them.
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seatSide[i] == 1) {
                    for (int j = 0; j < 12 && meldedTiles[i][0] != -1; j++) {
                        if (meldedTiles[i][j] != -1) {
                            if (j < 3) {
                                takenCards[i][j] = -1;
                            }
                            drawTile = new Card((byte) meldedTiles[i][j], true);
                            drawTile.x = meldSeats[seatSide[i]].x;
                            drawTile.y = meldSeats[seatSide[i]].y + (j << 4) - meldedCounts[i] * seatSize / 2 + 10;
                            if (isWideScreen) {
                                drawTile.draw();
                            } else {
                                drawTile.drawSmall(false);
                            }
                        }
                    }
                }
            }
            // discard piles
            for (int i = 0; i < 4; i++) {
                Seat seat;
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1) {
                    // Left and right piles stack vertically and are centered with (count + 1) *
                    // seatShift / 2; top and bottom piles run horizontally.
                    if (seatSide[i] != 0 && seatSide[i] != 2) {
                        for (int j = 0; j < 4 && discardPiles[i][j] != -1; j++) {
                            drawTile = new Card((byte) discardPiles[i][j], true);
                            drawTile.x = discardSeats[seatSide[i]].x;
                            drawTile.y = discardSeats[seatSide[i]].y + j * seatShift
                                    - (discardCounts[i] + 1) * seatShift / 2 + 10;
                            if (Display3.width > 176) {
                                drawTile.draw();
                            } else {
                                drawTile.drawMini();
                            }
                        }
                    } else {
                        for (int j = 0; j < 4 && discardPiles[i][j] != -1; j++) {
                            drawTile = new Card((byte) discardPiles[i][j], true);
                            drawTile.x = discardSeats[seatSide[i]].x + j * seatSize - discardCounts[i] * seatSize / 2;
                            drawTile.y = discardSeats[seatSide[i]].y;
                            if (seatSide[i] == 2) {
                                if (Display3.width > 176) {
                                    // On the bottom side each card followed by another is drawn
                                    // cut to seatSize so the cards overlap.
                                    if (j < 3 && discardPiles[i][j + 1] != -1) {
                                        drawTile.drawPartialSelectable(seatSize, false);
                                    } else {
                                        drawTile.draw();
                                    }
                                } else {
                                    drawTile.drawMini();
                                }
                            } else if (Display3.width > 176) {
                                // On wide screens the top pile runs right to left, so x decreases
                                // with j.
                                drawTile.x = discardSeats[seatSide[i]].x - j * seatSize + discardCounts[i] * seatSize / 2;
                                drawTile.draw();
                            } else {
                                drawTile.drawMini();
                            }
                        }
                    }
                }
            }
            // laid melds of the bottom player
            for (int i = 0; i < 4; i++) {
                // Bottom seat's melds, centered on the meld position, overlapping on wide screens
                // like the discard row.
                if (seatSide[i] == 2) {
                    for (int j = 0; j < 12 && meldedTiles[i][0] != -1; j++) {
                        if (meldedTiles[i][j] != -1) {
                            if (j < 3) {
                                takenCards[i][j] = -1;
                            }
                            drawTile = new Card((byte) meldedTiles[i][j], true);
                            drawTile.x = meldSeats[seatSide[i]].x + j * seatSize - meldedCounts[i] * seatSize / 2;
                            drawTile.y = meldSeats[seatSide[i]].y;
                            if (Display3.width > 176) {
                                if (j < 11 && meldedTiles[i][j + 1] != -1) {
                                    drawTile.drawPartial(seatSize);
                                } else {
                                    drawTile.draw();
                                }
                            } else {
                                drawTile.drawMini();
                            }
                        }
                    }
                }
            }
            // cards taken by the top player
            for (int i = 0; i < 4; i++) {
                Seat seat;
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seatSide[i] == 0) {
                    // Top seat's taken cards run right to left. On narrow screens the loop runs
                    // backward so the lower index is drawn last and lands on top.
                    if (isWideScreen) {
                        for (int k = 0; k < 3 && takenCards[i][k] != -1; k++) {
                            Card card = new Card((byte) takenCards[i][k], true);
                            card.y = meldSeats[seatSide[i]].y;
                            card.x = meldSeats[seatSide[i]].x - k * seatSize + takenCounts[i] * (seatSize >> 1);
                            card.group = 1;
                            card.draw();
                            drawGroupMark(1, card.x, card.y - 4, 0);
                        }
                    } else {
                        for (int k = 2; k >= 0; k--) {
                            if (takenCards[i][k] != -1) {
                                Card card = new Card((byte) takenCards[i][k], true);
                                card.y = meldSeats[seatSide[i]].y;
                                card.x = meldSeats[seatSide[i]].x - k * seatSize + takenCounts[i] * (seatSize >> 1);
                                card.group = 1;
                                card.drawMini();
                                drawGroupMark(1, card.x + 1, card.y - 2, 0);
                            }
                        }
                    }
                }
            }
            // laid melds of the top player
            for (int i = 0; i < 4; i++) {
                if (seatSide[i] == 0) {
                    // Only one seat is on top, so an empty meld row ends the search.
                    if (meldedTiles[i][0] == -1) {
                        break;
                    }
                    if (Display3.width > 176) {
                        for (int k = 0; k < 12; k++) {
                            if (meldedTiles[i][k] != -1) {
                                drawTile = new Card((byte) meldedTiles[i][k], true);
                                drawTile.x = meldSeats[seatSide[i]].x - k * seatSize + meldedCounts[i] * seatSize / 2;
                                drawTile.y = meldSeats[seatSide[i]].y;
                                drawTile.draw();
                            }
                        }
                    } else {
                        // Drawn backward so overlapping mini cards stack in the same order as on
                        // wide screens.
                        for (int k = 11; k >= 0; k--) {
                            if (meldedTiles[i][k] != -1) {
                                drawTile = new Card((byte) meldedTiles[i][k], true);
                                drawTile.x = meldSeats[seatSide[i]].x - k * seatSize + meldedCounts[i] * seatSize / 2;
                                drawTile.y = meldSeats[seatSide[i]].y;
                                drawTile.drawMini();
                            }
                        }
                    }
                }
            }
            // cards taken by the right player
            for (int i = 0; i < 4; i++) {
                Seat seat;
                // Right seat's taken cards in a vertical column, like the left side.
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seatSide[i] == 3) {
                    for (int k = 0; k < 3 && takenCards[i][k] != -1; k++) {
                        Card card = new Card((byte) takenCards[i][k], true);
                        card.group = 1;
                        card.x = meldSeats[seatSide[i]].x;
                        card.y = meldSeats[seatSide[i]].y + k * seatShift - takenCounts[i] * (seatSize >> 1) + 10;
                        if (isWideScreen) {
                            card.draw();
                        } else {
                            card.drawMini();
                        }
                        drawGroupMark(1, card.x + 2, card.y + 2, seatSide[i]);
                    }
                }
            }
            // laid melds of the right player
            for (int i = 0; i < 4; i++) {
                Seat seat;
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seatSide[i] == 3) {
                    for (int j = 0; j < 12 && meldedTiles[i][0] != -1; j++) {
                        if (meldedTiles[i][j] != -1) {
                            if (j < 3) {
                                takenCards[i][j] = -1;
                            }
                            drawTile = new Card((byte) meldedTiles[i][j], true);
                            drawTile.y = meldSeats[seatSide[i]].y + (j << 4) - meldedCounts[i] * seatSize / 2 + 10;
                            drawTile.x = meldSeats[seatSide[i]].x;
                            if (Display3.width > 176) {
                                drawTile.draw();
                            } else {
                                drawTile.drawMini();
                            }
                        }
                    }
                }
            }
            // the local hand
            byte count = countTiles();
            for (int i = 0; i < 10; i++) {
                int yOffset = 0;
                if (handSlots[i] != null && handSlots[i].value != -1) {
                    // Selected cards are raised 10 px and the cursor card 1 px more.
                    if (lockedSlots[i] == 0) {
                        yOffset = 10;
                    }
                    // Centers the hand: x = ((width - seatSize * (count - 1)) >> 1) + i *
                    // seatSize. Example: width 240, seatSize 20 and ten cards give 30 for slot 0
                    // and 210 for slot 9.
                    handSlots[i].x = (Display3.width - seatSize * (count - 1) >> 1) + i * seatSize;
                    handSlots[i].y = dealFrom.y - yOffset;
                    if (i == cursorPos) {
                        handSlots[i].y--;
                    }
                    if (isWideScreen) {
                        // On wide screens a card with a neighbour is drawn cut to seatSize unless
                        // it is raised or under the cursor, which are drawn whole.
                        if (yOffset == 0 && i < 9 && handSlots[i + 1].value != -1 && i != cursorPos) {
                            handSlots[i].drawPartialSelectable(seatSize, i == cursorPos);
                            if (handSlots[i].group != 0) {
                                drawGroupMark(handSlots[i].group, handSlots[i].x + 2, handSlots[i].y + 2, 2);
                            }
                        } else {
                            handSlots[i].drawSelectable(i == cursorPos);
                            if (handSlots[i].group != 0) {
                                drawGroupMark(handSlots[i].group, handSlots[i].x + 2, handSlots[i].y + 2, 2);
                            }
                        }
                    } else {
                        handSlots[i].drawSmall(i == cursorPos);
                        if (handSlots[i].group != 0) {
                            drawGroupMark(handSlots[i].group, handSlots[i].x, handSlots[i].y, 2);
                        }
                    }
                }
                // The held card is drawn 10 px below the hand row, in the cursor's column.
                if (i == cursorPos) {
                    if (grabbedTile.value != -1) {
                        byte count2 = countTiles();
                        grabbedTile.x = (Display3.width - seatSize * (count2 - 1) >> 1) + cursorPos * seatSize;
                        grabbedTile.y = dealFrom.y + 10;
                        if (Display3.width > 176) {
                            if (cursorPos < 9) {
                                // Touch devices get the whole card so it can be seen under the
                                // finger.
                                if (handSlots[cursorPos + 1].value != -1 && !Display3.instance.hasPointerEvents()) {
                                    grabbedTile.drawPartial(seatSize);
                                } else {
                                    grabbedTile.draw();
                                }
                            } else {
                                grabbedTile.draw();
                            }
                        } else {
                            grabbedTile.drawMini();
                        }
                    }
                }
            }
            // hands revealed at the end of the round
            for (int i = 0; i < 4; i++) {
                Seat seat;
                if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1) {
                    // Revealed hands use the discard positions; left and right run vertically and
                    // top horizontally, and the local hand is not drawn here.
                    if (seatSide[i] == 1 || seatSide[i] == 3) {
                        for (int j = 0; j < 11 && revealedTiles[i][j] != -1; j++) {
                            drawTile = new Card((byte) revealedTiles[i][j], true);
                            drawTile.x = discardSeats[seatSide[i]].x;
                            drawTile.y = discardSeats[seatSide[i]].y + j * seatShift - revealedCounts[i] * seatSize / 2;
                            if (Display3.width > 176) {
                                drawTile.draw();
                            } else {
                                drawTile.drawMini();
                            }
                        }
                    }
                    if (seatSide[i] == 0) {
                        for (int j = 0; j < 11 && revealedTiles[i][j] != -1; j++) {
                            drawTile = new Card((byte) revealedTiles[i][j], true);
                            drawTile.x = discardSeats[seatSide[i]].x - j * seatShift + revealedCounts[i] * seatSize / 2;
                            drawTile.y = discardSeats[seatSide[i]].y;
                            if (Display3.width > 176) {
                                drawTile.draw();
                            } else {
                                // Narrow screens draw the top row left to right.
                                drawTile.x = discardSeats[seatSide[i]].x + j * seatShift - revealedCounts[i] * seatSize / 2;
                                drawTile.drawMini();
                            }
                        }
                    }
                }
            }
            // drawn card on its way into the hand
            if (drawingTile) {
                drawnCard.x = drawPos.x;
                drawnCard.y = drawPos.y;
                if (isWideScreen) {
                    drawnCard.draw();
                } else {
                    drawnCard.drawMini();
                }
            }
            // card taken from another player
            if (takingCard) {
                if (isWideScreen) {
                    takenCard.draw();
                } else {
                    takenCard.drawMini();
                }
            }
            // discarded card on its way to the pile
            if (isMoving) {
                Card card = new Card((byte) lastDiscard, true);
                card.x = sourceTile.x;
                card.y = sourceTile.y;
                if (Display3.width > 176) {
                    card.draw();
                } else {
                    card.drawMini();
                }
            }

            int nextIndex;
            // The mark above the next player's name is drawn with a right anchor when the name is
            // right-aligned, otherwise a left anchor.
            if (!resultShown && (nextIndex = seatIndex(nextPlayerId)) != -1) {
                Display3.graphics.drawImage(ImageAssets.rankImage, timerSeats[seatSide[nextIndex]].x,
                        timerSeats[seatSide[nextIndex]].y - Fonts.defaultFont.getHeight(),
                        timerSeats[seatSide[nextIndex]].anchor == 24 ? 24 : 20);
            }
        }
        for (int i = 0; i < 4; i++) {
            Seat seat;
            // Occupied seats only; this loop reads the seat without a null check.
            if ((seat = (Seat) seats.elementAt(i)).id != -1) {
                Image portrait = ImageAssets.getAvatarImage(seat.icon);
                if (!roomActive) {
                    // waiting room: avatar, name, money and host/ready badge
                    if (portrait != null) {
                        Display3.graphics.drawImage(portrait, seatPos[seatSide[i]].x, seatPos[seatSide[i]].y,
                                seatPos[seatSide[i]].anchor);
                    }
                    Fonts.defaultFont.drawString(seat.name, nameSeats[seatSide[i]].x, nameSeats[seatSide[i]].y,
                            nameSeats[seatSide[i]].anchor);
                    // Subtitles use the alert style on screens at least 240 wide and the danger
                    // style otherwise.
                    if (Display3.width >= 240) {
                        ImageAssets.getAlertStyle().drawString(seat.subtitle, scoreSeats[seatSide[i]].x,
                                scoreSeats[seatSide[i]].y, scoreSeats[seatSide[i]].anchor);
                    } else {
                        ImageAssets.getDangerStyle().drawString(seat.subtitle, scoreSeats[seatSide[i]].x,
                                scoreSeats[seatSide[i]].y, scoreSeats[seatSide[i]].anchor);
                    }
                    // The host gets the host badge instead of a ready mark.
                    if (seat.id == hostId) {
                        Display3.graphics.drawImage(ImageAssets.menuImage, badgeSeats[seatSide[i]].x,
                                badgeSeats[seatSide[i]].y, badgeSeats[seatSide[i]].anchor);
                    } else if (seat.ready) {
                        Display3.graphics.drawImage(ImageAssets.readyMarkImage, badgeSeats[seatSide[i]].x,
                                badgeSeats[seatSide[i]].y, badgeSeats[seatSide[i]].anchor);
                    }
                } else {
                    Card spec = new Card((byte) -1, true);
                    spec.x = Display3.centerX;
                    spec.y = Display3.centerY;
                    if (isWideScreen) {
                        spec.y -= 16;
                    } else if (Display3.width > 128) {
                        spec.y += 16;
                        spec.x += 13;
                    }
                    // During play an opponent's avatar shows only while their discard and taken
                    // rows are empty, so it gives way to cards on the table.
                    if (portrait != null && seat.id != GameMidlet.user.id && discardPiles[i][0] == -1
                            && takenCards[i][0] == -1) {
                        Display3.graphics.drawImage(portrait, seatPos[seatSide[i]].x, seatPos[seatSide[i]].y,
                                seatPos[seatSide[i]].anchor);
                    }
                    // the name of the player on turn blinks
                    int turnIndex = seatIndex(currentTurnId);
                    // Names of other seats are always drawn; the name of the player on turn is
                    // drawn in 14 of every 20 frames, or steadily once the result is shown.
                    if (i != turnIndex || Display3.frameCount % 20 > 5 && i == turnIndex || resultShown) {
                        Display3.graphics.setColor(65280);
                        Fonts.defaultFont.drawString(seat.name, timerSeats[seatSide[i]].x, timerSeats[seatSide[i]].y,
                                timerSeats[seatSide[i]].anchor);
                        Display3.graphics.setColor(16777215);
                    }
                }
            }
        }

        // seconds left in the turn
        int secondsLeft;
        // The countdown shows only while positive and is left out on screens 128 px wide or less.
        if (roomActive && !resultShown && (secondsLeft = turnTimeoutSeconds - elapsedSeconds) > 0) {
            if (isWideScreen) {
                Fonts.getLargeFont().drawString(String.valueOf(secondsLeft), Display3.centerX, Display3.centerY - 30, 17);
            } else if (Display3.width > 128) {
                Fonts.getLargeFont().drawString(String.valueOf(secondsLeft), Display3.centerX, Display3.centerY - 12, 17);
            }
        }
        if (resultShown) {
            // Instant result: the player on turn and, when known, the loser get banners cut from
            // infoImage in 18 px rows at y 72 and 90.
            if (instantWin) {
                int turnIndex;
                if ((turnIndex = seatIndex(currentTurnId)) != -1) {
                    Display3.graphics.drawRegion(ImageAssets.infoImage, 0, 72, 68, 18, 0,
                            highlights[seatSide[turnIndex]].x, highlights[seatSide[turnIndex]].y,
                            highlights[seatSide[turnIndex]].anchor);
                    if (loserIndex != -1) {
                        Display3.graphics.drawRegion(ImageAssets.infoImage, 0, 90, 68, 18, 0,
                                highlights[seatSide[loserIndex]].x, highlights[seatSide[loserIndex]].y,
                                highlights[seatSide[loserIndex]].anchor);
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    Seat seat;
                    // Regular result: y 18 for the winner, 54 for seats scored -2, 36 for the
                    // others; seats without a score get nothing.
                    if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seatScores[i] != -1) {
                        if (i == winnerIndex) {
                            Display3.graphics.drawRegion(ImageAssets.infoImage, 0, 18, 68, 18, 0,
                                    highlights[seatSide[i]].x, highlights[seatSide[i]].y, highlights[seatSide[i]].anchor);
                        } else if (seatScores[i] == -2) {
                            Display3.graphics.drawRegion(ImageAssets.infoImage, 0, 54, 68, 18, 0,
                                    highlights[seatSide[i]].x, highlights[seatSide[i]].y, highlights[seatSide[i]].anchor);
                        } else {
                            Display3.graphics.drawRegion(ImageAssets.infoImage, 0, 36, 68, 18, 0,
                                    highlights[seatSide[i]].x, highlights[seatSide[i]].y, highlights[seatSide[i]].anchor);
                        }
                    }
                }
            }
        }
        // The base class paints after the table so menus and dialogs overlay it; bubbles and money
        // labels are drawn last of all.
        super.paintContent();
        for (int i = 0; i < Bubble.bubbles.size(); i++) {
            ((Bubble) Bubble.bubbles.elementAt(i)).paint();
        }
        if (!FloatingLabel.instances.isEmpty()) {
            FloatingLabel.drawAll();
        }
    }

    // draws the colored mark under a grouped card
    private void drawGroupMark(int meldType, int tileX, int tileY, int iconDir) {
        int iconColor = 0;
        // Group ids three apart share a color, so taken meld 1 and automatic group 4 look alike;
        // ids above 6 fall to color 0.
        switch (meldType) {
            case 1:
            case 4:
                iconColor = colorMeld;
                break;
            case 2:
            case 5:
                iconColor = colorRun;
                break;
            case 3:
            case 6:
                iconColor = colorPair;
                break;
            default:
                break;
        }
        Display3.graphics.setColor(iconColor);
        // Top-side marks on wide screens use a fixed y of 6 and ignore tileY; the other cases
        // place a 7 by 2 bar relative to the card position.
        if (iconDir == 0) {
            if (isWideScreen) {
                Display3.graphics.fillRect(tileX + 27 - 8, 6, 7, 2);
                return;
            }
            Display3.graphics.fillRect(tileX - 13, tileY - 16 + 22, 7, 2);
            return;
        }
        if (isWideScreen) {
            Display3.graphics.fillRect(tileX - 27, tileY - 36 + 18, 7, 2);
            return;
        }
        Display3.graphics.fillRect(tileX - 13 + 1, tileY - 16 + 19, 7, 2);
    }

    // groups adjacent cards of the hand into melds and attaches loose cards to neighbouring groups
    private void groupHand() {
        // Pass one slides a three-card window over slots 0 to 7. It stops the whole pass at the
        // first grouped card in the window or a taken-group card at the window start, and each run
        // or set gets a new id and the scan jumps past it.
        nextGroupId = 3;
        scan:
        for (int i = 0; i < 8 && !isTakenGroup(handSlots[i].group); i++) {
            int[] window = new int[6];
            for (int k = 0; k < 6; k++) {
                window[k] = -1;
            }
            for (int k = 0; k < 3; k++) {
                if (handSlots[i + k].group != 0) {
                    break scan;
                }
                window[k] = handSlots[i + k].value;
            }
            if (isRun(window) || isSet(window)) {
                nextGroupId++;
                for (int k = 0; k < 3; k++) {
                    handSlots[i + k].group = (byte) nextGroupId;
                }
                // Together with the loop increment this skips the three grouped cards.
                i += 2;
            }
        }
        // Pass two attaches each loose card to a neighbouring group it fits. Each side scores the
        // sum of value / 4 + 1 over the group's members and drops to 0 if adding the card breaks
        // the meld; the higher score wins and ties go left.
        for (int i = 0; i < 10; i++) {
            if (!isTakenGroup(handSlots[i].group) && handSlots[i].group == 0 && handSlots[i].value != -1) {
                int countBelow = 0;
                int countAbove = 0;
                // group on the left
                if (i > 0 && handSlots[i - 1].group != 0 && handSlots[i - 1].value != -1) {
                    int[] preview = new int[10];
                    for (int p = 0; p < 10; p++) {
                        if (handSlots[p].group == handSlots[i - 1].group) {
                            preview[p] = handSlots[p].value;
                            countBelow += preview[p] / 4 + 1;
                        } else {
                            preview[p] = -1;
                        }
                    }
                    int[] sorted = sortAsc(preview);
                    // After sorting, the group's members fill the front of the ten cells and the
                    // rest are -1, so cell 9 is free for the loose card.
                    sorted[9] = handSlots[i].value;
                    int[] resorted = sortAsc(sorted);
                    if (!isRun(resorted) && !isSet(resorted)) {
                        countBelow = 0;
                    }
                }
                // group on the right
                if (i < 9 && (i == 0 || i != 0 && handSlots[i + 1].group != handSlots[i - 1].group)
                        && handSlots[i + 1].group != 0 && handSlots[i + 1].value != -1) {
                    int[] preview = new int[10];
                    for (int p = 0; p < 10; p++) {
                        if (handSlots[p].group == handSlots[i + 1].group) {
                            preview[p] = handSlots[p].value;
                            countAbove += preview[p] / 4 + 1;
                        } else {
                            preview[p] = -1;
                        }
                    }
                    int[] sorted = sortAsc(preview);
                    sorted[9] = handSlots[i].value;
                    int[] resorted = sortAsc(sorted);
                    if (!isRun(resorted) && !isSet(resorted)) {
                        countAbove = 0;
                    }
                }
                if (countBelow < countAbove) {
                    handSlots[i].group = handSlots[i + 1].group;
                } else if (countBelow > 0) {
                    handSlots[i].group = handSlots[i - 1].group;
                }
            }
        }
        // Three melds in total (taken plus automatic) offer the meld command.
        if (meldCount + (nextGroupId - 3) == 3) {
            leftCommand = cmdShowMelds;
        }
    }

    // removes the automatic groups from the hand
    private void ungroupHand() {
        // Clears automatic groups from the left and steps nextGroupId back once per distinct
        // group. It stops at the first taken-group card, which leaves that card and everything
        // after it untouched.
        byte lastGroup = 0;
        for (int i = 0; i < 10; i++) {
            if (isTakenGroup(handSlots[i].group)) {
                return;
            }
            if (handSlots[i].group != 0 && lastGroup != handSlots[i].group) {
                lastGroup = handSlots[i].group;
                nextGroupId--;
            }
            handSlots[i].group = 0;
        }
    }

    // whether the group belongs to a meld built with a taken card
    private boolean isTakenGroup(int group) {
        // Entries are filled in order, so the first empty entry ends the search; group 0 never
        // matches a non-zero taken group and yields false.
        for (int i = 0; i < 3; i++) {
            if (currentMeld[i].group == 0) {
                return false;
            }
            if (currentMeld[i].group == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new hand with the dealt cards.
     */
    public final void dealHand(byte timeoutSeconds, Vector cards, int turnId, int nextId) {
        // A full reset clears the previous round before the new hand is filled.
        reset();
        stampTime();
        currentTurnId = turnId;
        discarderId = currentTurnId;
        turnTimeoutSeconds = timeoutSeconds;
        nextPlayerId = nextId;
        roomActive = true;
        // Dealt values are copied into fresh cards; at most ten fit the hand.
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            handSlots[i] = new Card(card.value, true);
        }
        sortTiles(handSlots);
        groupHand();
        // Only the starting player gets the take/draw keys; everyone else waits with no keys.
        if (currentTurnId == GameMidlet.user.id) {
            setTakeDrawKeys();
            return;
        }
        clearKeys();
    }

    // discards the single selected card
    private void sendDiscard() {
        // The held card goes back first so slot indexes match the visible hand.
        dropGrabbed();
        int counter = 0;
        int selected = -1;
        for (int i = 0; i < 10; i++) {
            if (lockedSlots[i] == 0) {
                counter++;
                selected = i;
            }
        }
        if (counter > 1) {
            GameMidlet.showNotice(PropertiesLoader.lookup("110"));
            return;
        }
        if (selected == -1) {
            GameMidlet.showNotice(PropertiesLoader.lookup("111"));
            return;
        }
        boolean ok;
        // A grouped card must be removable from its group; canLockTile may also ungroup the cards
        // it leaves behind.
        if (handSlots[selected].group != 0 && !canLockTile(selected)) {
            GameMidlet.showNotice(PropertiesLoader.lookup("112"));
            ok = false;
        } else {
            ok = true;
        }
        if (!ok) {
            return;
        }

        clearKeys();
        setWaitKey();
        GameCommands.getInstance();
        // The card stays in the hand; update() removes it when the discard animation lands.
        GameCommands.sendMove(handSlots[selected].value);
        busy = true;
    }

    /**
     * A player discarded a card.
     */
    public final void onDiscard(int nextTurnId, int discarder, int card, byte slot) {
        // Any held card is put back and the keys are cleared before the animation starts.
        dropGrabbed();
        clearKeys();
        stampTime();
        int fromSeat;
        // Discards from an unknown seat are ignored after that cleanup.
        if ((fromSeat = seatIndex(discarder)) == -1) {
            return;
        }
        sourceTile.x = seatPos[seatSide[fromSeat]].x;
        // The local player's discard starts from its hand position at the cursor instead of the
        // avatar.
        if (discarder == GameMidlet.user.id) {
            if (grabbedTile.value != -1) {
                handSlots[cursorPos] = grabbedTile;
                grabbedTile = new Card((byte) -1, true);
            }
            sourceTile.x = dealFrom.x + cursorPos * seatSize;
        }
        if (nextTurnId == GameMidlet.user.id) {
            // The next local player gets take/draw while its own pile is not full; firstFree
            // returns -1 once all four cells are filled, and then no keys are set here.
            if (firstFree(discardPiles[localIndex]) != -1 && firstFree(discardPiles[localIndex]) <= 3) {
                setTakeDrawKeys();
            }
            ungroupHand();
            groupHand();
        }
        sourceTile.y = seatPos[seatSide[fromSeat]].y;
        lastDiscard = card;
        currentTurnId = nextTurnId;
        discarderId = discarder;
        // The server names the pile cell, so update() writes the landing card there.
        discardIndex[fromSeat] = slot;
        isMoving = true;
        discardCounts[fromSeat]++;
    }

    public final void setTurn(int turnId, int nextId) {
        // Unknown players are ignored, without changing the timer or the keys.
        if (seatIndex(turnId) == -1) {
            return;
        }
        currentTurnId = turnId;
        nextPlayerId = nextId;
        if (turnId == GameMidlet.user.id) {
            setTakeDrawKeys();
        }
        stampTime();
    }

    // sends the grouped hand, groups separated by -1
    private void sendShowMelds() {
        // Only the player on turn may lay melds.
        if (GameMidlet.user.id != currentTurnId) {
            GameMidlet.showNotice(PropertiesLoader.lookup("113"));
            return;
        }
        dropGrabbed();
        clearKeys();
        setWaitKey();
        GameCommands.getInstance();
        byte prevGroup = -1;
        Vector args = new Vector();
        // Grouped values go in slot order, with a -1 at each change of group and after each group
        // followed by an ungrouped card. Example: group A B C, a loose card, then group D E F, and
        // a last loose card give A B C -1 D E F -1.
        for (int idx = 0; idx < handSlots.length; idx++) {
            if (handSlots[idx].group != 0) {
                if (handSlots[idx].group != prevGroup && prevGroup != -1) {
                    args.addElement(new Byte((byte) -1));
                }
                prevGroup = handSlots[idx].group;
                args.addElement(new Byte(handSlots[idx].value));
            } else if (prevGroup != -1) {
                args.addElement(new Byte((byte) -1));
                prevGroup = -1;
            }
        }
        ArgReader argReader = new ArgReader(args);
        Message msg = new Message();
        msg.put("ns", "v.c");
        // Action 45 with the byte list as s.
        msg.put("a", new Integer(45));
        msg.put("s", argReader);
        GameMidlet.engine.send(msg);
        busy = true;
    }

    private void clearSelection() {
        for (int i = 0; i < lockedSlots.length; i++) {
            lockedSlots[i] = -1;
        }
    }

    /**
     * A player laid down melds.
     */
    public final void onMeldsShown(boolean accepted, int[] meld, boolean instant, int userId) {
        int index = seatIndex(userId);
        // A refused meld only warns the player who sent it.
        if (!accepted) {
            if (GameMidlet.user.id == userId) {
                GameMidlet.showWarning(PropertiesLoader.lookup("114"), true);
            }
            return;
        }
        clearSelection();
        instantWin = instant;
        // Finds where the new meld starts: 0 for an empty row, otherwise the cell after the first
        // -1 that follows a filled cell. Example: [a, b, c, -1, -1, ...] gives 4, keeping one -1
        // as separator.
        int freeSlot = 1;
        for (int i = 0; i < meldedTiles[index].length; i++) {
            if (meldedTiles[index][i] == -1) {
                if (freeSlot == 1) {
                    freeSlot = i;
                    break;
                }
                freeSlot = 1;
            } else {
                freeSlot = 0;
            }
        }

        if (meld != null) {
            // Copies meld[i - start] into cell i for i from the start up to meld.length - 1; -1
            // entries leave their cell as it is.
            for (int i = freeSlot; i < meld.length; i++) {
                if (meld[i - freeSlot] != -1) {
                    meldedTiles[index][i] = meld[i - freeSlot];
                }
            }
        }
        // remove the laid cards from the own hand
        if (GameMidlet.user.id == userId) {
            // The own laid cards leave the hand by value, and the remaining hand is sorted with
            // the empties moved to the end.
            meldsLaid = true;
            handBackup = handSlots;
            for (int idx = 0; idx < 10; idx++) {
                if (meld != null) {
                    for (int j = 0; j < meld.length; j++) {
                        if (handSlots[idx].value == meld[j]) {
                            clearSlot(idx);
                            break;
                        }
                    }
                }
            }
            setDiscardKey();
            handSlots = sortTiles(handSlots);
            // If the cursor now points at an empty slot it moves to the last card.
            if (handSlots[cursorPos].value == -1) {
                cursorPos = freeSlot() - 1;
            }
        }
        if (instantWin) {
            showResultView();
        }
        // The count is rebuilt from the row so the paint loops can center it.
        meldedCounts[index] = 0;
        for (int i = 0; i < meldedTiles[index].length; i++) {
            if (meldedTiles[index][i] != -1) {
                meldedCounts[index]++;
            }
        }
        busy = false;
    }

    private void showResultView() {
        // Ready flags of every seat and of the user are cleared, so a new round needs everyone to
        // mark ready again.
        resultShown = true;
        spectating = false;
        busy = false;
        leftCommand = cmdCloseResult;
        rightCommand = null;
        spectating = false;
        for (int idx = 0; idx < 4; idx++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(idx)) != null) {
                seat.ready = false;
            }
        }
        GameMidlet.user.ready = false;
    }

    /**
     * Shows the round result; the lowest non-negative score wins.
     */
    public final void showResults(int[] scores, int[][] revealed) {
        // Ties keep the earlier seat. Example: scores {12, -1, 5, 5} make seat 2 the winner.
        int lowestScore = 1000;
        for (int i = 0; i < 4; i++) {
            if (scores[i] >= 0 && scores[i] < lowestScore) {
                lowestScore = scores[i];
                winnerIndex = i;
            }
            seatScores[i] = scores[i];
        }
        // The revealed array is taken as given and the counts come from each row's first -1.
        revealedTiles = revealed;
        for (int i = 0; i < 4; i++) {
            revealedCounts[i] = (byte) firstFree(revealed[i]);
        }
        showResultView();
    }

    public final void showLocalWin() {
        // Also sets roomActive, so the result view is drawn even if the round state was not
        // active.
        winnerIndex = localIndex;
        roomActive = true;
        showResultView();
    }

    public final void showInstantWin(int winner) {
        winnerIndex = seatIndex(winner);
        instantWin = true;
        // The loser is the seat of the last discarder.
        loserIndex = seatIndex(discarderId);
        showResultView();
    }

    // checks whether the card in the slot may leave its group without breaking a meld
    private boolean canLockTile(int idx) {
        // Checks whether the card at idx can leave its group. Outside taken melds the answer is
        // always true, but a group that no longer forms a run or set without the card is
        // dissolved.
        int matchingMeld = -1;
        for (int i = 0; i < 3; i++) {
            if (currentMeld[i].group != 0 && currentMeld[i].group == handSlots[idx].group) {
                matchingMeld = i;
                break;
            }
        }
        if (matchingMeld == -1) {
            if (handSlots[idx].group != 0) {
                int[] tiles = new int[10];
                for (int i = 0; i < 10; i++) {
                    if (handSlots[i].group == handSlots[idx].group && lockedSlots[i] == -1 && i != idx) {
                        tiles[i] = handSlots[i].value;
                    } else {
                        tiles[i] = -1;
                    }
                }
                int[] sorted = sortAsc(tiles);
                if (!isRun(sorted) && !isSet(sorted)) {
                    for (int i = 0; i < 10; i++) {
                        if (i != idx && handSlots[i].group == handSlots[idx].group) {
                            handSlots[i].group = 0;
                        }
                    }
                    handSlots[idx].group = 0;
                }
            }
            return true;
        }
        // For a taken meld the other unselected members are sorted, and the leading chain is
        // measured: each next card has the same rank or the next rank in the same suit.
        int[] reTiles = new int[10];
        for (int i = 0; i < 10; i++) {
            if (handSlots[i].group == currentMeld[matchingMeld].group && lockedSlots[i] == -1 && i != idx) {
                reTiles[i] = handSlots[i].value;
            } else {
                reTiles[i] = -1;
            }
        }
        int[] sorted = sortAsc(reTiles);
        int takenPos = -1;
        int seqEnd = 0;
        for (int i = 0; i < 10; i++) {
            if (sorted[i] == currentMeld[matchingMeld].value) {
                takenPos = i;
            }
        }
        for (int i = 0; i < 9 && sorted[i + 1] != -1 && (sorted[i + 1] / 4 == sorted[i] / 4
                || sorted[i + 1] / 4 - sorted[i] / 4 == 1 && sorted[i] % 4 == sorted[i + 1] % 4); i++) {
            seqEnd = i + 1;
        }
        // A chain of three or more that does not reach the taken card would cut the taken card
        // off, so the move is refused.
        if (takenPos > seqEnd && seqEnd > 1) {
            return false;
        }
        // Otherwise the chain stays and the cards after it lose their group. Example: remaining
        // [8, 12, 16] are one suit with ranks 2, 3, 4, so seqEnd is 2 and nothing is ungrouped.
        if (seqEnd > 1) {
            for (int i = seqEnd + 1; i < 10; i++) {
                for (int j = 0; j < 10; j++) {
                    if (sorted[i] == handSlots[j].value) {
                        handSlots[j].group = 0;
                    }
                }
            }
            return true;
        }
        // With a chain of at most two, those cards are split off and the rest must still be a run
        // or set; if so the split-off cards lose their group.
        int[] mightBeSet = new int[3];
        for (int i = 0; i < 3; i++) {
            mightBeSet[i] = -1;
        }
        for (int i = 0; i <= seqEnd; i++) {
            mightBeSet[i] = sorted[i];
            sorted[i] = -1;
        }
        int[] rest = sortAsc(sorted);
        if (!isRun(rest) && !isSet(rest)) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                if (mightBeSet[i] == handSlots[j].value) {
                    handSlots[j].group = 0;
                }
            }
        }
        return true;
    }

    // takes the last discard together with the selected cards
    private void sendTake() {
        dropGrabbed();
        // Selected cards fill declareTiles in slot order; a sixth selected card is refused with a
        // notice.
        for (int idx = 0; idx < declareTiles.length; idx++) {
            declareTiles[idx] = -1;
        }
        int count = 0;
        for (int i = 0; i < 10; i++) {
            if (lockedSlots[i] == 0) {
                if (count == 5) {
                    GameMidlet.showNotice(PropertiesLoader.lookup("115"));
                    return;
                }
                declareTiles[count] = handSlots[i].value;
                count++;
            }
        }
        // At least two hand cards are needed besides the discard.
        if (count < 2) {
            GameMidlet.showNotice(PropertiesLoader.lookup("255"));
            return;
        }
        int[] meldArr = new int[6];
        for (int i = 0; i < 5; i++) {
            if (declareTiles[i] != -1) {
                meldArr[i] = declareTiles[i];
            } else {
                meldArr[i] = -1;
            }
        }
        // The discard fills cell 5 so the meld check sees up to six cards.
        meldArr[5] = lastDiscard;
        int declareType = -1;
        // isRun sorts meldArr in place before isSet runs. The set test comes second, so a
        // combination passing both is declared as type 0.
        if (isRun(meldArr)) {
            declareType = 1;
        }
        if (isSet(meldArr)) {
            declareType = 0;
        }
        if (declareType == -1) {
            GameMidlet.showNotice(PropertiesLoader.lookup("114"));
            return;
        }
        // Every declared card that is found in the hand must be removable from its current group;
        // the discard itself is not in the hand and is skipped.
        for (int i = 0; i < meldArr.length; i++) {
            if (meldArr[i] != -1) {
                for (int j = 0; j < 10; j++) {
                    if (meldArr[i] == handSlots[j].value) {
                        if (!canLockTile(j)) {
                            GameMidlet.showNotice(PropertiesLoader.lookup("114"));
                            return;
                        }
                        break;
                    }
                }
            }
        }
        clearKeys();
        setWaitKey();
        GameCommands.getInstance();
        Vector stringArray = new Vector();
        // All five cells are sent, -1 padding included.
        for (int j = 0; j < declareTiles.length; j++) {
            stringArray.addElement(new Integer(declareTiles[j]));
        }
        ArgReader reader = new ArgReader(stringArray);
        Message message = new Message();
        message.put("ns", "v.c");
        // Action 44 with the declared values as s and the meld type as t.
        message.put("a", new Integer(44));
        message.put("s", reader);
        message.put("t", new Integer(declareType));
        GameMidlet.engine.send(message);
        busy = true;
    }

    /**
     * Result of taking the last discard.
     */
    public final void onTakeResult(boolean accepted, int tileCount, int nextId, byte slot) {
        int turnSeat;
        if ((turnSeat = seatIndex(currentTurnId)) == -1) {
            return;
        }
        // On success the taken card flies from the discarder's avatar to the player on turn.
        if (accepted) {
            takingCard = true;
            takenCard = new Card((byte) lastDiscard, true);
            int fromSeat = seatIndex(discarderId);
            if (fromSeat != -1) {
                takenCard.x = seatPos[seatSide[fromSeat]].x;
                takenCard.y = seatPos[seatSide[fromSeat]].y;
            }
            // removes the card from the discard pile
            int lastSeat = seatIndex(discarderId);
            if (lastSeat != -1) {
                // The discard is cleared from the discarder's pile. If the next player sits
                // elsewhere, that seat's card at its pile index moves into the freed cell, and the
                // next seat's cell is emptied. The server then supplies the next player and that
                // seat's new pile index.
                discardPiles[lastSeat][discardIndex[lastSeat]] = -1;
                int nextSeat = seatIndex(nextPlayerId);
                if (lastSeat != nextSeat) {
                    discardPiles[lastSeat][discardIndex[lastSeat]] = discardPiles[nextSeat][discardIndex[nextSeat]];
                }
                discardPiles[nextSeat][discardIndex[nextSeat]] = -1;
                nextPlayerId = nextId;
                discardIndex[nextSeat] = slot;
                discardCounts[turnSeat] = discardIndex[turnSeat];
                discardCounts[nextSeat] = discardIndex[nextSeat];
            }
            takenCounts[turnSeat]++;
            // For the local taker the new meld count is the group id of the new meld.
            if (currentTurnId == GameMidlet.user.id) {
                meldCount++;
                if (firstFree(discardPiles[localIndex]) == 3) {
                    setShowMeldsKey();
                } else {
                    setDiscardKey();
                }
                // moves the selected cards to the end of the hand as a new group
                for (int idx = tileCount - 1; idx >= 0; idx--) {
                    for (int i = 0; i < 10; i++) {
                        if (handSlots[i].value == declareTiles[idx]) {
                            handSlots[i].group = (byte) meldCount;
                            handSlots[freeSlot()] = handSlots[i];
                            removeTile(i);
                        }
                    }
                }
                // The taken card joins them at the end and is recorded in currentMeld, which
                // protects the whole group from automatic regrouping.
                int actionFreeSlot = freeSlot();
                handSlots[actionFreeSlot] = new Card((byte) lastDiscard, true);
                handSlots[actionFreeSlot].group = (byte) meldCount;
                for (int k = 0; k < 3; k++) {
                    if (currentMeld[k].value == -1) {
                        currentMeld[k] = handSlots[actionFreeSlot];
                        break;
                    }
                }
                ungroupHand();
                groupHand();
            }
            // Every client appends the card to the taker's taken row.
            takenCards[turnSeat][firstFree(takenCards[turnSeat])] = lastDiscard;
            clearSelection();
            busy = false;
            return;
        }
        // On refusal, only the local player on turn is warned and gets the take/draw keys back.
        busy = false;
        if (currentTurnId == GameMidlet.user.id) {
            GameMidlet.showNotice(PropertiesLoader.lookup("114"));
            setTakeDrawKeys();
        }
    }

    private void sendDraw() {
        dropGrabbed();
        clearKeys();
        setWaitKey();
        GameCommands.getInstance();
        Message msg = new Message();
        msg.put("ns", "v.c");
        // Action 50 with no arguments; the answer arrives through onCardDrawn.
        msg.put("a", new Integer(50));
        GameMidlet.engine.send(msg);
        busy = true;
    }

    // number of cards in the hand, including the grabbed one
    private byte countTiles() {
        byte count = 0;
        for (int idx = 0; idx < 10; idx++) {
            if (handSlots[idx] != null && handSlots[idx].value != -1) {
                count++;
            }
        }
        if (grabbedTile.value != -1) {
            count++;
        }
        return count;
    }

    /**
     * A card was drawn; finds its slot and starts the animation.
     */
    public final void onCardDrawn(int tileId) {
        // The insertion point is the first empty slot, the first card with a higher value, or the
        // first card of a taken group, so taken melds stay at the end. Example: values [3, 7, 20,
        // -1, ...] and a drawn 10 give slot 2, with 20 shifted to slot 3.
        int insertPos = -1;
        for (int k = 0; k < 10; k++) {
            if (handSlots[k].value == -1) {
                insertPos = k;
                break;
            } else if (handSlots[k].value > tileId) {
                for (int idx = 9; idx > k; idx--) {
                    handSlots[idx] = handSlots[idx - 1];
                }
                insertPos = k;
                break;
            } else if (isTakenGroup(handSlots[k].group)) {
                for (int idx = 9; idx > k; idx--) {
                    handSlots[idx] = handSlots[idx - 1];
                }
                insertPos = k;
                break;
            }
        }
        // The card is stored only when its animation lands in update().
        drawInsertSlot = insertPos;
        drawingTile = true;
        drawnCard = new Card((byte) tileId, true);
    }

    /**
     * A card was added to the laid melds of the player on turn.
     */
    public final void onCardAdded(boolean accepted, byte tile) {
        int turnSeat;
        if ((turnSeat = seatIndex(currentTurnId)) == -1) {
            return;
        }
        // A refused addition changes nothing.
        if (accepted) {
            if (GameMidlet.user.id == currentTurnId) {
                // The local player on turn loses the added card from the hand, searching up to the
                // first empty slot.
                for (int idx = 0; idx < 10 && handSlots[idx].value != -1; idx++) {
                    if (tile == handSlots[idx].value) {
                        clearSlot(idx);
                        break;
                    }
                }
            }
            int idxInCandidate = 0;
            int[] candidate = new int[6];
            for (int i = 0; i < 6; i++) {
                candidate[i] = -1;
            }
            // melds are separated by -1; insert the card after the first meld it fits
            for (int i = 0; i < meldedTiles[turnSeat].length; i++) {
                if (meldedTiles[turnSeat][i] == -1) {
                    idxInCandidate = 0;
                    candidate[5] = tile;
                    sortAsc(candidate);
                    if (isRun(candidate) || isSet(candidate)) {
                        for (int j = 11; j > i; j--) {
                            if (j - 1 >= 0) {
                                meldedTiles[turnSeat][j] = meldedTiles[turnSeat][j - 1];
                            }
                        }
                        meldedTiles[turnSeat][i] = tile;
                        break;
                    }
                    for (int j = 0; j < 6; j++) {
                        candidate[j] = -1;
                    }
                } else {
                    candidate[idxInCandidate] = meldedTiles[turnSeat][i];
                    idxInCandidate++;
                }
            }
        }
    }

    // first empty hand slot, skipping the cursor while a card is grabbed
    private int freeSlot() {
        for (int i = 0; i < 10; i++) {
            // While a card is held, the cursor's empty slot is its gap and is skipped. Example:
            // eight cards with the gap at the cursor on slot 3 and the rest packed to slot 8 give
            // 9.
            if ((grabbedTile.value == -1 || i != cursorPos) && handSlots[i].value == -1) {
                return i;
            }
        }
        return -1;
    }

    private static int firstFree(int[] array) {
        // Returns -1 when the row has no empty cell.
        for (int i = 0; i < array.length; i++) {
            if (array[i] == -1) {
                return i;
            }
        }
        return -1;
    }

    // host starts the match when all other players are ready
    private void startMatch() {
        int readyCount = 0;
        int notReadyCount = 0;
        // The host needs at least five times the bet, e.g. a bet of 1000 needs 5000.
        if (GameMidlet.user.getMoney() < minStack * 5L) {
            GameMidlet.showNotice(PropertiesLoader.lookup("116"));
            return;
        }
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            // Only other occupied seats count; the match needs at least one of them and all of
            // them ready.
            if ((seat = (Seat) seats.elementAt(i)).id != GameMidlet.user.id && seat.id != -1) {
                if (seat.ready) {
                    readyCount++;
                } else {
                    notReadyCount++;
                }
            }
        }
        if (readyCount != 0 && notReadyCount <= 0) {
            if (minStack > GameMidlet.user.getMoney()) {
                GameMidlet.showNotice(PropertiesLoader.lookup("051"));
                return;
            }
            setWaitKey();
            GameMidlet.engine.startGame();
            return;
        }
        GameMidlet.showNotice(PropertiesLoader.lookup("256"));
    }

    private void showSeatMenu() {
        Vector opponentsMenu = new Vector();
        for (int idx = 0; idx < seats.size(); idx++) {
            Seat pSeat;
            if ((pSeat = (Seat) seats.elementAt(idx)).id != GameMidlet.user.id && pSeat.id != -1) {
                // One entry per other occupied seat, each bound to that seat.
                opponentsMenu.addElement(new Command2(pSeat.getName(), new ItemUseCallback(this, pSeat)));
            }
        }
        showMenu(opponentsMenu, 0);
    }

    private void leaveRoom() {
        // Local state is cleared before leaving. The zone's board list is reopened when a room was
        // selected on it, otherwise the screen is popped.
        restart();
        GameMidlet.showLoading(true);
        GameMidlet.engine.leaveRoom();
        if (BoardListScreen.selectedRoom == null) {
            MenuScreen.popScreen(null);
            return;
        }
        GameMidlet.engine.openBoard(zoneId);
    }

    private void showHostSeatMenu() {
        Vector opponentsMenu = new Vector();
        for (int idx = 0; idx < seats.size(); idx++) {
            Seat pSeat;
            if ((pSeat = (Seat) seats.elementAt(idx)).id != GameMidlet.user.id && pSeat.id != -1) {
                opponentsMenu.addElement(new Command2(pSeat.getName(), new ItemClearAction(this, pSeat)));
            }
        }
        showMenu(opponentsMenu, 0);
    }

    // shows the own chat text and sends it
    public final void onText(String text) {
        // The own text shows at once as a bubble on the local seat and is then sent.
        showBubble(GameMidlet.user.id, text);
        GameMidlet.engine.sendChat(text);
    }

    public final void showBubble(int userId, String text) {
        int seatIdx;
        // Unknown users get no bubble.
        if ((seatIdx = seatIndex(userId)) == -1) {
            return;
        }
        int orientation = 0;
        // Bubble orientation from the screen side: top 2, left 3, bottom 0, right 1.
        switch (seatSide[seatIdx]) {
            case 0:
                orientation = 2;
                break;
            case 1:
                orientation = 3;
                break;
            case 2:
                orientation = 0;
                break;
            case 3:
                orientation = 1;
                break;
            default:
                break;
        }
        Bubble bubble = new Bubble();
        bubble.setText(text);
        bubble.layout(40, orientation);
    }

    // a player left the room
    public final void removePlayer(int userId) {
        for (int idx = 0; idx < seats.size(); idx++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(idx)).id == userId) {
                // The seat is kept but marked empty, and its card rows are blanked so the paint
                // loops skip it.
                seat.id = -1;
                seat.setName("");
                seat.setMoney(0);
                seat.ready = false;
                for (int j = 0; j < 4; j++) {
                    discardPiles[idx][j] = -1;
                }
                for (int j = 0; j < 3; j++) {
                    takenCards[idx][j] = -1;
                }
                for (int j = 0; j < meldedTiles[idx].length; j++) {
                    meldedTiles[idx][j] = -1;
                }
                for (int j = 0; j < revealedTiles[idx].length; j++) {
                    revealedTiles[idx][j] = -1;
                }
            }
        }
    }

    public final void setupRound(byte zoneId, byte tableId, int hostId, int minStack, Vector players) {
        this.zoneId = zoneId;
        this.tableId = tableId;
        this.minStack = minStack;
        if (isWideScreen) {
            // Wide screens use a longer bet text with an extra prefix and suffix; narrow screens
            // use the number with one suffix.
            betText = new StringBuffer().append(PropertiesLoader.lookup("076")).append(TextUtil.formatThousands(this.minStack))
                    .append(" ").append(PropertiesLoader.lookup("036")).toString();
        } else {
            betText = new StringBuffer().append(TextUtil.formatThousands(this.minStack))
                    .append(PropertiesLoader.lookup("071")).toString();
        }
        this.seats = players;
        // Marks the host seat ready before the local seat is looked up.
        setHost(hostId);
        for (int i = 0; i < players.size(); i++) {
            // The local seat decides the screen rotation; layoutSeats must run once localIndex is
            // known.
            if (((Seat) players.elementAt(i)).id == GameMidlet.user.id) {
                localIndex = i;
                layoutSeats();
                break;
            }
        }
        // Entering a table always starts not ready, with no cooldown.
        GameMidlet.user.ready = false;
        readyCooldown = 0;
    }

    public final void setHost(int hostId) {
        this.hostId = hostId;
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(i)).id == this.hostId) {
                // The host is always marked ready, so paintContent shows the host badge instead of
                // a ready mark.
                seat.ready = true;
            }
        }
    }

    public final void setReady(int userId, boolean ready) {
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(i)).id == userId) {
                // The local user's flag is mirrored so update() can pick the ready label.
                seat.ready = ready;
                ((Seat) seats.elementAt(i)).ready = ready;
                if (userId == GameMidlet.user.id) {
                    GameMidlet.user.ready = ready;
                }
            }
        }
    }

    public final void setBet(int amount) {
        // The same five-times-bet money rule as for ready and start.
        if (GameMidlet.user.getMoney() < amount * 5L) {
            GameMidlet.showNotice(PropertiesLoader.lookup("116"));
            return;
        }
        minStack = amount;
        if (isWideScreen) {
            betText = new StringBuffer().append(PropertiesLoader.lookup("076")).append(TextUtil.formatThousands(minStack))
                    .append(" ").append(PropertiesLoader.lookup("036")).toString();
        } else {
            betText = new StringBuffer().append(TextUtil.formatThousands(minStack))
                    .append(PropertiesLoader.lookup("071")).toString();
        }
        // A new bet clears every ready flag, so all players must mark ready again.
        for (int i = 0; i < seats.size(); i++) {
            ((Seat) seats.elementAt(i)).ready = false;
        }
        GameMidlet.user.ready = false;
    }

    private int seatIndex(int userId) {
        // Scans exactly four seats; -1 means the id is not seated.
        for (int i = 0; i < 4; i++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(i)).id == userId) {
                return i;
            }
        }
        return -1;
    }

    // sorts ascending in place, -1 entries go to the end
    private static int[] sortAsc(int[] values) {
        // Exchange sort in place that treats -1 as larger than any value. Example: [5, -1, 2]
        // becomes [2, 5, -1]. The same array is returned, so callers that pass a buffer see it
        // sorted.
        for (int i = 0; i < values.length - 1; i++) {
            for (int j = i + 1; j < values.length; j++) {
                int buf;
                if (values[j] != -1 && ((buf = values[i]) > values[j] || buf == -1)) {
                    values[i] = values[j];
                    values[j] = buf;
                }
            }
        }
        return values;
    }

    // sorts cards by value in place, empty cards go to the end
    private static Card[] sortTiles(Card[] cards) {
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                Card buf;
                // Same ordering for cards, with empty cards moved to the end; the array is
                // reordered in place.
                if (cards[j].value != -1 && ((buf = cards[i]).value > cards[j].value || buf.value == -1)) {
                    cards[i] = cards[j];
                    cards[j] = buf;
                }
            }
        }
        return cards;
    }

    // at least three consecutive ranks of one suit (card = rank * 4 + suit)
    private boolean isRun(int[] values) {
        // Sorts the caller's array in place. Each neighbouring pair must differ, be one rank apart
        // and share a suit, and at least two pairs (three cards) are needed. Example: 9, 13, 17
        // are ranks 2, 3, 4 of suit 1 and pass; one or two cards fail.
        int[] sorted = sortAsc(values);
        int groupSize = 0;
        for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
            if (sorted[i] - sorted[i + 1] == 0 || sorted[i + 1] / 4 - sorted[i] / 4 != 1
                    || sorted[i] % 4 - sorted[i + 1] % 4 != 0) {
                return false;
            }
            groupSize++;
        }
        if (groupSize > 1) {
            return true;
        }
        return false;
    }

    // at least three different cards of one rank
    private boolean isSet(int[] values) {
        // Also sorts the caller's array. All cards must share value / 4 and differ in value, with
        // at least three cards.
        int[] sorted = sortAsc(values);
        int groupSize = 0;
        for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
            if (sorted[i] / 4 - sorted[i + 1] / 4 != 0 || sorted[i] - sorted[i + 1] == 0) {
                return false;
            }
            groupSize++;
        }
        if (groupSize > 1) {
            return true;
        }
        return false;
    }

    /**
     * Joins a running game as a spectator.
     */
    public final void spectate(int timeout, int turnId, int discarder, int[][] piles, int[][] taken, int nextId) {
        // Spectators keep an empty hand and get no keys, since the hand controls are off while
        // spectating.
        reset();
        spectating = true;
        stampTime();
        // The server's pile and taken arrays are used directly as the table state.
        discardPiles = piles;
        takenCards = taken;
        turnTimeoutSeconds = timeout;
        currentTurnId = turnId;
        discarderId = discarder;
        nextPlayerId = nextId;
        roomActive = true;
        // The local seat's discard and taken rows are blanked.
        for (int i = 0; i < 4; i++) {
            discardPiles[localIndex][i] = -1;
        }
        for (int i = 0; i < 3; i++) {
            takenCards[localIndex][i] = -1;
        }
        for (int i = 0; i < meldedTiles.length; i++) {
            meldedTiles[localIndex][i] = -1;
        }
        for (int i = 0; i < revealedTiles.length; i++) {
            revealedTiles[localIndex][i] = -1;
        }
    }

    // changes a player's money and shows the difference next to the seat
    public final void updateMoney(int userId, int delta, String text) {
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(i)) != null && seat.id != -1 && seat.id == userId) {
                seat.addMoney(delta);
                // A zero change only shows the text bubble; otherwise a signed floating label is
                // spawned, e.g. +500 or -200.
                if (delta != 0) {
                    String sign = "";
                    if (delta > 0) {
                        sign = new StringBuffer().append(sign).append("+").toString();
                    }
                    String label = new StringBuffer().append(sign).append(delta).toString();
                    int seatIdx = seatIndex(seat.id);
                    int labelY;
                    int labelX;
                    int direction;
                    switch (seatSide[seatIdx]) {
                        case 0:
                            direction = 1;
                            // frameCount adds a jitter of 0 to 15 px (0 to 50 px sideways at the
                            // bottom), so labels spawned in quick succession don't fully overlap;
                            // the top side floats with direction 1, the others with -1.
                            labelY = 20 + 5 * (Display3.frameCount % 4);
                            labelX = Display3.centerX;
                            break;
                        case 1:
                            direction = -1;
                            labelY = Display3.centerY - 50 + 5 * (Display3.frameCount % 4);
                            labelX = 30;
                            break;
                        case 2:
                            labelY = Display3.height - 100 + 5 * (Display3.frameCount % 4);
                            labelX = Display3.centerX - 30 + 10 * (Display3.frameCount % 6);
                            direction = -1;
                            break;
                        case 3:
                            direction = -1;
                            labelY = Display3.centerY - 50 + 5 * (Display3.frameCount % 4);
                            labelX = Display3.width - 30;
                            break;
                        default:
                            direction = 0;
                            labelY = Display3.centerY - 60;
                            labelX = Display3.centerX;
                            break;
                    }
                    FloatingLabel.spawn(label, labelX, labelY, direction);
                }
                // Every match shows the text as a bubble at that seat.
                showBubble(seat.id, text);
            }
        }
    }

    /**
     * Selects the touched hand card; a touch on the content area toggles the text field.
     */
    public final void pointerPressed(int mx, int my) {
        super.pointerPressed(mx, my);
        // No hand interaction while a request is outstanding.
        if (busy) {
            return;
        }
        dragAnchorX = mx;
        pressStartX = mx;
        int hit = -1;
        // Touches above the soft-key bar are tested against the cards, scanning from slot 9 down
        // so the card lying on top of an overlap wins. The hit box is 55 by 73 px around the card
        // position.
        if (my < Display3.height - Layout.barHeight) {
            int i = handSlots.length;
            while (--i >= 0) {
                if (mx >= handSlots[i].x - 27 && mx < handSlots[i].x - 27 + 55 && my > handSlots[i].y - 36
                        && my < handSlots[i].y - 36 + 73) {
                    hit = i;
                    break;
                }
            }
            int lastSlot;
            if ((lastSlot = freeSlot()) == -1) {
                lastSlot = 9;
            } else {
                lastSlot--;
            }
            // Only occupied slots can be hit; with a card held, the gap moves from the cursor to
            // the touched slot.
            if (hit >= 0 && hit <= lastSlot) {
                if (grabbedTile.value != -1) {
                    removeTile(cursorPos);
                    insertTile(hit);
                }
                cursorPos = hit;
                if (pressX == 0) {
                    pressX = mx;
                }
            }
            return;
        }
        // Touches in the text box area below the hand row toggle the text field's focus.
        if (my > Display3.boxTop && my < Display3.boxBottom && mx > Display3.boxLeft
                && mx < Display3.boxRight && textField != null) {
            textField.focused = !textField.focused;
        }
    }

    /**
     * Drops a dragged card or toggles the selection of the card under the cursor.
     */
    public final void pointerReleased(int x, int y) {
        if (busy) {
            super.pointerReleased(x, y);
            return;
        }
        super.pointerReleased(x, y);
        // The end of a drag drops any held card at the cursor.
        if (dragging) {
            dragging = false;
            if (grabbedTile.value != -1) {
                commitGrab();
            }
        } else if (lockedSlots[cursorPos] == -1) {
            if (grabbedTile.value != -1) {
                commitGrab();
            } else {
                lockedSlots[cursorPos] = 0;
            }
        } else {
            lockedSlots[cursorPos] = -1;
        }
        pressX = 0;
    }

    /**
     * Grabs the card under the cursor once dragged far enough and moves it along.
     */
    public final void pointerDragged(int x, int y) {
        if (busy) {
            return;
        }
        // A drag starts once the pointer moves more than half a seatSize from the press, e.g. 11
        // px with seatSize 20, and lifts the cursor card as the held card.
        if (!dragging && Math.abs(x - pressStartX) > seatSize >> 1) {
            dragging = true;
            lockedSlots[cursorPos] = -1;
            if (grabbedTile.value == -1) {
                grabbedTile = handSlots[cursorPos];
                clearSlot(cursorPos);
                grabbedFromSlot = cursorPos;
            }
        }
        // Each further seatSize of movement since the last step moves the cursor one slot and
        // shifts the gap with it; moving left stops at slot 0 without wrapping.
        if (x < pressStartX) {
            if (cursorPos > 0 && dragAnchorX - x > seatSize) {
                if (grabbedTile.value != -1) {
                    if (cursorPos > 0) {
                        handSlots[cursorPos] = handSlots[cursorPos - 1];
                        clearSlot(cursorPos - 1);
                    } else {
                        removeTile(0);
                    }
                }
                cursorPos--;
                dragAnchorX = x;
            }
            return;
        }
        if (x > pressStartX) {
            int maxSlot;
            if ((maxSlot = freeSlot()) == -1) {
                maxSlot = 9;
            } else {
                maxSlot--;
            }
            // Moving right stops at the last occupied slot.
            if (cursorPos < maxSlot && x - dragAnchorX > seatSize) {
                if (grabbedTile.value != -1) {
                    if (cursorPos < maxSlot) {
                        handSlots[cursorPos] = handSlots[cursorPos + 1];
                        clearSlot(cursorPos + 1);
                    } else {
                        insertTile(0);
                    }
                }
                cursorPos++;
                dragAnchorX = x;
            }
        }
    }

    public final void onShow() {
        super.onShow();
        // The banner image used for results is loaded while the screen is shown and released when
        // it hides.
        ImageAssets.loadInfoImage();
    }

    public final void onHide() {
        ImageAssets.releaseInfoImage();
    }

    /**
     * Handles the menu commands of the table.
     */
    public final void handle(Object o) {
        Command2 cmd;
        // Commands are matched by identity, because several share a label.
        if ((cmd = (Command2) ((Object[]) o)[0]) == cmdReset) {
            restart();
            return;
        }
        if (cmd == cmdMenu) {
            Vector subMenus = new Vector();
            int connectedCount = 0;
            for (int idx = 0; idx < seats.size(); idx++) {
                if (((Seat) seats.elementAt(idx)).id != -1) {
                    connectedCount++;
                }
            }
            // Host-only entries appear only outside a round; the seat entries need another
            // occupied seat.
            if (hostId == GameMidlet.user.id && !roomActive) {
                subMenus.addElement(cmdHostMenu);
                if (connectedCount > 1) {
                    subMenus.addElement(cmdHostSeatMenu);
                }
            }
            if (connectedCount > 1) {
                subMenus.addElement(GameMidlet.tableSizeCommand);
                subMenus.addElement(cmdSeatMenu);
            }
            subMenus.addElement(GameMidlet.onlineCommand);
            subMenus.addElement(cmdLeave);
            showMenu(subMenus, 0);
            return;
        }
        if (cmd == cmdSeatMenu) {
            showSeatMenu();
            return;
        }
        if (cmd == cmdReady) {
            // Same money rule as startMatch: at least five times the bet.
            if (GameMidlet.user.getMoney() < minStack * 5L) {
                GameMidlet.showNotice(PropertiesLoader.lookup("116"));
                return;
            }
            if (!spectating) {
                boolean notReady;
                // Sends the opposite of the seat's current ready flag; becoming ready also needs
                // money of at least one bet and starts a 100-frame cooldown on the key.
                if (notReady = !((Seat) seats.elementAt(localIndex)).ready) {
                    if (GameMidlet.user.getMoney() < minStack) {
                        GameMidlet.showNotice(PropertiesLoader.lookup("051"));
                        return;
                    }
                    readyCooldown = 100;
                }
                setWaitKey();
                GameMidlet.engine.setReady(notReady);
                return;
            }
            GameMidlet.showNotice(PropertiesLoader.lookup("117"));
            return;
        }
        if (cmd == cmdStart) {
            startMatch();
            return;
        }
        if (cmd == cmdDiscard) {
            sendDiscard();
            return;
        }
        if (cmd == cmdTake) {
            sendTake();
            return;
        }
        if (cmd == cmdDraw) {
            sendDraw();
            return;
        }
        if (cmd == cmdShowMelds) {
            sendShowMelds();
            return;
        }
        if (cmd == cmdCloseResult) {
            // Closing the result returns the table to the waiting room.
            roomActive = false;
            resultShown = false;
            return;
        }
        if (cmd == cmdHostMenu) {
            Vector subMenus = new Vector();
            subMenus.addElement(cmdSetBet);
            subMenus.addElement(GameMidlet.emoticonsCommand);
            subMenus.addElement(cmdRoomText);
            showMenu(subMenus, 0);
            return;
        }
        if (cmd == cmdRoomText) {
            GameMidlet.showDialog(PropertiesLoader.lookup("027"), cmdTextOk, GameMidlet.backCommand, 3);
            return;
        }
        if (cmd == cmdLeave) {
            Dialog.showMessage(PropertiesLoader.lookup("058"), cmdLeaveOk, null, GameMidlet.backCommand);
            return;
        }
        if (cmd == cmdSetBet) {
            GameMidlet.showDialog(PropertiesLoader.lookup("049"), cmdBetOk, GameMidlet.backCommand, 1);
            return;
        }
        if (cmd == cmdHostSeatMenu) {
            showHostSeatMenu();
            return;
        }
        if (cmd == cmdKickedOk) {
            // The table screen is popped when it is not the one showing, then the board list for
            // the zone is reopened or the menu screen is popped.
            if (!Display3.isShowing(this)) {
                popScreen(null);
            }
            GameMidlet.showLoading(true);
            if (BoardListScreen.selectedRoom == null) {
                MenuScreen.popScreen(null);
                return;
            }
            GameMidlet.engine.openBoard(zoneId);
            return;
        }
        if (cmd == cmdLeaveOk) {
            leaveRoom();
            return;
        }
        if (cmd == cmdBetOk) {
            MessageDialog dialog = (MessageDialog) MenuScreen.activeDialog;
            try {
                int amount;
                // Negative amounts keep the dialog open; text that doesn't parse is dropped by the
                // catch.
                if ((amount = Integer.parseInt(dialog.inputField.getText())) < 0) {
                    return;
                }
                dismissActiveDialog();
                // An amount above the user's money shows a warning instead of being sent.
                if (amount <= GameMidlet.user.getMoney()) {
                    GameMidlet.engine.placeBet(amount);
                    return;
                }
                GameMidlet.showWarning(new StringBuffer().append(PropertiesLoader.lookup("065"))
                        .append(GameMidlet.user.subtitle).toString(), true);
                return;
            } catch (Exception e) {
                return;
            }
        }
        if (cmd == cmdTextOk) {
            MessageDialog dialog = (MessageDialog) MenuScreen.activeDialog;
            // Sends the dialog text to the engine, then shows a confirmation warning.
            GameMidlet.engine.sendInvite(dialog.inputField.getText());
            GameMidlet.showWarning(PropertiesLoader.lookup("055"), true);
            return;
        }
        super.handle(o);
    }

    // the given player was removed from the room
    public final void onKicked(int userId) {
        // A new confirm command is created on each call, and the dialog appears only when the
        // local user is the one removed.
        cmdKickedOk = new Command2(PropertiesLoader.lookup("035"), this);
        if (userId == GameMidlet.user.id) {
            Dialog.showMessage(PropertiesLoader.lookup("052"), null, cmdKickedOk, null);
        }
    }

    public final void slideTo(int direction, boolean addThis) {
        // The requested direction is ignored and 0 is always passed.
        super.slideTo(0, addThis);
    }

    public final void changeMoney(int userId, int delta, String text) {
        // The local user's own balance is updated too before the seat and its floating label.
        if (userId == GameMidlet.user.id) {
            GameMidlet.user.addMoney(delta);
        }
        updateMoney(userId, delta, text);
    }
}
