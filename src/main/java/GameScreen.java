/*
 * Runs one four-seat card table: it keeps the seat list, lays it out around the screen, deals and
 * reveals a three-card hand, and turns soft-key presses into server requests. The seat list comes
 * in through setup, and slotOrder maps screen positions (0 bottom for the local user, 1 right, 2
 * top, 3 left) to seat indices; most other methods look seats up through it. Outside a hand,
 * update offers start to the owner and ready to everyone else. startDealing fills every seat with
 * face-down cards and starts a deal animation that paintContent advances one step per frame. The
 * local player then turns the held pendingCards by flip-one, flip-all or tapping, and submits;
 * server callbacks (setLabel, setSavedCards, restoreState, assignCards) fill in the other hands
 * and results. The soft keys are recomputed from dealing, settled and restoring on every update,
 * so changes to those flags show up on the next frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameScreen extends MenuScreen implements Handler
{
	public byte zoneId;
	public byte tableId;
	/**
	 * Gaps between the cards of one hand, horizontal for the bottom and top seats and vertical for
	 * the side seats; set once by the static block below.
	 */
	private static int cardSpacingX;
	private static int cardSpacingY;
	/**
	 * Fixed y of the top seat's cards and of the local player's cards, shared by the deal
	 * animation and paintContent so flying cards land where the hands are drawn.
	 */
	private static int topY;
	private static int bottomY;

	private Command2 infoButton;
	private Command2 flipAllButton;
	private Command2 betButton;
	private Command2 flipOneButton;
	private Command2 listButton;
	private Command2 resetButton;
	private Command2 submitButton;
	private Command2 startButton;
	private Command2 readyButton;
	private Command2 menuButton;
	private Command2 optionsButton;
	private Command2 inviteButton;
	private Command2 leaveButton;
	private Command2 kickButton;
	private Command2 leaveOkButton;
	/**
	 * Seat records in server order; an id of -1 marks an empty seat, which most loops skip.
	 */
	public Vector slots;
	/**
	 * Screen position to seat index, rebuilt by updateSlotOrder; with fewer than four seats the
	 * indices wrap round and repeat.
	 */
	private byte[] slotOrder = new byte[4];
	/**
	 * True from startDealing or restoreState until finishDealing or clearTable; it switches both
	 * the soft keys and the drawing between the hand view and the lobby view.
	 */
	private boolean dealing;
	/**
	 * Set by setSavedCards once the results are in, so update offers only the reset button.
	 */
	private boolean settled;
	/**
	 * Real cards for the local hand, held back until the player turns each face-down card; indices
	 * 0 to 2 match the hand's positions.
	 */
	private Vector pendingCards;
	/**
	 * Seconds left for the hand, counted down in update and drawn in the middle of the table while
	 * above zero.
	 */
	private int countdown;
	private int ownerId;
	/**
	 * Local user's index in slots, found by setup; toggleReady reads the seat's ready flag and
	 * stake through it.
	 */
	private int mySlotIndex = -1;
	private int cardsPerSlot = 3;
	/**
	 * Time of the last countdown decrement, in milliseconds.
	 */
	private long lastTick;
	/**
	 * Frames left before the ready button comes back after the user turns ready, so the request
	 * cannot be sent again at once.
	 */
	private int delayFrames;
	/**
	 * Index of the deal-animation card currently in flight; cards below it have already landed.
	 */
	private int movedCount = 0;
	/**
	 * Cards to fly in the deal animation, three per occupied seat.
	 */
	private int totalMoves = 0;
	private boolean animating = false;
	/**
	 * Set by restoreState when rejoining a hand in progress; update then offers only submit and
	 * skips the rest of its work.
	 */
	private boolean restoring = false;
	private Vector animCards;
	private int animStep;
	/**
	 * Screen positions of the occupied seats in deal order; card k flies to animOrder[k % length].
	 */
	private int[] animOrder;
	/**
	 * Pixels a flying card moves per painted frame.
	 */
	private int animSpeed = 40;
	public boolean inputLocked;

	/**
	 * Reuses the current screen when it is already a GameScreen; otherwise builds a new one and
	 * installs it as GameMidlet.currentScreen before returning it.
	 */
	public static GameScreen getActiveContainer()
	{
		if (GameMidlet.currentScreen instanceof GameScreen)
		{
			return (GameScreen) GameMidlet.currentScreen;
		}
		GameMidlet.currentScreen = new GameScreen();
		return (GameScreen) GameMidlet.currentScreen;
	}

	/**
	 * Picks card spacing and the top and bottom hand rows by screen height: large cards with wider
	 * gaps above 220 pixels, small cards below.
	 */
	static
	{
		if (Display3.height > 220)
		{
			topY = LayoutConfig.cellHeight >> 1;
			bottomY = Display3.height - Layout.barHeight - 36;
			cardSpacingX = 55;
			cardSpacingY = 36;
		}
		else
		{
			topY = 16;
			bottomY = Display3.height - Layout.barHeight - 16;
			cardSpacingX = 26;
			cardSpacingY = 32;
		}
	}

	/**
	 * Builds every soft key with a numeric type that handle switches on; types 7, 15 and 18 are
	 * created later, when their dialogs open. The global bubble and floating-label lists are
	 * emptied so text from a previous screen is not drawn here.
	 */
	public GameScreen()
	{
		super(true);
		this.screenId = "BAICAOSCREEN";
		ImageAssets.loadCoreImages();
		this.flipOneButton = new Command2(1, PropertiesLoader.lookup("189"), this);
		this.resetButton = new Command2(2, PropertiesLoader.lookup("030"), this);
		this.menuButton = new Command2(3, PropertiesLoader.lookup("298"), this);
		this.submitButton = new Command2(4, PropertiesLoader.lookup("005"), this);
		this.optionsButton = new Command2(5, PropertiesLoader.lookup("106"), this);
		this.inviteButton = new Command2(6, PropertiesLoader.lookup("027"), this);
		this.leaveButton = new Command2(8, PropertiesLoader.lookup("028"), this);
		this.listButton = new Command2(9, PropertiesLoader.lookup("298"), this);
		this.infoButton = new Command2(10, PropertiesLoader.lookup("037"), this);
		this.readyButton = new Command2(11, PropertiesLoader.lookup("016"), this);
		this.startButton = new Command2(12, PropertiesLoader.lookup("018"), this);
		this.leftCommand = this.listButton;
		// Screens narrower than 176 pixels use shorter lookup keys for the flip-all and bet
		// labels.
		String flipAllLabel = Display3.width >= 176 ? PropertiesLoader.lookup("190") : PropertiesLoader.lookup("189");
		this.flipAllButton = new Command2(13, flipAllLabel, this);
		String betLabel = Display3.width >= 176 ? PropertiesLoader.lookup("079") : PropertiesLoader.lookup("076");
		this.betButton = new Command2(14, betLabel, this);
		this.kickButton = new Command2(16, PropertiesLoader.lookup("029"), this);
		this.leaveOkButton = new Command2(17, PropertiesLoader.lookup("019"), this);
		initInput(true);
		Bubble.bubbles.removeAllElements();
		FloatingLabel.instances.removeAllElements();
	}

	/**
	 * setOwner has to run after slots is assigned, because it scans the new list. If the user's id
	 * is in no seat, mySlotIndex keeps its previous value and no stake is set.
	 */
	public final void setup(byte zone, byte table, int ownerId, int bet, Vector slots)
	{
		this.zoneId = zone;
		this.tableId = table;
		this.slots = slots;
		this.setOwner(ownerId);
		for (int i = 0; i < slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) slots.elementAt(i);
			if (slot.id == GameMidlet.user.id)
			{
				slot.stake = bet;
				this.mySlotIndex = i;
				break;
			}
		}
		this.updateSlotOrder();
	}

	/**
	 * Empties the hands and result labels through slotOrder, so with repeated indices a seat is
	 * simply cleared twice. Speech bubbles are removed as well.
	 */
	private void clearTable()
	{
		this.dealing = false;
		this.settled = false;
		for (int i = 0; i < this.slotOrder.length; i++)
		{
			((LayoutConfig) this.slots.elementAt(this.slotOrder[i])).cards = null;
			((LayoutConfig) this.slots.elementAt(this.slotOrder[i])).label = "";
		}
		Bubble.bubbles.removeAllElements();
	}

	/**
	 * Finds the user's seat, then fills positions 1 to 3 with the following seats, wrapping to 0.
	 * With four seats and the user at index 2 this gives [2,3,0,1]; with two seats and the user at
	 * index 1 it gives [1,0,1,0]. If the user is in no seat, position 0 keeps its old value.
	 */
	private void updateSlotOrder()
	{
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id == GameMidlet.user.id)
			{
				this.slotOrder[0] = (byte) i;
			}
		}
		int nextSlot = this.slotOrder[0] + 1;
		for (int i = 1; i < this.slotOrder.length; i++)
		{
			if (nextSlot >= this.slots.size())
			{
				nextSlot = 0;
			}
			this.slotOrder[i] = (byte) nextSlot;
			nextSlot++;
		}
	}

	/**
	 * Marks only the new owner's seat as ready, so paintContent draws the owner mark there; the
	 * flags of other seats are left as they were.
	 */
	public final void setOwner(int id)
	{
		this.ownerId = id;
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id == this.ownerId)
			{
				slot.ready = true;
				return;
			}
		}
	}

	/**
	 * Clears the table and tells the engine the room is left. Then it either pops back, when no
	 * room is selected in BoardListScreen, or asks for the board list of this zone.
	 */
	private void quit()
	{
		this.clearTable();
		GameMidlet.showLoading(true);
		GameMidlet.engine.leaveRoom();
		if (BoardListScreen.selectedRoom == null)
		{
			popScreen(null);
			return;
		}
		GameMidlet.engine.openBoard(this.zoneId);
	}

	/**
	 * Frees the seat in place, because positions in slots must stay fixed for slotOrder; id -1
	 * makes every loop treat it as empty.
	 */
	public final void removePlayer(int id)
	{
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id == id)
			{
				slot.id = -1;
				slot.setName("");
				slot.setPoints(0);
				slot.ready = false;
				return;
			}
		}
	}

	public final void clearMarks()
	{
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			slot.ready = false;
		}
	}

	/**
	 * Changes only the first seat with that id; an unknown id changes nothing.
	 */
	public final void setMarked(int id, boolean marked)
	{
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id == id)
			{
				slot.ready = marked;
				return;
			}
		}
	}

	/**
	 * The order is rebuilt because the replaced seat may be the user's, which moves screen
	 * position 0.
	 */
	public final void setSlot(int index, LayoutConfig slot)
	{
		this.slots.setElementAt(slot, index);
		this.updateSlotOrder();
	}

	/**
	 * Ends the hand view, so update shows lobby keys again and paintContent goes back to avatars
	 * and names.
	 */
	public final void finishDealing(boolean isTimeout)
	{
		this.dealing = false;
	}

	/**
	 * Blank or whitespace-only text is dropped. Otherwise the bubble is shown locally before the
	 * chat is sent, so the sender sees it without waiting for the server.
	 */
	public final void onText(String text)
	{
		if (text.trim().equals(""))
		{
			return;
		}
		this.showNote(GameMidlet.user.id, text);
		GameMidlet.engine.sendChat(text);
	}

	/**
	 * Scans positions 3 down to 0 for the speaker; an id not at the table leaves slotIndex at -1,
	 * which is passed to Bubble.layout unchanged.
	 */
	public final void showNote(int id, String text)
	{
		int slotIndex = -1;
		int i = 4;
		while (--i >= 0)
		{
			if (((LayoutConfig) this.slots.elementAt(this.slotOrder[i])).id == id)
			{
				slotIndex = i;
				break;
			}
		}
		Bubble bubble = new Bubble();
		bubble.setText(text);
		bubble.layout(80, slotIndex);
	}

	/**
	 * One entry per other occupied seat, each carrying its seat record to the listener.
	 */
	private void buildInfoMenu()
	{
		Vector menuItems = new Vector();
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id != GameMidlet.user.id && slot.id != -1)
			{
				menuItems.addElement(new Command2(slot.getName(), new SelectItemListener(this, slot)));
			}
		}
		this.showMenu(menuItems, 0);
	}

	/**
	 * A table with only one seat has no one else to list, so no menu opens.
	 */
	private void buildKickMenu()
	{
		Vector menuItems = new Vector();
		if (this.slots.size() == 1)
		{
			return;
		}
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id != GameMidlet.user.id && slot.id != -1)
			{
				menuItems.addElement(new Command2(slot.getName(), new ClearItemListener(this, slot)));
			}
		}
		this.showMenu(menuItems, 0);
	}

	/**
	 * The new state is the opposite of the seat's current flag. Becoming ready needs money at
	 * least equal to the seat's stake; otherwise a notice is shown and nothing is sent. Either way
	 * the table is cleared before the request goes out.
	 */
	private void toggleReady()
	{
		boolean getReady = !((LayoutConfig) this.slots.elementAt(this.mySlotIndex)).ready;
		if (getReady)
		{
			if (GameMidlet.user.getMoney() < ((LayoutConfig) this.slots.elementAt(this.mySlotIndex)).stake)
			{
				GameMidlet.showNotice(PropertiesLoader.lookup("051"));
				return;
			}
			// Hides the ready button for the next 100 update frames; see the ready branch of
			// update.
			delayFrames = 100;
		}
		this.clearTable();
		GameMidlet.showLoading(true);
		GameMidlet.engine.setReady(getReady);
	}

	/**
	 * Starts only when at least one other occupied seat is ready and none is unready; an owner
	 * sitting alone cannot start.
	 */
	private void startGame()
	{
		int readyCount = 0;
		int notReadyCount = 0;
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot.id != GameMidlet.user.id && slot.id != -1)
			{
				if (slot.ready)
				{
					readyCount++;
				}
				else
				{
					notReadyCount++;
				}
			}
		}
		if (readyCount == 0 || notReadyCount > 0)
		{
			return;
		}
		// The owner must cover the sum of the other seats' stakes; with four seats holding 100,
		// 200 and 300 for the others, 600 is needed.
		long totalStake = 0;
		for (int i = 0; i < 4; i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot != null && slot.id != GameMidlet.user.id)
			{
				totalStake += slot.stake;
			}
		}
		if (totalStake > GameMidlet.user.getMoney())
		{
			GameMidlet.showNotice(PropertiesLoader.lookup("051"));
			return;
		}
		GameMidlet.showLoading(true);
		GameMidlet.engine.startGame();
	}

	/**
	 * Gives each of the first four seats three face-down cards (value -1) at the table centre and
	 * counts occupied seats for the animation: three players make 9 card flights. The local hand's
	 * real cards wait in pendingCards until turned, and the countdown starts now.
	 */
	public final void startDealing(Vector cards, byte timeSeconds)
	{
		this.restoring = false;
		this.cardsPerSlot = 3;
		int activeCount = 0;
		for (int i = 0; i < this.slotOrder.length; i++)
		{
			Vector slotCards = new Vector();
			for (int j = 0; j < this.cardsPerSlot; j++)
			{
				Card card = new Card((byte) -1, true);
				card.x = Display3.centerX;
				card.y = Display3.centerY - Layout.barHeight;
				slotCards.addElement(card);
			}
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			slot.cards = slotCards;
			if (slot.id != -1)
			{
				activeCount++;
			}
		}
		this.totalMoves = activeCount * this.cardsPerSlot;
		this.dealing = true;
		this.settled = false;
		this.animating = true;
		this.initAnimation(activeCount);
		this.pendingCards = cards;
		this.countdown = timeSeconds;
		this.lastTick = System.currentTimeMillis();
	}

	/**
	 * Flip-all: every still face-down card in the local hand is replaced by its pending card at
	 * the same screen position, so the hit boxes in pointerPressed stay put. The whole hand is
	 * then saved to Deck. Once nothing is face down, the right and middle keys are cleared until
	 * update offers submit.
	 */
	private void swapCard()
	{
		LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[0]);
		for (int i = 0; i < 3; i++)
		{
			Card pending = (Card) this.pendingCards.elementAt(i);
			Card target = (Card) slot.cards.elementAt(i);
			if (target.value == -1)
			{
				int oldX = target.x;
				int oldY = target.y;
				slot.cards.setElementAt(pending, i);
				Card replacement = (Card) slot.cards.elementAt(i);
				replacement.x = oldX;
				replacement.y = oldY;
			}
		}
		Deck.reset();
		Deck.save(slot.cards);
		if (this.isComplete())
		{
			this.rightCommand = null;
			this.middleCommand = null;
		}
	}

	/**
	 * Flip-one for a given position; a card that is already turned is left alone, so repeated taps
	 * on it do nothing.
	 */
	private void swapCardAt(int index)
	{
		LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[0]);
		Card pending = (Card) this.pendingCards.elementAt(index);
		Card target = (Card) slot.cards.elementAt(index);
		if (target.value != -1)
		{
			return;
		}
		int oldX = target.x;
		int oldY = target.y;
		slot.cards.setElementAt(pending, index);
		Card replacement = (Card) slot.cards.elementAt(index);
		replacement.x = oldX;
		replacement.y = oldY;
		Deck.reset();
		Deck.save(slot.cards);
		if (this.isComplete())
		{
			this.rightCommand = null;
			this.middleCommand = null;
		}
	}

	/**
	 * Sets the result text that paintContent draws in a small box at that seat; an id not at the
	 * table is ignored.
	 */
	public final void setLabel(int id, String label)
	{
		for (int i = 0; i < 4; i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot != null && slot.id == id)
			{
				slot.label = label;
				return;
			}
		}
	}

	/**
	 * Rebuilds a hand in progress after rejoining. Each row of data is [seat id, card, card,
	 * card], and only the first count rows are read. animating is not set here, so the hands are
	 * drawn at once without the deal animation.
	 */
	public final void restoreState(int timeSeconds, int count, int[][] data)
	{
		this.countdown = timeSeconds;
		this.lastTick = System.currentTimeMillis();
		this.dealing = true;
		for (int i = 0; i < count; i++)
		{
			Vector slotCards = new Vector();
			for (int j = 1; j < 4; j++)
			{
				slotCards.addElement(new Card((byte) data[i][j], true));
			}
			this.setSlotCards(data[i][0], slotCards);
		}
		this.restoring = true;
	}

	public final void setSlotValue(int bet, int id)
	{
		for (int i = 0; i < 4; i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot != null && slot.id == id)
			{
				slot.stake = bet;
				return;
			}
		}
	}

	/**
	 * Shows the final hands using the same row layout as restoreState. Setting settled makes
	 * update offer only reset, and the countdown is stopped.
	 */
	public final void setSavedCards(int count, int[][] data)
	{
		this.countdown = 0;
		this.settled = true;
		this.restoring = false;
		for (int i = 0; i < count; i++)
		{
			Vector slotCards = new Vector();
			for (int j = 1; j < 4; j++)
			{
				slotCards.addElement(new Card((byte) data[i][j], true));
			}
			this.setSlotCards(data[i][0], slotCards);
		}
	}

	/**
	 * Assigns to every position holding that id; with repeated indices this only sets the same
	 * seat again.
	 */
	private void setSlotCards(int id, Vector cards)
	{
		for (int i = 0; i < 4; i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot != null && slot.id == id)
			{
				slot.cards = null;
				slot.cards = cards;
			}
		}
	}

	/**
	 * True when every local card is turned. A local seat with no cards also counts as complete,
	 * which hides the flip keys.
	 */
	private boolean isComplete()
	{
		LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[0]);
		if (slot.cards != null)
		{
			for (int i = 0; i < 3; i++)
			{
				Card card = (Card) slot.cards.elementAt(i);
				if (card.value == -1)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Taps go to the base screen while text entry, a dialog or a popup menu is active, or when
	 * they land on the bottom bar image.
	 */
	public final void pointerPressed(int touchX, int touchY)
	{
		if ((this.textField != null && this.textField.enabled) || this.activeDialog != null
				|| this.popupMenu != null || touchY > Display3.height - this.barImage.getHeight())
		{
			super.pointerPressed(touchX, touchY);
			return;
		}
		// Strip of 80 pixels above the bar where the local hand lies; taps there only matter
		// during a hand.
		if (touchY > Display3.height - Layout.barHeight - 80)
		{
			if (!this.dealing)
			{
				return;
			}
			Vector cards = ((LayoutConfig) this.slots.elementAt(this.slotOrder[0])).cards;
			if (cards == null)
			{
				return;
			}
			// Scans from the last card back, because paintContent draws the local hand in index
			// order, so the card on top of an overlap is hit first. The hit box is 55 by 73
			// pixels: a card at (120, 200) takes x from 93 to 147 and y from 165 to 236.
			int i = cards.size();
			while (--i >= 0)
			{
				Card card = (Card) cards.elementAt(i);
				if (touchX >= card.x - 27
						&& touchX < card.x - 27 + 55
						&& touchY > card.y - 36
						&& touchY < card.y - 36 + 73)
				{
					this.swapCardAt(i);
					return;
				}
			}
			return;
		}
		// A tap inside the chat box area switches the text field on or off.
		if (touchY > Display3.boxTop && touchY < Display3.boxBottom
				&& touchX > Display3.boxLeft && touchX < Display3.boxRight && this.textField != null)
		{
			this.textField.enabled = !this.textField.enabled;
		}
	}

	/**
	 * Runs once per frame after the base update. It ticks the countdown and the ready delay, then
	 * picks the soft keys for the current phase.
	 */
	public final void update()
	{
		super.update();
		if (this.countdown > 0)
		{
			// Takes at most one second per frame, and only after lastTick has been set by
			// startDealing or restoreState.
			if (System.currentTimeMillis() - this.lastTick > 1000 && this.lastTick != 0)
			{
				this.lastTick = System.currentTimeMillis();
				this.countdown--;
			}
		}
		else
		{
			this.countdown = 0;
		}
		if (this.delayFrames > 0)
		{
			this.delayFrames--;
		}
		// While restoring only submit is offered, and the early return also skips the bubble and
		// floating-label ticks below.
		if (this.restoring)
		{
			this.middleCommand = this.submitButton;
			return;
		}
		if (this.dealing)
		{
			this.leftCommand = this.listButton;
			if (this.settled)
			{
				this.middleCommand = this.resetButton;
				this.rightCommand = null;
			}
			else if (!this.isComplete())
			{
				this.rightCommand = this.flipAllButton;
				this.middleCommand = this.flipOneButton;
			}
			else
			{
				this.rightCommand = null;
				this.middleCommand = this.submitButton;
			}
		}
		else
		{
			// Lobby view; the owner and the other players get different middle keys.
			this.leftCommand = this.menuButton;
			this.rightCommand = null;
			if (this.ownerId == GameMidlet.user.id)
			{
				this.middleCommand = this.startButton;
				// The label is restored every frame because the blink below blanks it.
				if (!this.startButton.label.equals(PropertiesLoader.lookup("018")))
				{
					this.startButton.label = PropertiesLoader.lookup("018");
				}
				// Blink only when no seat is empty and every other player is ready. frameCount %
				// 10 > 7 blanks the label on 2 frames of every 10.
				boolean allReady = true;
				for (int i = 0; i < this.slots.size(); i++)
				{
					LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
					if (slot.id == -1)
					{
						allReady = false;
					}
					else if (slot.id != GameMidlet.user.id && !slot.ready)
					{
						allReady = false;
					}
				}
				// In game type 5 the bet key is offered to the owner; in game type 4 it goes to
				// players who are not ready.
				if (GameMidlet.gameType == 5)
				{
					this.rightCommand = this.betButton;
				}
				if (allReady && Display3.frameCount % 10 > 7)
				{
					this.startButton.label = "";
				}
			}
			else
			{
				this.middleCommand = this.readyButton;
				if (!this.readyButton.label.equals(PropertiesLoader.lookup("016")))
				{
					this.readyButton.label = PropertiesLoader.lookup("016");
				}
				// Only the user's own seat gets past the continue. Not ready: the key blinks.
				// Ready: it switches to the lookup "017" label and stays hidden while delayFrames
				// counts down.
				for (int i = 0; i < this.slots.size(); i++)
				{
					LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
					if (slot.id != GameMidlet.user.id)
					{
						continue;
					}
					if (!slot.ready)
					{
						if (GameMidlet.gameType == 4)
						{
							this.rightCommand = this.betButton;
						}
						if (Display3.frameCount % 10 > 7)
						{
							this.readyButton.label = "";
						}
						continue;
					}
					this.rightCommand = null;
					if (!this.readyButton.label.equals(PropertiesLoader.lookup("017")))
					{
						this.readyButton.label = PropertiesLoader.lookup("017");
					}
					if (this.delayFrames == 0)
					{
						this.middleCommand = this.readyButton;
					}
					else
					{
						this.middleCommand = null;
					}
				}
			}
		}
		// Bubbles and floating labels tick after the keys are set, and only when the restoring
		// branch did not return early.
		for (int i = 0; i < Bubble.bubbles.size(); i++)
		{
			((Bubble) Bubble.bubbles.elementAt(i)).tick();
		}
		if (!FloatingLabel.instances.isEmpty())
		{
			FloatingLabel.updateAll();
		}
	}

	/**
	 * The local hand is never set here; it comes only from pendingCards through the flip actions.
	 * Seats are scanned by raw index 0 to 3, not through slotOrder.
	 */
	public final void assignCards(int id, Vector cards)
	{
		if (id == GameMidlet.user.id)
		{
			return;
		}
		for (int i = 0; i < 4; i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(i);
			if (slot != null && slot.id == id)
			{
				slot.cards = cards;
				return;
			}
		}
	}

	/**
	 * Places floating text near the seat of the given id, with an offset from frameCount so labels
	 * spawned on different frames do not stack exactly. At frameCount 7, position 0 gives x =
	 * centerX - 20 and y = height - 85.
	 */
	public final void showFloatingText(int id, String text)
	{
		int slotIndex = 0;
		if (id != GameMidlet.user.id)
		{
			// an unknown id ends with slotIndex 4 and uses the default position
			while (slotIndex < 4 && ((LayoutConfig) this.slots.elementAt(this.slotOrder[slotIndex])).id != id)
			{
				slotIndex++;
			}
		}
		int x, y, direction;
		switch (slotIndex)
		{
			case 0:
				direction = -1;
				x = Display3.centerX - 30 + 10 * (Display3.frameCount % 6);
				y = Display3.height - 100 + 5 * (Display3.frameCount % 4);
				break;
			case 1:
				direction = -1;
				y = Display3.centerY - 50 + 5 * (Display3.frameCount % 4);
				x = Display3.width - 30;
				break;
			case 2:
				direction = 1;
				y = 20 + 5 * (Display3.frameCount % 4);
				x = Display3.centerX;
				break;
			case 3:
				direction = -1;
				y = Display3.centerY - 50 + 5 * (Display3.frameCount % 4);
				x = 30;
				break;
			default:
				direction = 0;
				y = Display3.centerY - 60;
				x = Display3.centerX;
				break;
		}
		FloatingLabel.spawn(text, x, y, direction);
	}

	/**
	 * Draws text centred on x in a filled, outlined box with 2 pixels of padding. Anchor 17 is
	 * TOP|HCENTER in MIDP Graphics terms.
	 */
	private static void drawLabel(String text, int x, int y)
	{
		int height = Fonts.smallFont.getHeight();
		int width = Fonts.smallFont.stringWidth(text);
		Display3.graphics.setColor(Layout.fillColor);
		Display3.graphics.fillRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
		Display3.graphics.setColor(0x051300);
		Display3.graphics.drawRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
		Fonts.smallFont.drawString(text, x, y - height + 6, 17);
	}

	/**
	 * animOrder lists the screen positions of occupied seats in position order; with positions 0,
	 * 1 and 3 occupied it is [0,1,3], so cards 0 to 8 fly to 0,1,3,0,1,3,0,1,3 in round-robin. All
	 * flying cards start face down at the centre.
	 */
	private void initAnimation(int activeCount)
	{
		this.movedCount = 0;
		this.animStep = 0;
		this.animCards = new Vector();
		this.animOrder = new int[activeCount];
		int idx = 0;
		for (int i = 0; i < this.slots.size(); i++)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot.id != -1)
			{
				this.animOrder[idx] = i;
				idx++;
			}
		}
		for (int i = 0; i < this.totalMoves; i++)
		{
			Card card = new Card((byte) -1, true);
			card.x = Display3.centerX;
			card.y = Display3.centerY;
			this.animCards.addElement(card);
		}
	}

	/**
	 * Called once per painted frame while animating. When all cards have landed it clears
	 * animating, and paintContent then draws the real hands. With no occupied seats totalMoves is
	 * 0, so this early return also keeps the modulo below from dividing by zero.
	 */
	private void stepAnimation()
	{
		if (this.movedCount >= this.totalMoves)
		{
			this.animating = false;
			return;
		}
		// Only the card at movedCount moves; cards already landed and cards still waiting at the
		// centre are drawn in place.
		for (int i = 0; i < this.totalMoves; i++)
		{
			Card card = (Card) this.animCards.elementAt(i);
			if (i == this.movedCount)
			{
				// Each case moves along one axis until the card passes its seat's edge, then snaps
				// it there. With a start y of 160 and bottomY 284, the card goes 200, 240, 280,
				// 320 and then snaps to 284 on the next frame.
				switch (this.animOrder[this.animStep % this.animOrder.length])
				{
					case 0:
						if (card.y < bottomY)
						{
							card.y += this.animSpeed;
						}
						else
						{
							this.movedCount++;
							this.animStep++;
							card.y = bottomY;
						}
						break;
					case 1:
						if (card.x < Display3.width - (LayoutConfig.cellWidth >> 1))
						{
							card.x += this.animSpeed;
						}
						else
						{
							this.movedCount++;
							this.animStep++;
							card.x = Display3.width - (LayoutConfig.cellWidth >> 1);
						}
						break;
					case 2:
						if (card.y > topY)
						{
							card.y -= this.animSpeed;
						}
						else
						{
							this.movedCount++;
							this.animStep++;
							card.y = topY;
						}
						break;
					case 3:
						if (card.x > LayoutConfig.cellWidth >> 1)
						{
							card.x -= this.animSpeed;
						}
						else
						{
							this.movedCount++;
							this.animStep++;
							card.x = LayoutConfig.cellWidth >> 1;
						}
						break;
				}
			}
			if (Display3.height > 220)
			{
				card.drawSelectable(false);
			}
			else
			{
				card.drawSmall(false);
			}
		}
	}

	/**
	 * Positions are painted from 3 down to 0 so the local seat is drawn last and lies on top. The
	 * cards get their coordinates here, and pointerPressed hit-tests against those coordinates, so
	 * a hand is only tappable after it has been painted.
	 */
	public final void paintContent()
	{
		for (int i = this.slotOrder.length - 1; i >= 0; i--)
		{
			LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[i]);
			if (slot != null)
			{
				if (this.dealing && !this.animating)
				{
					Vector cards = slot.cards;
					int viewPos = i;
					int j;
					Card card;

					// left slot (viewPos == 3)
					if (viewPos == 3 && slot != null && slot.id != -1 && cards != null && !cards.isEmpty())
					{
						for (j = cards.size() - 1; j >= 0; --j)
						{
							card = (Card) cards.elementAt(j);
							card.x = LayoutConfig.cellWidth >> 1;
							// The middle card sits on centerY minus half the bar; lower indices go
							// down by cardSpacingY and are drawn last, so they overlap the card
							// above.
							card.y = Display3.centerY - (j - 1) * cardSpacingY - (Layout.barHeight >> 1);
							if (Display3.height > 220)
								card.drawSelectable(false);
							else
								card.drawSmall(false);
						}
					}

					// own slot at the bottom (viewPos == 0)
					if (viewPos == 0 && cards != null && !cards.isEmpty())
					{
						for (j = 0; j < cards.size(); ++j)
						{
							card = (Card) cards.elementAt(j);
							// Horizontal fan: with spacing 55 the cards sit at centerX - 55,
							// centerX and centerX + 55.
							card.x = Display3.centerX + (j - 1) * cardSpacingX;
							card.y = bottomY;
							if (Display3.height > 220)
								card.drawSelectable(false);
							else
								card.drawSmall(false);
						}
					}

					// right slot (viewPos == 1)
					if (viewPos == 1 && slot != null && slot.id != -1 && cards != null && !cards.isEmpty())
					{
						for (j = cards.size() - 1; j >= 0; --j)
						{
							card = (Card) cards.elementAt(j);
							card.x = Display3.width - (LayoutConfig.cellWidth >> 1);
							card.y = Display3.centerY - (j - 1) * cardSpacingY - (Layout.barHeight >> 1);
							if (Display3.height > 220)
								card.drawSelectable(false);
							else
								card.drawSmall(false);
						}
					}

					// top slot (viewPos == 2)
					if (viewPos == 2 && slot != null && slot.id != -1 && cards != null && !cards.isEmpty())
					{
						for (j = cards.size() - 1; j >= 0; --j)
						{
							card = (Card) cards.elementAt(j);
							card.x = Display3.centerX + (j - 1) * cardSpacingX;
							card.y = topY;
							if (Display3.height > 220)
								card.drawSelectable(false);
							else
								card.drawSmall(false);
						}
					}
				}
				// Drawn inside the seat loop, so the same number is painted again at the same spot
				// for each position.
				if (this.dealing)
				{
					String countText = "" + this.countdown;
					if (this.countdown > 0 && Display3.frameCount % 4 <= 3)
					{
						if (Display3.width >= 240)
						{
							Fonts.getLargeFont().drawString(countText, Display3.centerX, Display3.centerY - 30, 17);
						}
						else
						{
							Fonts.getLargeFont().drawString(countText, Display3.centerX, Display3.centerY - 12, 17);
						}
					}
				}
				// The local seat's result label sits just above the bottom bar.
				if (i == 0 && !slot.label.equals(""))
				{
					drawLabel(slot.label, Display3.centerX,
							Display3.height - Layout.barHeight - Fonts.smallFont.getHeight() + 4);
				}
				// Outside a hand the local seat shows avatar, name, subtitle and an owner or ready
				// mark. Anchor 33 is BOTTOM|HCENTER and 20 is TOP|LEFT.
				if (i == 0)
				{
					Image avatarImg;
					if (!this.dealing)
					{
						if ((avatarImg = ImageAssets.getAvatarImage(slot.icon)) != null)
						{
							Display3.graphics.drawImage(avatarImg, Display3.centerX,
									Display3.height - Layout.barHeight, 33);
						}
						if (Display3.width >= 240)
						{
							ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.centerX + 20,
									Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 12, 20);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.centerX + 20,
									Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 1, 20);
						}
						Fonts.defaultFont.drawString(slot.name, Display3.centerX + 20,
								Display3.height - Layout.barHeight - 40, 20);
						if (slot.id == this.ownerId)
						{
							Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX,
									Display3.height - Layout.barHeight - 40, 33);
						}
						else if (slot.ready)
						{
							Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX,
									Display3.height - Layout.barHeight - 40, 33);
						}
					}
					// In game type 5 every seat shows its stake; otherwise the owner's seat shows
					// none and gets an owner mark during a hand. On screens narrower than 240,
					// stakes above 100000 use the default font and smaller ones use the danger
					// style.
					if (GameMidlet.gameType == 5
							|| GameMidlet.gameType != 5 && slot.id != this.ownerId)
					{
						if (Display3.width >= 240)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.centerX,
									Display3.height - LayoutConfig.cellHeight - (Layout.barHeight << 1), 17);
						}
						else if (slot.stake > 100000)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.centerX,
									Display3.height - LayoutConfig.cellHeight - (Layout.barHeight << 1), 17);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.centerX,
									Display3.height - LayoutConfig.cellHeight - (Layout.barHeight << 1), 17);
						}
					}
					else if (this.dealing)
					{
						Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX,
								Display3.height - LayoutConfig.cellHeight - (Layout.barHeight << 1), 33);
					}
				}
				// Left seat: drawn from x 0 with TOP|LEFT anchors, with its label centred 27
				// pixels from the left edge.
				if (i == 3 && slot != null && slot.id != -1)
				{
					if (!slot.label.equals(""))
					{
						drawLabel(slot.label, 27, Display3.centerY - Layout.barHeight);
					}
					if (!this.dealing)
					{
						Image avatarImg;
						if ((avatarImg = ImageAssets.getAvatarImage(slot.icon)) != null)
						{
							Display3.graphics.drawImage(avatarImg, 0, Display3.sideY, 20);
						}
						Fonts.defaultFont.drawString(slot.name, 0, Display3.sideY + 40, 20);
						if (slot.id == this.ownerId)
						{
							Display3.graphics.drawImage(ImageAssets.ownerMarkImage, 1,
									Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), 20);
						}
						else if (slot.ready)
						{
							Display3.graphics.drawImage(ImageAssets.readyMarkImage, 1,
									Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), 20);
						}
						if (Display3.width >= 240)
						{
							ImageAssets.getAlertStyle().drawString(slot.subtitle, 1,
									Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString(slot.subtitle, 1,
									Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
						}
					}
					if (GameMidlet.gameType == 5
							|| GameMidlet.gameType != 5 && slot.id != this.ownerId)
					{
						if (Display3.width >= 240)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									LayoutConfig.cellWidth, Display3.centerY, 20);
						}
						else if (slot.stake > 100000)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									LayoutConfig.cellWidth, Display3.centerY, 20);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
									LayoutConfig.cellWidth, Display3.centerY, 20);
						}
					}
					else if (this.dealing)
					{
						Display3.graphics.drawImage(ImageAssets.ownerMarkImage, LayoutConfig.cellWidth,
								Display3.centerY, 20);
					}
				}
				// Top seat: the avatar hangs from the top edge and the stake sits at cellHeight.
				if (i == 2 && slot != null && slot.id != -1)
				{
					if (!slot.label.equals(""))
					{
						drawLabel(slot.label, Display3.centerX, 27);
					}
					if (!this.dealing)
					{
						Image avatarImg;
						if ((avatarImg = ImageAssets.getAvatarImage(slot.icon)) != null)
						{
							Display3.graphics.drawImage(avatarImg, Display3.centerX, 1, 17);
						}
						Fonts.defaultFont.drawString(slot.name, Display3.centerX + 20 + 1, Layout.titleY, 20);
						if (slot.id == this.ownerId)
						{
							Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, 40, 17);
						}
						else if (slot.ready)
						{
							Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, 40, 17);
						}
						if (Display3.width >= 240)
						{
							ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.centerX + 20,
									Layout.titleY + Fonts.defaultFont.getHeight() + 1, 20);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.centerX + 20,
									Layout.titleY + Fonts.defaultFont.getHeight() + 1, 20);
						}
					}
					if (GameMidlet.gameType == 5
							|| GameMidlet.gameType != 5 && slot.id != this.ownerId)
					{
						if (Display3.width >= 240)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake), Display3.centerX,
									LayoutConfig.cellHeight, 17);
						}
						else if (slot.stake > 100000)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake), Display3.centerX,
									LayoutConfig.cellHeight, 17);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.centerX, LayoutConfig.cellHeight, 17);
						}
					}
					else if (this.dealing)
					{
						Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX,
								LayoutConfig.cellHeight, 17);
					}
				}
				// Right seat: the text uses anchor 24 (TOP|RIGHT) against the right edge,
				// mirroring the left seat.
				if (i == 1 && slot != null && slot.id != -1)
				{
					if (!slot.label.equals(""))
					{
						drawLabel(slot.label, Display3.width - (LayoutConfig.cellWidth >> 1),
								Display3.centerY - Layout.barHeight);
					}
					if (!this.dealing)
					{
						Image avatarImg;
						if ((avatarImg = ImageAssets.getAvatarImage(slot.icon)) != null)
						{
							Display3.graphics.drawImage(avatarImg, Display3.width + 1, Display3.sideY, 24);
						}
						Fonts.defaultFont.drawString(slot.name, Display3.width - 1, Display3.sideY + 40, 24);
						if (slot.id == this.ownerId)
						{
							Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.width,
									Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), 24);
						}
						else if (slot.ready)
						{
							Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.width,
									Display3.sideY + 40 + (Fonts.defaultFont.getHeight() << 1), 24);
						}
						if (Display3.width >= 240)
						{
							ImageAssets.getAlertStyle().drawString(slot.subtitle, Display3.width - 1,
									Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString(slot.subtitle, Display3.width - 1,
									Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
						}
					}
					if (GameMidlet.gameType == 5
							|| GameMidlet.gameType != 5 && slot.id != this.ownerId)
					{
						if (Display3.width >= 240)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.width - LayoutConfig.cellWidth, Display3.centerY, 24);
						}
						else if (slot.stake > 100000)
						{
							Fonts.defaultFont.drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.width - LayoutConfig.cellWidth, Display3.centerY, 24);
						}
						else
						{
							ImageAssets.getDangerStyle().drawString("$" + TextUtil.formatThousands(slot.stake),
									Display3.width - LayoutConfig.cellWidth, Display3.centerY, 24);
						}
					}
					else if (this.dealing)
					{
						Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.width - LayoutConfig.cellWidth,
								Display3.centerY, 24);
					}
				}
			}
		}
		// The animation is painted after the seats so flying cards pass over them. The base
		// content, bubbles and floating labels come last and stay on top.
		if (this.animating)
		{
			this.stepAnimation();
		}
		super.paintContent();
		for (int i = 0; i < Bubble.bubbles.size(); i++)
		{
			((Bubble) Bubble.bubbles.elementAt(i)).paint();
		}
		if (!FloatingLabel.instances.isEmpty())
		{
			FloatingLabel.drawAll();
		}
	}

	/**
	 * The requested direction is dropped and 0 is always passed on.
	 */
	public final void slideTo(int direction, boolean addThis)
	{
		super.slideTo(0, addThis);
	}

	/**
	 * Sprite sheets are loaded only while the screen is shown and released in onHide.
	 */
	public final void onShow()
	{
		super.onShow();
		ImageAssets.loadSpriteSheets();
	}

	public final void onHide()
	{
		ImageAssets.releaseSpriteSheets();
	}

	/**
	 * Dispatches on the type given to each Command2 in the constructor or in the dialogs opened
	 * here; any other type goes to the base handler.
	 */
	public final void handle(Object commandData)
	{
		Command2 triggered = (Command2) ((Object[]) commandData)[0];
		int cmdId = triggered.type;
		switch (cmdId)
		{
			case 1:
				LayoutConfig slot = (LayoutConfig) this.slots.elementAt(this.slotOrder[0]);
				int index = -1;
				// Flip-one turns the face-down card with the highest index: for [turned, down,
				// down] it picks index 2.
				for (int i = 2; i >= 0; i--)
				{
					Card card = (Card) slot.cards.elementAt(i);
					if (card.value == -1)
					{
						index = i;
						break;
					}
				}
				if (index != -1)
				{
					this.swapCardAt(index);
				}
				return;
			case 2:
				this.clearTable();
				return;
			case 3:
				Vector menuItems = new Vector();
				int activePlayers = 0;
				for (int i = 0; i < this.slots.size(); i++)
				{
					LayoutConfig s = (LayoutConfig) this.slots.elementAt(i);
					if (s.id != -1)
					{
						activePlayers++;
					}
				}
				// Options and kick are offered only to the owner, and kick, table size and info
				// only when someone else is seated.
				if (this.ownerId == GameMidlet.user.id)
				{
					menuItems.addElement(this.optionsButton);
					if (activePlayers > 1)
					{
						menuItems.addElement(this.kickButton);
					}
				}
				if (activePlayers > 1)
				{
					menuItems.addElement(GameMidlet.tableSizeCommand);
					menuItems.addElement(this.infoButton);
				}
				menuItems.addElement(GameMidlet.onlineCommand);
				menuItems.addElement(this.leaveButton);
				((MenuScreen) Display3.getCurrent()).showMenu(menuItems, 0);
				return;
			case 4:
				// show the turned hand to the table
				GameCommands.sendMove((byte) 0);
				return;
			case 5:
				Vector helpMenu = new Vector();
				helpMenu.addElement(GameMidlet.emoticonsCommand);
				helpMenu.addElement(this.inviteButton);
				this.showMenu(helpMenu, 0);
				return;
			case 6:
				// Opens an input dialog whose confirm key carries type 7; case 7 then reads the
				// typed name from that dialog.
				String inviteTitle = PropertiesLoader.lookup("027");
				GameMidlet.showDialog(inviteTitle,
						new Command2(7, PropertiesLoader.lookup("035"), this), GameMidlet.backCommand, 3);
				return;
			case 7:
				MessageDialog promptDialog = (MessageDialog) this.activeDialog;
				String name = promptDialog.inputField.getText();
				GameMidlet.engine.sendInvite(name);
				GameMidlet.showNotice(PropertiesLoader.lookup("055"), true);
				return;
			case 8:
				// Asks for confirmation; the confirm key is leaveOkButton, type 17, which leads to
				// quit.
				Dialog.showMessage(PropertiesLoader.lookup("058"), this.leaveOkButton, null, GameMidlet.backCommand);
				return;
			case 9:
				Vector slotList = new Vector();
				for (int i = 0; i < this.slots.size(); i++)
				{
					this.slots.elementAt(i);
				}
				slotList.addElement(this.infoButton);
				slotList.addElement(GameMidlet.tableSizeCommand);
				slotList.addElement(this.leaveButton);
				this.showMenu(slotList, 0);
				return;
			case 10:
				this.buildInfoMenu();
				return;
			case 11:
				this.toggleReady();
				return;
			case 12:
				this.startGame();
				return;
			case 13:
				this.swapCard();
				return;
			case 14:
				GameMidlet.showDialog(PropertiesLoader.lookup("049"),
						new Command2(15, PropertiesLoader.lookup("035"), this), GameMidlet.backCommand, 1);
				return;
			// A negative amount, or text that is not a number (the exception is caught), leaves
			// the dialog open. An amount above the user's money is refused with a notice after the
			// dialog closes. Otherwise Deck is reset and the bet is sent as a message.
			case 15:
				MessageDialog betDialog = (MessageDialog) this.activeDialog;
				try
				{
					int betAmount = Integer.parseInt(betDialog.inputField.getText());
					if (betAmount < 0)
					{
						return;
					}
					MenuScreen currentScreen = (MenuScreen) Display3.getCurrent();
					currentScreen.dismissActiveDialog();
					if (betAmount > GameMidlet.user.getMoney())
					{
						String insufficientText = PropertiesLoader.lookup("065") + GameMidlet.user.subtitle;
						GameMidlet.showNotice(insufficientText, true);
						return;
					}
					Deck.reset();
					Message betMsg = new Message();
					betMsg.put("ns", "v.c");
					betMsg.put("a", new Integer(32));
					betMsg.put("s", new Integer(betAmount));
					GameMidlet.engine.send(betMsg);
				}
				catch (Exception ignored)
				{
				}
				return;
			case 16:
				this.buildKickMenu();
				return;
			case 17:
				this.quit();
				return;
			// Confirm key of the kicked dialog: it leaves like quit but without sending leaveRoom,
			// popping first if this screen is no longer showing.
			case 18:
				if (!Display3.isShowing(this))
				{
					popScreen(null);
				}
				GameMidlet.showLoading(true);
				if (BoardListScreen.selectedRoom == null)
				{
					popScreen(null);
					return;
				}
				GameMidlet.engine.openBoard(this.zoneId);
				return;
		}
		super.handle(commandData);
	}

	/**
	 * Only reacts when the kicked id is the user's own; the dialog's single key has type 18.
	 */
	public final void showKickedDialog(int id)
	{
		if (id != GameMidlet.user.id)
		{
			return;
		}
		Command2 acceptCmd = new Command2(18, PropertiesLoader.lookup("035"), this);
		String title = PropertiesLoader.lookup("052");
		Dialog.showMessage(title, null, acceptCmd, null);
	}
}
