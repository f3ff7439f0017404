/*
 * Runs the client side of one card table: it holds the seat list, the local player's hand, the
 * cards on the table, the pass flags and a per-turn countdown, and turns key, pointer and command
 * input into card selections and engine requests. Server events arrive through the public methods
 * (initRoom, startTurn, onCardsPlayed, setTurn, setPlayerResult, setRevealedCards, endRound and
 * others), and these write the shared fields. update() runs each frame to ease the trick panel,
 * expire the deadline and pick the three soft-key commands, and paintContent() draws from the same
 * fields. seatOrder maps the four screen slots (0 bottom for the local player, 1 right, 2 top, 3
 * left) to indices in players, so initRoom must supply players before any painting, input or event
 * handling. Every command this screen creates comes back to handle(), which switches on its type
 * number.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * As the Handler, this screen receives every Command2 built with this as its listener in handle();
 * the type numbers given to the constructor are the switch cases there.
 */
public final  class TienLenScreen extends MenuScreen implements Handler {
	/**
	 * Passed to engine.openBoard when the screen returns to the board list after leaving or being
	 * kicked.
	 */
	public byte zoneId;
	public byte tableId;
	/**
	 * Vector of Hand objects, one per seat; an id of -1 marks an empty seat. initRoom assigns the
	 * caller's vector itself, not a copy.
	 */
	public Vector players;
	/**
	 * True from startTurn until endRound or resetRound; it switches update() and paintContent()
	 * between in-game and lobby behaviour.
	 */
	private boolean playing;
	/**
	 * Index into the local hand's cards of the highlighted card; resetRound sets it to -1.
	 */
	private int cursor = 0;
	/**
	 * Current position of the trick panel; update() eases it toward targetX/targetY.
	 */
	private int panelX;
	private int panelY;
	/**
	 * Id of the player whose turn it is; set to -1 once the local player has played, passed or
	 * timed out.
	 */
	private int turnPlayer;
	/**
	 * Card objects of the latest play, drawn around panelX/panelY by layoutTrick.
	 */
	private Vector tableCards;
	/**
	 * Raw bytes of the latest play; together with lastPlayedType it is what CardRules.beats and
	 * choosePlay compare against. An empty array with type -1 means an empty table.
	 */
	private byte[] lastPlayed;
	private byte lastPlayedType;
	/**
	 * Cards shown in the centre by setRevealedCards; null or empty draws nothing.
	 */
	private Vector revealedCards;
	/**
	 * Screen slot to players index; slot 0 holds the local player and slots 1 to 3 hold the
	 * following indices with wrap-around, adjusted for two players in reindexSeats and startTurn.
	 */
	private int[] seatOrder = new int[4];
	/**
	 * The local hand's current selection and its CardRules.handType; update() offers Play only
	 * when the type is not -1.
	 */
	private byte[] selectedCards;
	private byte selectedType;
	/**
	 * Millisecond timestamp at which the current turn ends; 0 turns the countdown off.
	 */
	private long deadline;
	/**
	 * Time sampled by update() while a deadline is set; paintContent derives the seconds left from
	 * it.
	 */
	private long clockTime;
	/**
	 * Seconds per turn taken from startTurn; onCardsPlayed falls back to 30 if it is still 0.
	 */
	private int timeLimit;
	private int bet;
	/**
	 * Reused buffer for the bet caption, rebuilt by initRoom and setBet.
	 */
	private StringBuffer betText;
	private int ownerId;
	/**
	 * players index of the local user, found once in initRoom; the ready command reads this seat's
	 * ready flag.
	 */
	private int mySeatIndex = -1;
	/**
	 * Index of a card raised for reordering, or -1. While it is set, the horizontal keys move that
	 * card instead of the cursor.
	 */
	private int liftedIndex = -1;
	/**
	 * Frame countdown set to 100 when the user asks to become ready; while it is above 0 a ready
	 * player sees no middle command.
	 */
	private int cooldown;
	/**
	 * Where the trick panel is heading; layoutCards sets a point near the centre.
	 */
	private int targetX;
	private int targetY;
	/**
	 * True while the trick panel is still travelling; paintContent pins the target to the panel
	 * once it is false.
	 */
	private boolean moving = false;
	/**
	 * Public flag set from outside; while true the ready command only shows a warning.
	 */
	public boolean locked;
	/**
	 * Set by startTurn when autoStartRule holds and the local player starts holding a card of
	 * value 0; the play command then refuses any selection without that card.
	 */
	private boolean mustPlayLowest = false;
	/**
	 * The local player has passed this trick; update() then offers only the wait command.
	 */
	private boolean passed;
	public boolean autoStartRule = true;
	/**
	 * Commands built in the constructor or on demand; handle() tells them apart by their type
	 * number.
	 */
	private Command2 btnInfo;
	private Command2 btnAutoSelect;
	private Command2 btnPlay;
	private Command2 btnPass;
	private Command2 btnPassOk;
	private Command2 btnMenu;
	private Command2 btnWait;
	private Command2 btnQuit;
	private Command2 btnStart;
	private Command2 btnReady;
	private Command2 btnTableMenu;
	private Command2 btnConfirm;
	private Command2 btnLeaveRoom;
	private Command2 btnOptions;
	private Command2 btnKick;
	private Command2 btnSetBet;
	private Command2 btnInvite;
	private Command2 btnKickedOk;
	/**
	 * Per screen slot, the id of a player who already received a result, or -1; onCardsPlayed
	 * leaves those players out of the in-play count.
	 */
	private int[] finishedIds = new int[4];
	/**
	 * Clears the trick, selection, turn, revealed cards and pass flags, and drops the local hand's
	 * cards. It runs on the wait command and in leaveRoom, and needs players and seatOrder to be
	 * set up.
	 */
	private void resetRound() {
		tableCards = new Vector();
		lastPlayedType = -1;
		lastPlayed = new byte[0];
		cursor = (-1);
		selectedCards = new byte[0];
		selectedType = -1;
		turnPlayer = (-1);
		revealedCards = new Vector();
		playing = false;
		passed = false;
		((Hand) players.elementAt(seatOrder[0])).cards = null;
		// clearPasses also resets finishedIds for every slot.
		clearPasses();
	}

	/**
	 * Replaces one seat and recomputes seatOrder, since the local player's index or the number of
	 * occupied seats may have changed.
	 */
	public final void setPlayer(int index, Hand hand) {
		players.setElementAt(hand, index);
		reindexSeats();
	}

	/**
	 * Sorts Card objects in place by ascending value with an exchange sort of O(n²) compares.
	 * Example: values 5, 2, 9 become 2, 5, 9 after one swap at i = 0.
	 */
	private static void sortCards(Vector vector) {
		for (int i = 0; i < vector.size() - 1; i++) {
			for (int j = i + 1; j < vector.size(); j++) {
				// Both cards are read again for every j, because an earlier swap may have placed a
				// smaller card at position i.
				Card card = (Card) vector.elementAt(i);
				Card other = (Card) vector.elementAt(j);
				if (card.value > other.value) {
					Object obj = vector.elementAt(j);
					vector.setElementAt(vector.elementAt(i), j);
					vector.setElementAt(obj, i);
				}
			}

		}

	}

	/**
	 * Builds the fixed commands; the first argument of each Command2 is the type that handle()
	 * switches on. Commands that depend on the moment (leave, kick, kicked-ok, dialog OK buttons)
	 * are created later where they are used.
	 */
	public TienLenScreen() {
		super(true);
		screenId = "TIENLEN";
		ImageAssets.loadCoreImages();
		btnPlay = new Command2(3, PropertiesLoader.lookup("038"), this);
		btnWait = new Command2(7, PropertiesLoader.lookup("030"), this);
		btnTableMenu = new Command2(11, PropertiesLoader.lookup("298"), this);
		btnConfirm = new Command2(12, PropertiesLoader.lookup("048"), this);
		btnMenu = new Command2(0, PropertiesLoader.lookup("298"), this);
		// Screens narrower than 240 pixels get a different label text for the pass command.
		btnPass = new Command2(4, Display3.width >= 240 ? PropertiesLoader.lookup("039") : PropertiesLoader.lookup("040"), this);
		btnPassOk = new Command2(5, PropertiesLoader.lookup("019"), this);
		btnInfo = new Command2(1, PropertiesLoader.lookup("134"), this);
		btnReady = new Command2(10, PropertiesLoader.lookup("016"), this);
		btnStart = new Command2(9, PropertiesLoader.lookup("018"), this);
		leftCommand = btnMenu;
		btnAutoSelect = new Command2(2, PropertiesLoader.lookup("064"), this);
		btnSetBet = new Command2(17, PropertiesLoader.lookup("021"), this);
		btnInvite = new Command2(19, PropertiesLoader.lookup("027"), this);
		btnQuit = new Command2(8, PropertiesLoader.lookup("019"), this);
		btnOptions = new Command2(15, PropertiesLoader.lookup("106"), this);
		initInput(true);
		// Bubbles and floating labels are static lists, so entries left by an earlier screen are
		// removed here.
		Bubble.bubbles.removeAllElements();
		FloatingLabel.instances.removeAllElements();
		betText = new StringBuffer();
	}

	/**
	 * Builds a menu of every other occupied seat, each with a SelectBoardListener for that hand.
	 */
	private void showPlayerMenu() {
		Hand hand;
		Vector vector;
		vector = new Vector();
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.user.id && hand.id != -1)
				vector.addElement(new Command2(hand.getName(), new SelectBoardListener(this, hand)));

		showMenu(vector, 0);
	}

	/**
	 * Same list as showPlayerMenu but with ClearBoardListener entries; with only one seat in
	 * players no menu is shown. The count is of seats, not of occupants.
	 */
	private void showKickMenu() {
		Hand hand;
		Vector vector = new Vector();
		if (players.size() == 1) {
			return;
		}
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.user.id && hand.id != -1)
				vector.addElement(new Command2(hand.getName(), new ClearBoardListener(this, hand)));

		showMenu(vector, 0);
	}

	/**
	 * Counts the other occupied seats as ready or not ready. Starting needs at least one ready
	 * opponent and none unready; for example 2 ready and 1 unready shows a message and sends
	 * nothing. It then checks that the user's money covers the bet before asking the engine to
	 * start.
	 */
	private void startGame() {
		Hand hand;
		int readyCount = 0;
		int notReadyCount = 0;
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.user.id && hand.id != -1)
				if (hand.ready)
					readyCount++;
				else
					notReadyCount++;

		if (readyCount == 0 || notReadyCount > 0) {
			Bubble.showMessage(PropertiesLoader.lookup("256"));
			return;
		}
		if (bet > GameMidlet.user.getMoney()) {
			GameMidlet.showWarning(PropertiesLoader.lookup("051"));
			return;
		} else {
			GameMidlet.showLoading();
			GameMidlet.engine.startGame();
			return;
		}
	}

	/**
	 * Clears local round state, tells the engine to leave, then either pops this screen when no
	 * room is selected in BoardListScreen or reopens the board list for zoneId.
	 */
	private void leaveRoom() {
		clearPasses();
		resetRound();
		GameMidlet.showLoading(true);
		GameMidlet.engine.leaveRoom();
		if (BoardListScreen.selectedRoom == null) {
			MenuScreen.popScreen(null);
			return;
		} else {
			GameMidlet.engine.openBoard(zoneId);
			return;
		}
	}

	/**
	 * The room owner gets options, plus kick when more than one seat is occupied; table size and
	 * info also need more than one occupant, while online and leave are always added. Leave and
	 * kick are built anew on each call.
	 */
	private void showTableMenu() {
		Vector vector;
		btnLeaveRoom = new Command2(14, PropertiesLoader.lookup("028"), this);
		btnKick = new Command2(16, PropertiesLoader.lookup("029"), this);
		vector = new Vector();
		int playerCount = 0;
		for (int i = 0; i < players.size(); i++)
			if (((Hand) players.elementAt(i)).id != -1)
				playerCount++;
		if (ownerId == GameMidlet.user.id) {
			vector.addElement(btnOptions);
			if (playerCount > 1)
				vector.addElement(btnKick);
		}
		if (playerCount > 1) {
			vector.addElement(GameMidlet.tableSizeCommand);
			vector.addElement(btnInfo);
		}
		vector.addElement(GameMidlet.onlineCommand);
		vector.addElement(btnLeaveRoom);
		showMenu(vector, 0);
	}

	/**
	 * Toggles the card under the cursor, then reads the whole selection back from the hand and
	 * classifies it, so selectedCards follows the hand's flags and is not kept as a separate
	 * tally. cursor must be a valid index into the local cards.
	 */
	private void submitSelection() {
		Vector vector;
		vector = ((Hand) players.elementAt(seatOrder[0])).cards;
		((Card) vector.elementAt(cursor)).toggle();
		selectedCards = ((Hand) players.elementAt(seatOrder[0])).getSelectedCards();
		selectedType = CardRules.handType(selectedCards);
	}

	/**
	 * Starts the trick animation: the target is the centre plus a small random offset from
	 * TextUtil.randomDigit, and the start point is the edge on the side of the player who played.
	 * Any other side value leaves the panel where it is. It also replaces tableCards and the
	 * lastPlayed pair that later plays must beat.
	 */
	private void layoutCards(byte[] played, int side) {
		targetX = Display3.centerX + TextUtil.randomDigit(10);
		targetY = Display3.centerY - 20 + TextUtil.randomDigit(10);
		// On screens under 150 pixels wide the trick sits 20 pixels lower.
		if (Display3.width < 150) {
			targetY += 20;
		}
		// the played cards slide in from the side of the player who played them
		switch (side) {
		case 0:
			panelX = Display3.centerX;
			panelY = Display3.height - 20;
			break;

		case 1:
			panelX = Display3.width + 10;
			panelY = Display3.centerY - 20;
			break;

		case 2:
			panelX = Display3.centerX;
			panelY = -27;
			break;

		case 3:
			panelX = -10;
			panelY = Display3.centerY - 20;
			break;
		default:
			break;

		}
		// update() moves the panel toward the target and clears this flag once it is within 10
		// pixels on both axes.
		moving = true;
		tableCards = new Vector();
		lastPlayed = played;
		for (int i = 0; i < played.length; i++)
			tableCards.addElement(new Card(played[i]));

		lastPlayedType = CardRules.handType(lastPlayed);
	}

	/**
	 * Handles card navigation only while playing with a non-empty hand and only for key events of
	 * type 0. Keys -4 and -3 move right and left, -1 selects or drops a raised card, -2 raises a
	 * card or deselects it. It returns false when the key was used to drop or deselect, and true
	 * otherwise.
	 */
	public final boolean handleKey(int type, int key) {
		Vector vector;
		super.handleKey(type, key);
		// Reads the local hand before checking playing, so that hand's cards must not be null when
		// a key arrives.
		vector = ((Hand) players.elementAt(seatOrder[0])).cards;
		if (playing && !vector.isEmpty()) {
			if (type == 0 && key == -4) {
				if (liftedIndex == -1) {
					cursor++;
					// The cursor wraps; with 13 cards, moving right from index 12 goes to 0.
					if (cursor >= vector.size())
						cursor = 0;
				} else if (liftedIndex < vector.size() - 1) {
					// Moves the raised card one place right by swapping it with its neighbour in
					// the Vector and shifting both x values by Hand.spacing, so the two cards
					// trade screen spots without laying out the whole hand again. Example: raised
					// at 3, the card from 4 moves to 3 and shifts left by one spacing.
					Card next = (Card) vector.elementAt(liftedIndex + 1);
					Card lifted = (Card) vector.elementAt(liftedIndex);
					vector.setElementAt(vector.elementAt(liftedIndex), liftedIndex + 1);
					vector.setElementAt(next, liftedIndex);
					liftedIndex++;
					cursor = liftedIndex;
					next.x -= Hand.spacing;
					lifted.x += Hand.spacing;
				}
			} else if (type == 0 && key == -3)
				if (liftedIndex == -1) {
					cursor--;
					if (cursor < 0)
						cursor = vector.size() - 1;
				} else if (liftedIndex > 0) {
					// Mirror of the right move: swaps with the card on the left and shifts both x
					// values by Hand.spacing.
					Card previous = (Card) vector.elementAt(liftedIndex - 1);
					Card lifted = (Card) vector.elementAt(liftedIndex);
					vector.setElementAt(vector.elementAt(liftedIndex), liftedIndex - 1);
					vector.setElementAt(previous, liftedIndex);
					liftedIndex--;
					cursor = liftedIndex;
					previous.x += Hand.spacing;
					lifted.x -= Hand.spacing;
				}

			if (type == 0 && key == -1)
				if (liftedIndex != -1) {
					// With a card raised, key -1 sets it back down at Hand.baseY and ends
					// reordering instead of selecting.
					Card lifted = (Card) vector.elementAt(cursor);
					liftedIndex = -1;
					lifted.y = Hand.baseY;
					return false;
				} else {
					submitSelection();
				}
			// Key -2 on a selected card deselects it; on an unselected card it raises that card 10
			// pixels to start reordering.
			if (type == 0 && key == -2) {
				Card card;
				if ((card = (Card) vector.elementAt(cursor)).selected) {
					submitSelection();
					return false;
				}
				liftedIndex = cursor;
				card.y = Hand.baseY + 10;
			}
		}
		return true;
	}
	/**
	 * Runs once per frame: animation, timeout, then the choice of the left, middle and right
	 * commands from the round state.
	 */
	public final void update() {
		super.update();
		if (cooldown > 0)
			cooldown--;
		// Because the shift binds looser than the minus, each step covers half the remaining gap,
		// rounded down. Example: from 200 toward 100 the panel goes 150, 125, 112.
		if (panelX != targetX)
			panelX += targetX - panelX >> 1;
		if (panelY != targetY)
			panelY += targetY - panelY >> 1;
		if (Math.abs(targetX - panelX) < 10 && Math.abs(targetY - panelY) < 10)
			moving = false;
		// A deadline that has passed fires once: on the local player's turn it calls
		// LyricBlock.registerDefaults() and clears turnPlayer, then the deadline is zeroed.
		if (deadline != 0L) {
			clockTime = System.currentTimeMillis();
			if (clockTime > deadline) {
				if (turnPlayer == GameMidlet.user.id) {
					LyricBlock.registerDefaults();
					turnPlayer = -1;
				}
				deadline = 0L;
			}
		}
		if (playing) {
			rightCommand = null;
			// While a card is raised, the only command is confirm (type 12), which drops it.
			if (liftedIndex != -1) {
				leftCommand = null;
				rightCommand = null;
				middleCommand = btnConfirm;
				return;
			}
			leftCommand = btnMenu;
			if (!passed) {
				// On the local turn, Play appears only when the selection is non-empty and has a
				// type other than -1; otherwise the middle key passes.
				if (turnPlayer == GameMidlet.user.id) {
					if (((Hand) players.elementAt(seatOrder[0])).getSelectedCards().length > 0) {
						if (selectedType != -1)
							middleCommand = btnPlay;
						else
							middleCommand = btnPass;
					} else {
						middleCommand = btnPass;
					}
				} else {
					middleCommand = null;
				}
				rightCommand = btnAutoSelect;
			} else {
				// After passing, only the wait command is offered.
				leftCommand = null;
				middleCommand = btnWait;
				rightCommand = null;
			}
		} else {
			leftCommand = btnTableMenu;
			// The owner gets start and options; the start label is restored every frame so that
			// the blanking below makes it blink.
			if (ownerId == GameMidlet.user.id) {
				rightCommand = btnOptions;
				middleCommand = btnStart;
				if (!btnStart.label.equals(PropertiesLoader.lookup("018")))
					btnStart.label = PropertiesLoader.lookup("018");
				// Used as a flag: it stays 1 only if every seat is occupied and every other player
				// is ready.
				int countPlayers = 1;
				for (int i1 = 0; i1 < players.size(); i1++) {
					Seat seat = (Hand) players.elementAt(i1);
					if (seat.id == -1) {
						countPlayers = 0;
					} else if (seat.id != GameMidlet.user.id && !seat.ready)
						countPlayers = 0;
				}

				// blink the start label once everyone is ready
				if (countPlayers != 0 && Display3.frameCount % 10 > 7 && !"".equals(btnStart.label))
					btnStart.label = "";
			} else {
				// Other players get the ready command; while the local seat is not ready its label
				// blinks the same way.
				middleCommand = btnReady;
				if (!btnReady.label.equals(PropertiesLoader.lookup("016")))
					btnReady.label = PropertiesLoader.lookup("016");
				for (int j = 0; j < players.size(); j++) {
					Seat seat = (Hand) players.elementAt(j);
					if (seat.id == GameMidlet.user.id)
						if (!seat.ready) {
							if (Display3.frameCount % 10 > 7 && !"".equals(btnReady.label))
								btnReady.label = "";
						} else {
							// Once ready the label changes, and the command stays hidden until
							// cooldown reaches 0.
							if (!btnReady.label.equals(PropertiesLoader.lookup("017")))
								btnReady.label = PropertiesLoader.lookup("017");
							if (cooldown == 0)
								middleCommand = btnReady;
							else
								middleCommand = null;
						}
				}
				rightCommand = null;
			}
		}
		// Bubbles and floating labels are advanced here and painted at the end of paintContent.
		for (int i = 0; i < Bubble.bubbles.size(); i++)
			((Bubble) Bubble.bubbles.elementAt(i)).tick();

		if (!FloatingLabel.instances.isEmpty())
			FloatingLabel.updateAll();
	}

	/**
	 * Draws slots 3 down to 0 so the local slot is painted last, then the trick, revealed cards,
	 * pass markers, the base screen and the overlays on top.
	 */
	public final void paintContent() {
		// Resets any translation and the clip left by earlier drawing so the table coordinates
		// below are absolute.
		Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
		Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
		Fonts.defaultFont.drawString(betText.toString(), Display3.centerX, Display3.centerY - 15, 17);
		for (int i = seatOrder.length - 1; i >= 0; i--) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			Vector vector = hand.cards;
			String secondsText = "";
			if (deadline != 0L) {
				// Whole seconds left, truncated; 12,400 ms left shows 12.
				long seconds = (deadline - clockTime) / 1000L;
				secondsText = (new StringBuffer().append(secondsText).append(seconds)).toString();
			}
			if (i == 0) {
				if (vector != null && !vector.isEmpty()) {
					for (int k = 0; k < vector.size(); k++) {
						Card card = (Card) vector.elementAt(k);
						// Narrow screens draw small cards; otherwise, when cards overlap by at
						// least half their width, only the visible strip is drawn, except for the
						// last, selected, cursor and the card just left of a raised one, which are
						// drawn in full.
						if (Display3.width < 150) {
							card.drawSmall(k == cursor);
						} else if (Hand.spacing <= Hand.cellWidth >> 1 && k != vector.size() - 1 && !card.selected && k != liftedIndex - 1 && k != cursor) {
							if (card.value != -1)
								card.drawPartialSelectable(Hand.spacing, k == cursor);
						} else if (card.value != -1)
							card.drawSelectable(k == cursor);
					}

					// Blinks two hint labels above the raised card on frames 7 to 9 of every 10.
					if (liftedIndex != -1 && Display3.frameCount % 10 > 6) {
						Card lifted = (Card) vector.elementAt(liftedIndex);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("307"), lifted.x - 40, lifted.y - 30, 20);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("070"), lifted.x - 10, lifted.y - 30, 20);
					}
					// The timer box shows on the local turn unless the player is waiting after a
					// pass.
					if (hand != null && hand.id == turnPlayer && middleCommand != btnWait) {
						int side_y = Display3.height - Layout.barHeight - 17;
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.centerX - 10, side_y, 20, 15);
						Display3.graphics.setColor(0xffffff);
						Display3.graphics.drawRect(Display3.centerX - 10, side_y, 20, 15);
						Fonts.defaultFont.drawString(secondsText, Display3.centerX, side_y + 1, 17);
					}
				}
				// In play this slot shows the player's emote frame; in the lobby it shows the
				// avatar, subtitle, level text, short name and an owner or ready mark, the owner
				// taking precedence.
				if (playing) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.centerX, Hand.baseY - 10, 0, 17);
				} else {
					Image avatar;
					if ((avatar = ImageAssets.getAvatarImage(hand.icon)) != null)
						Display3.graphics.drawImage(avatar, Display3.centerX, Display3.height - Layout.barHeight, 33);
					if (Display3.width >= 240) {
						ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 12, 20);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.level + "+" + hand.stats.percent + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
					} else {
						ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 12, 20);
						ImageAssets.getPrimaryStyle().drawString( hand.stats.level + "+" + hand.stats.percent + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 2, 20);
					}
					Fonts.defaultFont.drawString(hand.shortName, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
					if (hand.id == ownerId)
						Display3.graphics.drawImage(ImageAssets.menuImage, Display3.centerX, Display3.height - Layout.barHeight - 40, 33);
					else if (hand.ready)
						Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, Display3.height - Layout.barHeight - 40, 33);
				}
			}
			// Left slot, anchored at x 0 with TOP|LEFT (20).
			if (i == 3 && hand != null && hand.id != -1) {
				Image avatar;
				if ((avatar = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(avatar, 0, Display3.sideY, 20);
				Fonts.defaultFont.drawString(hand.shortName, 1, Display3.sideY + 40, 20);
				if (playing) {
					if (hand.id == turnPlayer && middleCommand != btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(1, Display3.sideY - 16, 20, 15);
						Display3.graphics.setColor(0x051300);
						Fonts.boldFont.drawString(secondsText, Layout.topRow, Display3.sideY - 15, 20);
					}
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, 20, Display3.sideY + 20, 0, 0);
				} else if (hand.id == ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, 1, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 20);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.readyMarkImage, 1, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 20);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.level + "+" + hand.stats.percent + "%", 1, Display3.sideY + 40 + 2 * Fonts.defaultFont.getHeight(), 20);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.level + "+" + hand.stats.percent + "%", 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight() + 9, 20);
				}
			}
			// Top slot, centred horizontally with TOP|HCENTER (17).
			if (i == 2 && hand != null && hand.id != -1) {
				Image avatar;
				if ((avatar = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(avatar, Display3.centerX, 1, 17);
				Fonts.defaultFont.drawString(hand.shortName, Display3.centerX + 20 + 1, Layout.topRow, 20);
				if (playing) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.centerX, 20, 0, 17);
					if (hand.id == turnPlayer && middleCommand != btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.centerX - 10, 35, 20, 15);
						Display3.graphics.setColor(0x051300);
						Display3.graphics.drawRect(Display3.centerX - 10, 35, 20, 15);
						Fonts.boldFont.drawString(secondsText, Display3.centerX, 36, 17);
					}
				} else if (hand.id == ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, Display3.centerX, 40, 17);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, 40, 17);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 1, 20);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.level + "+" + hand.stats.percent + "%", Display3.centerX + 20, Layout.topRow + 2 * Fonts.defaultFont.getHeight() + 1, 20);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 1, 20);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.level + "+" + hand.stats.percent + "%", Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 9, 20);
				}
			}
			// Right slot, anchored to the right edge with TOP|RIGHT (24).
			if (i == 1 && hand != null && hand.id != -1) {
				Image avatar;
				if ((avatar = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(avatar, Display3.width + 1, Display3.sideY, 24);
				Fonts.defaultFont.drawString(hand.shortName, Display3.width - 1, Display3.sideY + 40, 24);
				if (playing) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.width - 40, Display3.sideY + 20, 0, 20);
					if (hand.id == turnPlayer && middleCommand != btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.width - 25, Display3.sideY - 16, 20, 15);
						Display3.graphics.setColor(0x051300);
						Display3.graphics.drawRect(Display3.width - 25, Display3.sideY - 16, 20, 15);
						Fonts.boldFont.drawString(secondsText, Display3.width - 15, Display3.sideY - 15, 17);
					}
				} else if (hand.id == ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, Display3.width - 5, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 24);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.width - 5, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 24);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.width - 10, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.level + "+" + hand.stats.percent + "%", Display3.width - 30, (Display3.sideY + 40) + 2 * Fonts.defaultFont.getHeight(), 5);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.width - 10, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.level + "+" + hand.stats.percent + "%", Display3.width - 15, (Display3.sideY + 40) + Fonts.defaultFont.getHeight() + 9, 5);
				}
			}
		}
		// The trick is drawn after the seats; once the panel has stopped, the target is pinned to
		// the panel so easing stops.
		if (!(tableCards == null || tableCards.isEmpty())) {
			layoutTrick();
			if (!moving) {
				targetX = panelX;
				targetY = panelY;
			}
		}
		layoutRevealed();
		// Clip excludes the bottom bar image so pass markers never draw over it.
		Display3.graphics.setClip(0, 0, Display3.width, Display3.height - barImage.getHeight());
		// Pass markers are placed where each slot's timer box would be.
		for (int j = seatOrder.length - 1; j >= 0; j--) {
			Hand hand = (Hand) players.elementAt(seatOrder[j]);
			Graphics g = Display3.graphics;
			if (j == 3 && hand != null && hand.id != -1 && hand.passed)
				g.drawImage(ImageAssets.tileImages[1], Layout.topRow, Display3.sideY - 15, 20);
			else if (j == 0 && hand != null && hand.id != -1 && hand.passed)
				g.drawImage(ImageAssets.tileImages[1], Display3.centerX, Display3.height - Layout.barHeight - 17, 17);
			else if (j == 1 && hand != null && hand.id != -1 && hand.passed)
				g.drawImage(ImageAssets.tileImages[1], Display3.width - 15, Display3.sideY - 15, 17);
			else if (j == 2 && hand != null && hand.id != -1 && hand.passed)
				g.drawImage(ImageAssets.tileImages[1], Display3.centerX, 36, 17);
		}

		super.paintContent();
		for (int l = 0; l < Bubble.bubbles.size(); l++)
			((Bubble) Bubble.bubbles.elementAt(l)).paint();

		if (!FloatingLabel.instances.isEmpty())
			FloatingLabel.drawAll();
	}

	/**
	 * Lays out revealed cards centred on the screen with a step of (width − 60) / count + 1,
	 * capped at 12. Example: width 240 and 13 cards give 14, capped to 12; with centerX 120 the
	 * first card is at 120 − 78 + 6 = 48.
	 */
	private void layoutRevealed() {
		int stepX;
		int startX;
		int y;
		if (revealedCards == null || revealedCards.isEmpty()) {
			return;
		}
		stepX = (Display3.width - 60) / revealedCards.size() + 1;
		if (stepX > 12)
			stepX = 12;
		startX = Display3.centerX - (stepX * revealedCards.size() >> 1) + 6;
		y = Display3.centerY;
		for (int i = 0; i < revealedCards.size(); i++) {
			Card card = (Card) revealedCards.elementAt(i);
			card.x = startX;
			card.y = y;
			startX += stepX;
			if (Display3.width < 150)
				card.drawSmall(false);
			else if (i == revealedCards.size() - 1)
				card.drawSelectable(false);
			else
				card.drawPartialSelectable(stepX, false);
		}

	}

	/**
	 * Lays out the trick with a fixed 12-pixel step centred on panelX. Example: 3 cards at panelX
	 * 100 give x values 88, 100, 112; only the last card is drawn in full.
	 */
	private void layoutTrick() {
		int total = tableCards.size();
		int startX = panelX - (total * 12 >> 1) + 6;
		int y = panelY;
		for (int i = 0; i < total; i++) {
			Card card = (Card) tableCards.elementAt(i);
			card.x = startX;
			card.y = y;
			startX += 12;
			if (Display3.width < 150)
				card.drawSmall(false);
			else if (i == tableCards.size() - 1)
				card.drawSelectable(false);
			else
				card.drawPartialSelectable(12, false);
		}

	}

	/**
	 * Starts a deal. It resets pass, trick and emote state, gives the local seat the sorted hand
	 * and every other seat 13 face-down placeholders of value -1, rebuilds seatOrder the same way
	 * reindexSeats does, starts the countdown and announces the first player.
	 */
	public final void startTurn(int playerId, byte timePerTurn, Vector cardsInHand) {
		Hand hand;
		clearPasses();
		playing = true;
		mustPlayLowest = false;
		// The lowest-card rule applies only when the local player starts and holds a card of value
		// 0.
		if (autoStartRule && playerId == GameMidlet.user.id) {
			Card card;
			for (int i = 0; i < cardsInHand.size(); i++)
				if ((card = (Card) cardsInHand.elementAt(i)).value == 0) {
					mustPlayLowest = true;
					break;
				}

		}
		revealedCards = null;
		tableCards = new Vector();
		lastPlayedType = -1;
		lastPlayed = new byte[0];
		passed = false;
		sortCards(cardsInHand);
		String firstName = "";
		int count = 0;
		int i = 0;
		for (; i < players.size(); i++) {
			(hand = (Hand) players.elementAt(i)).emote = -1;
			if (hand.id != -1)
				count++;
			if (hand.id == playerId)
				firstName = hand.getName();
			if (hand.id == GameMidlet.user.id) {
				hand.cards = cardsInHand;
				seatOrder[0] = i;
				hand.arrangeCards();
			} else {
				hand.cards = new Vector();
				for (int j = 0; j < 13; j++)
					hand.cards.addElement(new Card((byte) -1));

			}
		}

		// Slots 1 to 3 take the following seat indices with wrap-around; with 4 seats and the
		// local player at 2 this gives 2, 3, 0, 1.
		int seat = seatOrder[0] + 1;
		for (int k = 1; k < seatOrder.length; k++) {
			if (seat >= players.size())
				seat = 0;
			seatOrder[k] = seat++;
		}

		// With exactly two occupants, the opponent is swapped into slot 2 so they sit at the top.
		if (count == 2) {
			if (((Hand) players.elementAt(seatOrder[1])).id != -1) {
				int tmp = seatOrder[2];
				seatOrder[2] = seatOrder[1];
				seatOrder[1] = tmp;
			} else if (((Hand) players.elementAt(seatOrder[3])).id != -1) {
				int tmp = seatOrder[2];
				seatOrder[2] = seatOrder[3];
				seatOrder[3] = tmp;
			}
		}
		timeLimit = timePerTurn;
		// timePerTurn is a byte, so at most 127 seconds; 20 gives a deadline 20,000 ms from now.
		deadline = System.currentTimeMillis() + timePerTurn * 1000;
		if (playerId == GameMidlet.user.id)
			rightCommand = btnPass;
		Bubble.showMessage(firstName + PropertiesLoader.lookup("072"));
		lastPlayedType = -1;
		lastPlayed = new byte[0];
		cursor = 0;
		turnPlayer = playerId;
	}

	/**
	 * Applies a play from the server: it clears the actor's emote and pass flag, resets all pass
	 * flags when everyone else has passed, animates the cards from the actor's side, updates the
	 * local hand if the actor is the local player, and starts the next player's countdown.
	 */
	public final void onCardsPlayed(int playerId, byte[] cardsPlayed, int nextTurn) {
		Hand hand;
		for (int i = 0; i < 4; i++) {
			hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand.id == playerId) {
				hand.clearEmote();
				hand.passed = false;
				break;
			}
		}
		// Counts occupied slots with cards, minus players already in finishedIds for that slot,
		// and how many are marked passed.
		int passedCount = 0;
		int inPlayCount = 0;
		for (int i = 0; i < seatOrder.length; i++) {
			if ((hand = (Hand) players.elementAt(seatOrder[i])).id != -1
					&& hand != null && hand.cards != null) {
				inPlayCount++;
			}
			if (hand.id != -1 && hand.id == finishedIds[i])
				inPlayCount--;
			if (hand.passed) {
				passedCount++;
			}
		}

		// When all but one of the players still in play have passed, every pass flag is cleared.
		// Example: 3 in play and 2 passed gives 2 ≥ 2, so the flags reset.
		if (passedCount >= inPlayCount - 1) {
			for (int i = 0; i < players.size(); i++) {
				if ((hand = (Hand) players.elementAt(seatOrder[i])).id != -1
						&& hand != null) {
					hand.passed = false;
				}
			}

		}
		mustPlayLowest = false;
		int side = 0;
		if (playerId != GameMidlet.user.id) {
			// If the actor is not found, side ends at 4 and layoutCards leaves the panel's start
			// point unchanged.
			for (; side < 4; side++) {
				hand = (Hand) players.elementAt(seatOrder[side]);
				if (hand.id == playerId)
					break;
			}

			layoutCards(cardsPlayed, side);
		} else {
			// Local plays come from slot 0; setCards and arrangeCards update the local hand from
			// the played bytes, and the cursor returns to the first card.
			layoutCards(cardsPlayed, 0);
			((Hand) players.elementAt(seatOrder[0])).setCards(cardsPlayed);
			((Hand) players.elementAt(seatOrder[0])).arrangeCards();
			cursor = 0;
		}
		turnPlayer = nextTurn;
		if (turnPlayer == GameMidlet.user.id) {
			if (((Hand) players.elementAt(seatOrder[0])).getSelectedCards().length == 0)
				rightCommand = btnPass;
			else
				rightCommand = btnPlay;
		} else {
			rightCommand = null;
		}
		// A timeLimit of 0 (no startTurn seen yet) falls back to 30 seconds.
		if (timeLimit == 0)
			timeLimit = 30;
		deadline = System.currentTimeMillis() + timeLimit * 1000;
	}

	/**
	 * Sets up the room: it stores the ids and bet, rebuilds the bet caption, adopts the seat
	 * vector, marks the owner ready, finds the local seat index and computes seatOrder.
	 */
	public final void initRoom(byte zone, byte table, int owner, int bet, Vector vector) {
		zoneId = zone;
		tableId = table;
		this.bet = bet;
		betText.setLength(0);
		betText.append(PropertiesLoader.lookup("076")).append(
				TextUtil.formatThousands(bet)).append(" ").append(PropertiesLoader.lookup("036"));
		players = vector;
		setOwner(owner);
		for (int i = 0; i < vector.size(); i++)
			if (((Hand) vector.elementAt(i)).id == GameMidlet.user.id) {
				mySeatIndex = i;
				break;
			}

		if (revealedCards != null)
			revealedCards = null;
		reindexSeats();
	}

	/**
	 * Recomputes seatOrder from players: slot 0 is the local seat, the rest follow with
	 * wrap-around. If the local user is not found, slot 0 keeps its previous value.
	 */
	private void reindexSeats() {
		int i = 0;
		int count = 0;
		for (; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(i);
			if (hand.id != -1)
				count++;
			if (hand.id == GameMidlet.user.id)
				seatOrder[0] = i;
		}

		int j = seatOrder[0] + 1;
		for (int k = 1; k < seatOrder.length; k++) {
			if (j >= players.size())
				j = 0;
			seatOrder[k] = j++;
		}

		// with two players, seat the opponent across the table
		if (count == 2) {
			if (((Hand) players.elementAt(seatOrder[1])).id != -1) {
				int tmp = seatOrder[2];
				seatOrder[2] = seatOrder[1];
				seatOrder[1] = tmp;
			} else if (((Hand) players.elementAt(seatOrder[3])).id != -1) {
				int tmp = seatOrder[2];
				seatOrder[2] = seatOrder[3];
				seatOrder[3] = tmp;
			}
		}
	}

	/**
	 * Records the owner and marks the first seat with that id ready. The previous owner's ready
	 * flag is left as it is.
	 */
	public final void setOwner(int id) {
		ownerId = id;
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat.id != ownerId)
				continue;
			seat.ready = true;
			return;
		}

	}
	
	/**
	 * Walks the four slots, clearing each hand's pass flag and that slot's finishedIds entry.
	 */
	private void clearPasses() {
		for (int j = 0; j < 4; j++) {
			Hand hand = (Hand) players.elementAt(seatOrder[j]);
			hand.passed = false;
			finishedIds[j] = -1;
		}
	}

	/**
	 * If the player with playerId is marked passed, clears every occupied seat's pass flag and
	 * returns true; otherwise returns false and changes nothing.
	 */
	private boolean resetSeatsOf(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand.id != playerId || !hand.passed) {
				continue;
			}
			for (int j = 0; j < players.size(); j++) {
				Hand other = (Hand) players.elementAt(j);
				if (other.id != -1 && other != null)
					other.passed = false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Applies a pass: marks actorId passed, shows a bubble on the actor's side, moves the turn to
	 * playerId and restarts the countdown with timeLimit. When newTrick is set it also clears the
	 * table and the local passed flag; the final resetSeatsOf clears all pass flags if the new
	 * turn player had passed.
	 */
	public final void setTurn(int actorId, int playerId, boolean newTrick) {
		boolean unknown = false;
		for (int i = 0; i < 4; i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand == null || hand.id != actorId) {
				continue;
			}
			hand.passed = true;
		}
		int side = 0;
		if (actorId != GameMidlet.user.id) {
			for (; side < 4; side++) {
				Hand hand = (Hand) players.elementAt(seatOrder[side]);
				if (hand.id == actorId) {
					break;
				}
			}
		}
		String name = "";
		for (int pos = 0; pos < players.size(); pos++) {
			Hand hand = (Hand) players.elementAt(pos);
			if (hand.id == actorId) {
				name = hand.getName();
				break;
			}
		}
		// The bubble text differs depending on whether the actor's name was found in players.
		unknown = name.equals("");
		String message;
		if (unknown) {
			message = PropertiesLoader.lookup("028");
		} else {
			message = PropertiesLoader.lookup("039");
		}
		// The bubble is created only while this screen is showing.
		if (Display3.isShowing(this)) {
			Bubble b = new Bubble();
			b.setText(message);
			b.layout(30, side);
		}
		turnPlayer = playerId;
		if (newTrick) {
			// In game type 2 a new trick during play also clears the local player's emote.
			if (GameMidlet.gameType == 2 && playing) {
				Hand mine = (Hand) players.elementAt(seatOrder[0]);
				mine.clearEmote();
			}
			tableCards = new Vector();
			lastPlayedType = -1;
			lastPlayed = new byte[0];
			passed = false;
		}
		if (turnPlayer == GameMidlet.user.id) {
			if (((Hand) players.elementAt(seatOrder[0])).getSelectedCards().length == 0)
				rightCommand = btnPass;
			else
				rightCommand = btnPlay;
		} else {
			rightCommand = null;
		}
		deadline = System.currentTimeMillis() + timeLimit * 1000;
		resetSeatsOf(playerId);
	}
	
	/**
	 * Spawns a floating label near the player's slot, moving up (vy −1) or down at the top slot
	 * (vy 1). frameCount adds jitter so labels spawned on different frames do not stack exactly.
	 * Example: slot 0 at frame 7 gives y = height − 85 and x = centerX − 20.
	 */
	public final void showBubble(int pId, String text) {
		int side = 0;
		if (pId != GameMidlet.user.id) {
			for (; side < 4; side++) {
				Hand hand = (Hand) players.elementAt(seatOrder[side]);
				if (hand.id == pId) {
					break;
				}
			}
		}
		int x;
		int y;
		int vy;
		switch (side) {
		case 0:
			y = Display3.height - 100 + 5 * (Display3.frameCount % 4);
			x = Display3.centerX - 30 + 10 * (Display3.frameCount % 6);
			vy = -1;
			break;

		case 1:
			vy = -1;
			y = (Display3.centerY - 50) + 5 * (Display3.frameCount % 4);
			x = Display3.width - 30;
			break;

		case 2:
			vy = 1;
			y = 20 + 5 * (Display3.frameCount % 4);
			x = Display3.centerX;
			break;

		case 3:
			vy = -1;
			y = (Display3.centerY - 50) + 5 * (Display3.frameCount % 4);
			x = 30;
			break;
		// An unknown id leaves side at 4, which puts a still label above the centre.
		default:
			vy = 0;
			y = Display3.centerY - 60;
			x = Display3.centerX;
			break;

		}
		FloatingLabel.spawn(text, x, y, vy);
	}

	/**
	 * Shows a player's cards face up in the centre and empties that player's hand so its
	 * placeholders disappear.
	 */
	public final void setRevealedCards(int playerId, byte[] cards) {
		int i;
		CardRules.sort(cards);
		revealedCards = new Vector();
		for (i = 0; i < cards.length; i++)
			revealedCards.addElement(new Card(cards[i]));

		for (i = 0; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(i);
			if (hand.id == playerId && hand.cards != null)
				hand.cards.removeAllElements();
		}

	}
	
	/**
	 * Records a player's end-of-round result: emote, not ready, points clamped at 0, money and the
	 * finishedIds entry for that slot. Example: 5 points with a delta of −8 become 0. Only seats
	 * reachable through the four slots are searched.
	 */
	public final void setPlayerResult(int playerId, byte emote, int balance, int pointsDelta) {
		for (int i = 0; i < 4; i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand.id == playerId) {
				hand.emote = emote;
				hand.ready = false;
				int points = hand.getPoints() + pointsDelta;
				if (points < 0)
					points = 0;
				finishedIds[i] = playerId;
				hand.setPoints(points);
				hand.setMoney(balance);
				return;
			}
		}
	}
	
	/**
	 * Switches the local player to waiting and ends any card reordering.
	 */
	public final void markPassed() {
		passed = true;
		liftedIndex = -1;
	}

	/**
	 * Empties the first seat with this id by setting it to id -1 with no name, points or ready
	 * flag; seatOrder is not recomputed here.
	 */
	public final void removePlayer(int playerId) {
		for (int j = 0; j < players.size(); j++) {
			Hand hand = (Hand) players.elementAt(j);
			if (hand.id != playerId) {
				continue;
			}
			hand.id = -1;
			hand.setName("");
			hand.setPoints(0);
			hand.ready = false;
			return;
		}
	}
	
	/**
	 * Updates the bet and its caption, and clears every seat's ready flag, the owner's included,
	 * so everyone has to ready again.
	 */
	public final void setBet(int point) {
		bet = point;
		betText.setLength(0);
		betText.append(PropertiesLoader.lookup("076")).append(
				TextUtil.formatThousands(point)).append(" ").append(PropertiesLoader.lookup("036"));
		for (int i = 0; i < players.size(); i++)
			((Hand) players.elementAt(i)).ready = false;

	}

	/**
	 * Only sets the screen back to lobby commands and drawing; the other round state stays until
	 * startTurn or resetRound.
	 */
	public final void endRound(boolean cooldown) {
		playing = false;
	}

	/**
	 * Shows the user's own chat bubble at once, then sends the text to the engine.
	 */
	public final void onText(String text) {
		showStatus(GameMidlet.user.id, text);
		GameMidlet.engine.sendChat(text);
	}

	/**
	 * Finds the player's slot by searching 3 down to 0; a player not found leaves side at -1 for
	 * Bubble.layout.
	 */
	public final void showStatus(int playerId, String text) {
		int side = -1;
		for (int j = 4; --j >= 0;)
			if (((Hand) players.elementAt(seatOrder[j])).id == playerId) {
				side = j;
				break;
			}

		Bubble bubble = new Bubble();
		bubble.setText(text);
		bubble.layout(40, side);
	}

	public final void pointerPressed(int x, int y) {
		// Touches go to the base screen while a text field, dialog or popup is active, or when
		// they land on the bottom bar.
		if (textField != null && textField.enabled
				|| activeDialog != null || popupMenu != null
				|| y > Display3.height - barImage.getHeight()) {
			super.pointerPressed(x, y);
			return;
		}
		// A tap in the 80 pixels above the bar hits local cards from last to first, since later
		// cards are drawn over earlier ones. The hit box is 55 × 73 pixels around each card's x,
		// y.
		if (y > Display3.height - Layout.barHeight - 80) {
			Vector vector;
			Card card;
			if ((vector = ((Hand) players.elementAt(seatOrder[0])).cards) != null) {
				int i = vector.size();
				while (--i >= 0)
					if (x >= (card = (Card) vector.elementAt(i)).x - 27
							&& x < card.x - 27 + 55
							&& y > card.y - 36 && y < card.y - 36 + 73) {
						cursor = i;
						submitSelection();
						return;
					}
			}
			// Taps in the card area that miss every card are ignored.
			return;
		}
		// A tap inside the Display3 box bounds toggles the text field.
		if (y > Display3.boxTop && y < Display3.boxBottom && x > Display3.boxLeft && x < Display3.boxRight
				&& textField != null)
			textField.enabled = !textField.enabled;
	}

	/**
	 * The effect sheet drawn for emotes is loaded when the screen shows and released when it
	 * hides.
	 */
	public final void onShow() {
		super.onShow();
		ImageAssets.loadEffectSheet();
	}

	public final void onHide() {
		ImageAssets.releaseEffectSheet();
	}

	public final void slideTo(int direction, boolean addThis) {
		super.slideTo(direction, addThis);
	}

	/**
	 * obj is an Object[] whose first element is the Command2 that fired; btnQuit.execute passes
	 * the same shape.
	 */
	public final void handle(Object obj) {
		Command2 cmd;
		cmd = (Command2) ((Object[]) obj)[0];
		switch (cmd.type) {
		// In-game menu: info and table size need more than one seat in players; leave is rebuilt
		// here with its own label.
		case 0:
			btnLeaveRoom = new Command2(14,
					PropertiesLoader.lookup("031"), this);
			Vector vector = new Vector();
			if (players.size() > 1) {
				vector.addElement(btnInfo);
				vector.addElement(GameMidlet.tableSizeCommand);
			}
			vector.addElement(btnLeaveRoom);
			showMenu(vector, 0);
			break;

		case 1:
			showPlayerMenu();
			break;

		case 2:
			// Auto-select: the selection is read back from the hand after choosePlay, not taken
			// from picked; a non-null result moves the cursor to picked[0].
			byte picked[] = CardRules.choosePlay(lastPlayed, (Hand) players.elementAt(seatOrder[0]));
			selectedCards = ((Hand) players.elementAt(seatOrder[0])).getSelectedCards();
			selectedType = CardRules.handType(selectedCards);
			if (picked != null) {
				cursor = picked[0];
			}
			break;

		case 3:
			// With the lowest-card rule active, the selection must contain a card of value 0;
			// otherwise a message is shown and nothing is sent.
			if (mustPlayLowest) {
				boolean hasLowest = false;
				for (int i = 0; i < selectedCards.length; i++)
					if (selectedCards[i] == 0)
						hasLowest = true;

				if (!hasLowest) {
					Bubble.showMessage(PropertiesLoader.lookup("068"));
					break;
				}
				mustPlayLowest = false;
			}
			// Game type 2 adds checks on the last two or three cards in hand concerning cards
			// whose value divided by 4 is 12.
			if (GameMidlet.gameType == 2) {
				int size = ((Hand) players.elementAt(seatOrder[0])).cards.size();
				Vector cards = ((Hand) players.elementAt(seatOrder[0])).cards;
				if (size == 2) {
					int number_of_2 = 0;
					for (int ii = 0; ii < size; ii++) {
						if (((Card) cards.elementAt(ii)).value / 4 == 12)
							number_of_2 += 1;
					}
					// With two cards left and exactly one such card, the first selected card must
					// be that one.
					if (number_of_2 == 1 && selectedCards[0]/4 != 12 )
					{
						Bubble.showMessage(PropertiesLoader.lookup("299"));
						break;
					}
					
					// With two such cards left, a single of that rank or a selection not starting
					// with one is refused.
					if (number_of_2 == 2 && (selectedType == 0 && selectedCards[0]/4 == 12 || selectedCards[0]/4 != 12))
					{
						Bubble.showMessage("B\u1ea1n ph\u1ea3i \u0111\u00e1nh \u0111\u00f4i heo!");
						break;
					}
				}
				
				if (size == 3) {
					int number_of_2 = 0;
					for (int ii = 0; ii < size; ii++) {
						if (((Card) cards.elementAt(ii)).value / 4 == 12)
							number_of_2 += 1;
					}
					// With three cards left, type-2 selections are refused when they would leave a
					// single such card, or when all three are such cards and the selection starts
					// with two of them.
					if (selectedType == 2 && number_of_2 == 1 && selectedCards[0]/4 != 12 && selectedCards[1]/4 != 12) 
						{
						Bubble.showMessage("Kh\u00f4ng \u0111\u1ec3 qu\u00e2n heo cu\u1ed1i c\u00f9ng!");
						break;
						}
					if (number_of_2 == 3 && selectedType == 2 && selectedCards[0]/4 == 12 && selectedCards[1]/4 == 12 ) 
						{
						Bubble.showMessage("Kh\u00f4ng \u0111\u1ec3 qu\u00e2n heo cu\u1ed1i c\u00f9ng!");
						break;
						}
						
				}
			}
			// On an empty table any selection is sent; otherwise it must beat the last play
			// according to CardRules.beats.
			if (tableCards == null || tableCards.isEmpty()
					|| CardRules.beats(selectedCards,
							selectedType, lastPlayed,
							lastPlayedType)) {
				
				// The selection is sent as Byte values in an ArgReader under key s, with ns "v.c"
				// and action 30.
				Vector values = new Vector();
				for (int i = 0; i < selectedCards.length; i++)
					values.addElement(new Byte(selectedCards[i]));

				ArgReader s = new ArgReader(values);
				Message message = new Message();
				message.put("ns", "v.c");
				message.put("a", new Integer(30));
				message.put("s", s);
				GameMidlet.engine.send(message);
				// turnPlayer is cleared so the timer box and play command go away until the server
				// reports the play.
				turnPlayer = -1;
				rightCommand = null;
			} else {
				Bubble.showMessage(PropertiesLoader.lookup("069"));
			}
			break;

		case 4:
			// Pass asks for confirmation; its OK button is type 5.
			Dialog.showMessage(PropertiesLoader.lookup("067"), btnPassOk, null, GameMidlet.backCommand);
			break;

		case 5:
			// A confirmed pass ends the local turn the same way a timeout does in update().
			turnPlayer = -1;
			mustPlayLowest = false;
			LyricBlock.registerDefaults();
			((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
			break;

		case 7:
			// The wait command resets round state through resetRound.
			resetRound();
			break;

		case 8:
			leaveRoom();
			break;

		case 9:
			startGame();
			break;

		case 10:
			// Becoming ready needs money at least equal to the bet and starts the 100-frame
			// cooldown. The request carries the new state; the local ready flag is not changed
			// here.
			if (locked)
				GameMidlet.showWarning(PropertiesLoader
						.lookup("054"));
			else {
				boolean getReady;
				if (getReady = !((Hand) players
						.elementAt(mySeatIndex)).ready) {
					if (GameMidlet.user.getMoney() < bet) {
						GameMidlet
								.showWarning(PropertiesLoader.lookup("051"));
						break;
					}
					cooldown = 100;
				}
				GameMidlet.showLoading();
				GameMidlet.engine.setReady(getReady);
			}
			break;

		case 11:
			showTableMenu();
			break;

		// Confirm drops the raised card back to the hand line and ends reordering.
		case 12:
			((Card) ((Hand) players.elementAt(seatOrder[0])).cards.elementAt(liftedIndex)).y = Hand.baseY;
			liftedIndex = -1;
			break;

		case 14:
			// During play, leaving needs confirmation through btnQuit (type 8, leaveRoom);
			// otherwise btnQuit is executed directly.
			if (playing) {
				Dialog.showMessage(PropertiesLoader.lookup("058"), btnQuit, null, GameMidlet.backCommand);
				break;
			}
			btnQuit.execute(new Object[]{btnQuit, this});
			break;

		case 15:
			Vector menu = new Vector();
			menu.addElement(btnSetBet);
			menu.addElement(GameMidlet.emoticonsCommand);
			menu.addElement(btnInvite);
			showMenu(menu, 0);
			break;

		case 16:
			showKickMenu();
			break;

		case 17:
			// The bet dialog's OK button is type 25, which reads the entered amount.
			GameMidlet.showDialog(PropertiesLoader.lookup("049"),
					new Command2(25, PropertiesLoader
							.lookup("035"), this), GameMidlet.backCommand, 1);
			break;

		case 19:
			// The invite dialog's OK button is type 26, which sends the entered text.
			GameMidlet.showDialog(PropertiesLoader.lookup("027"),
					new Command2(26, PropertiesLoader
							.lookup("035"), this), GameMidlet.backCommand, 3);
			break;

		case 24:
			// After a kick, any screen stacked above this one is popped first, then the board list
			// is reopened, or this screen is popped when no room is selected.
			if (!(Display3.current instanceof TienLenScreen))
				MenuScreen.popScreen(null);
			GameMidlet.showLoading();
			if (BoardListScreen.selectedRoom == null) {
				MenuScreen.popScreen(null);
				return;
			} else {
				GameMidlet.engine.openBoard(zoneId);
			}
			break;

		case 25:
			MessageDialog betDialog = (MessageDialog) activeDialog;
			int amount = 0;

			try {
				// A negative amount returns without closing the dialog, and input that does not
				// parse ends silently. An amount above the user's money closes the dialog with a
				// warning instead of placing the bet.
				amount = Integer.parseInt(betDialog.inputField.getText());
				if (amount < 0)
					return;
				((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
				if (amount > GameMidlet.user.getMoney()) {
					GameMidlet.showWarning((PropertiesLoader.lookup("065"))
							+ GameMidlet.user.subtitle);
					return;
				}
				GameMidlet.engine.placeBet(amount);
			} catch (Exception e) {
				return;
			}
			break;

		case 26:
			MessageDialog textDialog = (MessageDialog) activeDialog;
			// Sends the text typed in the invite dialog and confirms with a warning message.
			GameMidlet.engine.sendInvite(textDialog.inputField.getText());
			GameMidlet.showWarning(PropertiesLoader.lookup("055"), true);
			break;

		default:
			super.handle(obj);
			break;
		}
	}

	/**
	 * Shows the kicked dialog only when the kicked id is the local user; its button is type 24.
	 */
	public final void showKickedDialog(int playerId) {
		btnKickedOk = new Command2(24, PropertiesLoader
				.lookup("035"), this);
		if (playerId == GameMidlet.user.id) {
			String title = PropertiesLoader.lookup("052");
			Dialog.showMessage(title, null, btnKickedOk, null);
		}
	}
}
