import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final  class TienLenScreen extends MenuScreen implements Handler {
	public byte roomType;
	public byte betUnit;
	public Vector players;
	private boolean myTurn;
	private int cursor = 0;
	private int panelX;
	private int panelY;
	private int turnPlayer;
	private Vector tableCards;
	private byte[] lastPlayed;
	private byte lastPlayedRank;
	private Vector dealtCards;
	private int[] seatOrder = new int[4];
	private byte[] selectedCards;
	private byte selectedType;
	private long deadline;
	private long clockTime;
	private int timeLimit;
	private int bet;
	private StringBuffer statusText2;
	private int ownerId;
	private int mySeatIndex = -1;
	private int liftedIndex = -1;
	private int cooldown;
	private int targetX;
	private int targetY;
	private boolean moving = false;
	public boolean locked;
	private boolean mustPlayLowest = false;
	private boolean passed;
	public boolean autoStartRule = true;
	private Command2 btnOptions;
	private Command2 btnOpen;
	private Command2 btnPlay;
	private Command2 btnPass;
	private Command2 btnExit;
	private Command2 btnSkip;
	private Command2 btnWait;
	private Command2 btnQuit;
	private Command2 btnDeal;
	private Command2 btnBet;
	private Command2 btnStart;
	private Command2 btnConfirm;
	private Command2 btnLeaveRoom;
	private Command2 btnDealCards;
	private Command2 btnCancelRound;
	private Command2 btnChat;
	private Command2 btnInvite;
	private Command2 btnGiveUp;
	private int[] pendingSeats = new int[4];
	private void resetRound() {
		tableCards = new Vector();
		lastPlayedRank = -1;
		lastPlayed = new byte[0];
		cursor = (-1);
		selectedCards = new byte[0];
		selectedType = -1;
		turnPlayer = (-1);
		dealtCards = new Vector();
		myTurn = false;
		passed = false;
		((Hand) players.elementAt(seatOrder[0])).cards = null;
		clearSelection();
	}

	public final void setPlayer(int i, Hand hand) {
		players.setElementAt(hand, i);
		reindexSeats();
	}

	private static void sortCards(Vector vector) {
		for (int i = 0; i < vector.size() - 1; i++) {
			for (int j = i + 1; j < vector.size(); j++) {
				Card hand = (Card) vector.elementAt(i);
				Card hand1 = (Card) vector.elementAt(j);
				if (hand.value > hand1.value) {
					Object obj = vector.elementAt(j);
					vector.setElementAt(vector.elementAt(i), j);
					vector.setElementAt(obj, i);
				}
			}

		}

	}

	public TienLenScreen() {
		super(true);
		screenId = "TIENLEN";
		ImageAssets.loadCoreImages();
		btnPlay = new Command2(3, PropertiesLoader.lookup("038"), this);
		btnWait = new Command2(7, PropertiesLoader.lookup("030"), this);
		btnStart = new Command2(11, PropertiesLoader.lookup("298"), this);
		btnConfirm = new Command2(12, PropertiesLoader.lookup("048"), this);
		btnSkip = new Command2(0, PropertiesLoader.lookup("298"), this);
		btnPass = new Command2(4, Display3.width >= 240 ? PropertiesLoader.lookup("039") : PropertiesLoader.lookup("040"), this);
		btnExit = new Command2(5, PropertiesLoader.lookup("019"), this);
		btnOptions = new Command2(1, PropertiesLoader.lookup("134"), this);
		btnBet = new Command2(10, PropertiesLoader.lookup("016"), this);
		btnDeal = new Command2(9, PropertiesLoader.lookup("018"), this);
		leftCommand = btnSkip;
		btnOpen = new Command2(2, PropertiesLoader.lookup("064"), this);
		btnChat = new Command2(17, PropertiesLoader.lookup("021"), this);
		btnInvite = new Command2(19, PropertiesLoader.lookup("027"), this);
		btnQuit = new Command2(8, PropertiesLoader.lookup("019"), this);
		btnDealCards = new Command2(15, PropertiesLoader.lookup("106"), this);
		initInput(true);
		Bubble.bubbles.removeAllElements();
		FloatingLabel.instances.removeAllElements();
		statusText2 = new StringBuffer();
	}

	private void showPlayerMenu() {
		Hand hand;
		Vector vector;
		vector = new Vector();
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.roomInfo.id && hand.id != -1)
				vector.addElement(new Command2(hand.getNickname(), new SelectBoardListener(this, hand)));

		showMenu(vector, 0);
	}

	private void showInviteMenu() {
		Hand hand;
		Vector vector = new Vector();
		if (players.size() == 1) {
			return;
		}
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.roomInfo.id && hand.id != -1)
				vector.addElement(new Command2(hand.getNickname(), new ClearBoardListener(this, hand)));

		showMenu(vector, 0);
	}

	private void startGame() {
		Hand hand;
		int readyCount = 0;
		int notReadyCount = 0;
		for (int i = 0; i < players.size(); i++)
			if ((hand = (Hand) players.elementAt(i)).id != GameMidlet.roomInfo.id && hand.id != -1)
				if (hand.ready)
					readyCount++;
				else
					notReadyCount++;

		if (readyCount == 0 || notReadyCount > 0) {
			Bubble.showMessage(PropertiesLoader.lookup("256"));
			return;
		}
		if (bet > GameMidlet.roomInfo.getBalance()) {
			GameMidlet.showError(PropertiesLoader.lookup("051"));
			return;
		} else {
			GameMidlet.closeMenus();
			GameMidlet.engine.startGame();
			return;
		}
	}

	private void leaveRoom() {
		clearSelection();
		resetRound();
		GameMidlet.setPaused(true);
		GameMidlet.engine.leaveRoom();
		if (BoardListScreen.selectedBoard == null) {
			MenuScreen.popScreen(null);
			return;
		} else {
			GameMidlet.engine.openBoard(roomType);
			return;
		}
	}

	private void showTableMenu() {
		Vector vector;
		btnLeaveRoom = new Command2(14, PropertiesLoader.lookup("028"), this);
		btnCancelRound = new Command2(16, PropertiesLoader.lookup("029"), this);
		vector = new Vector();
		int playerCount = 0;
		for (int i = 0; i < players.size(); i++)
			if (((Hand) players.elementAt(i)).id != -1)
				playerCount++;
		if (ownerId == GameMidlet.roomInfo.id) {
			vector.addElement(btnDealCards);
			if (playerCount > 1)
				vector.addElement(btnCancelRound);
		}
		if (playerCount > 1) {
			vector.addElement(GameMidlet.menuSearch);
			vector.addElement(btnOptions);
		}
		vector.addElement(GameMidlet.menuInvite);
		vector.addElement(btnLeaveRoom);
		showMenu(vector, 0);
	}

	private void submitSelection() {
		Vector vector;
		vector = ((Hand) players.elementAt(seatOrder[0])).cards;
		((Card) vector.elementAt(cursor)).toggle();
		selectedCards = ((Hand) players.elementAt(seatOrder[0])).getSelectedCards();
		selectedType = CardRules.handType(selectedCards);
	}

	private void layoutCards(byte[] danhbai, int side) {
		targetX = Display3.centerX + TextUtil.randomDigit(10);
		targetY = Display3.centerY - 20 + TextUtil.randomDigit(10);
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
		moving = true;
		tableCards = new Vector();
		lastPlayed = danhbai;
		for (int i = 0; i < danhbai.length; i++)
			tableCards.addElement(new Card(danhbai[i]));

		lastPlayedRank = CardRules.handType(lastPlayed);
	}

	public final boolean handleKey(int type, int key) {
		Vector vector;
		super.handleKey(type, key);
		vector = ((Hand) players.elementAt(seatOrder[0])).cards;
		if (myTurn && !vector.isEmpty()) {
			if (type == 0 && key == -4) {
				if (liftedIndex == -1) {
					cursor++;
					if (cursor >= vector.size())
						cursor = 0;
				} else if (liftedIndex < vector.size() - 1) {
					Card hand1 = (Card) vector.elementAt(liftedIndex + 1);
					Card hand = (Card) vector.elementAt(liftedIndex);
					vector.setElementAt(vector.elementAt(liftedIndex), liftedIndex + 1);
					vector.setElementAt(hand1, liftedIndex);
					liftedIndex++;
					cursor = liftedIndex;
					hand1.x -= Hand.spacing;
					hand.x += Hand.spacing;
				}
			} else if (type == 0 && key == -3)
				if (liftedIndex == -1) {
					cursor--;
					if (cursor < 0)
						cursor = vector.size() - 1;
				} else if (liftedIndex > 0) {
					Card hand2 = (Card) vector.elementAt(liftedIndex - 1);
					Card hand3 = (Card) vector.elementAt(liftedIndex);
					vector.setElementAt(vector.elementAt(liftedIndex), liftedIndex - 1);
					vector.setElementAt(hand2, liftedIndex);
					liftedIndex--;
					cursor = liftedIndex;
					hand2.x += Hand.spacing;
					hand3.x -= Hand.spacing;
				}

			if (type == 0 && key == -1)
				if (liftedIndex != -1) {
					Card hand4 = (Card) vector.elementAt(cursor);
					liftedIndex = -1;
					hand4.y = Hand.baseY;
					return false;
				} else {
					submitSelection();
				}
			if (type == 0 && key == -2) {
				Card hand5;
				if ((hand5 = (Card) vector.elementAt(cursor)).selected) {
					submitSelection();
					return false;
				}
				liftedIndex = cursor;
				hand5.y = Hand.baseY + 10;
			}
		}
		return true;
	}
	public final void update() {
		super.update();
		if (cooldown > 0)
			cooldown--;
		if (panelX != targetX)
			panelX += targetX - panelX >> 1;
		if (panelY != targetY)
			panelY += targetY - panelY >> 1;
		if (Math.abs(targetX - panelX) < 10 && Math.abs(targetY - panelY) < 10)
			moving = false;
		if (deadline != 0L) {
			clockTime = System.currentTimeMillis();
			if (clockTime > deadline) {
				if (turnPlayer == GameMidlet.roomInfo.id) {
					LyricBlock.registerDefaults();
					turnPlayer = -1;
				}
				deadline = 0L;
			}
		}
		if (myTurn) {
			rightCommand = null;
			if (liftedIndex != -1) {
				leftCommand = null;
				rightCommand = null;
				middleCommand = btnConfirm;
				return;
			}
			leftCommand = btnSkip;
			if (!passed) {
				if (turnPlayer == GameMidlet.roomInfo.id) {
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
				rightCommand = btnOpen;
			} else {
				leftCommand = null;
				middleCommand = btnWait;
				rightCommand = null;
			}
		} else {
			leftCommand = btnStart;
			if (ownerId == GameMidlet.roomInfo.id) {
				rightCommand = btnDealCards;
				middleCommand = btnDeal;
				if (!btnDeal.label.equals(PropertiesLoader.lookup("018")))
					btnDeal.label = PropertiesLoader.lookup("018");
				int countPlayers = 1;
				for (int i1 = 0; i1 < players.size(); i1++) {
					Seat seat = (Hand) players.elementAt(i1);
					if (seat.id == -1) {
						countPlayers = 0;
					} else if (seat.id != GameMidlet.roomInfo.id && !seat.ready)
						countPlayers = 0;
				}

				// blink the start label once everyone is ready
				if (countPlayers != 0 && Display3.frameCount % 10 > 7 && !"".equals(btnDeal.label))
					btnDeal.label = "";
			} else {
				middleCommand = btnBet;
				if (!btnBet.label.equals(PropertiesLoader.lookup("016")))
					btnBet.label = PropertiesLoader.lookup("016");
				for (int j = 0; j < players.size(); j++) {
					Seat seat = (Hand) players.elementAt(j);
					if (seat.id == GameMidlet.roomInfo.id)
						if (!seat.ready) {
							if (Display3.frameCount % 10 > 7 && !"".equals(btnBet.label))
								btnBet.label = "";
						} else {
							if (!btnBet.label.equals(PropertiesLoader.lookup("017")))
								btnBet.label = PropertiesLoader.lookup("017");
							if (cooldown == 0)
								middleCommand = btnBet;
							else
								middleCommand = null;
						}
				}
				rightCommand = null;
			}
		}
		for (int i = 0; i < Bubble.bubbles.size(); i++)
			((Bubble) Bubble.bubbles.elementAt(i)).tick();

		if (!FloatingLabel.instances.isEmpty())
			FloatingLabel.updateThumb();
	}

	public final void paintContent() {
		Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
		Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
		Fonts.defaultFont.drawString(statusText2.toString(), Display3.centerX, Display3.centerY - 15, 17);
		for (int ai[] = seatOrder, i = ai.length - 1; i >= 0; i--) {
			Hand hand = (Hand) players.elementAt(ai[i]);
			Vector vector = hand.cards;
			int i1 = i;
			TienLenScreen activity = this;
			String s13 = "";
			if (activity.deadline != 0L) {
				long l = (activity.deadline - activity.clockTime) / 1000L;
				s13 = (new StringBuffer().append(s13).append(l)).toString();
			}
			if (i1 == 0) {
				if (vector != null && !vector.isEmpty()) {
					for (int k1 = 0; k1 < vector.size(); k1++) {
						Card hand2 = (Card) vector.elementAt(k1);
						if (Display3.width < 150) {
							hand2.setFlat(k1 == activity.cursor);
						} else if (Hand.spacing <= Hand.cellWidth >> 1 && k1 != vector.size() - 1 && !hand2.selected && k1 != activity.liftedIndex - 1 && k1 != activity.cursor) {
							if (hand2.value != -1)
								hand2.moveTo(Hand.spacing, k1 == activity.cursor);
						} else if (hand2.value != -1)
							hand2.setRaised(k1 == activity.cursor);
					}

					if (activity.liftedIndex != -1 && Display3.frameCount % 10 > 6) {
						Card hand3 = (Card) vector.elementAt(activity.liftedIndex);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("307"), hand3.x - 40, hand3.y - 30, 20);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("070"), hand3.x - 10, hand3.y - 30, 20);
					}
					if (hand != null && hand.id == activity.turnPlayer && activity.middleCommand != activity.btnWait) {
						int side_y = Display3.height - Layout.barHeight - 17;
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.centerX - 10, side_y, 20, 15);
						Display3.graphics.setColor(0xffffff);
						Display3.graphics.drawRect(Display3.centerX - 10, side_y, 20, 15);
						Fonts.defaultFont.drawString(s13, Display3.centerX, side_y + 1, 17);
					}
				}
				if (activity.myTurn) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.centerX, Hand.baseY - 10, 0, 17);
				} else {
					Image img;
					if ((img = ImageAssets.getAvatarImage(hand.icon)) != null)
						Display3.graphics.drawImage(img, Display3.centerX, Display3.height - Layout.barHeight, 33);
					if (Display3.width >= 240) {
						ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 12, 20);
						Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.first + "+" + hand.stats.third + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
					} else {
						ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 12, 20);
						ImageAssets.getPrimaryStyle().drawString( hand.stats.first + "+" + hand.stats.third + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight() - 2, 20);
					}
					Fonts.defaultFont.drawString(hand.shortName, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
					if (hand.id == activity.ownerId)
						Display3.graphics.drawImage(ImageAssets.menuImage, Display3.centerX, Display3.height - Layout.barHeight - 40, 33);
					else if (hand.ready)
						Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, Display3.height - Layout.barHeight - 40, 33);
				}
			}
			if (i1 == 3 && hand != null && hand.id != -1) {
				Image image1;
				if ((image1 = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(image1, 0, Display3.sideY, 20);
				Fonts.defaultFont.drawString(hand.shortName, 1, Display3.sideY + 40, 20);
				if (activity.myTurn) {
					if (hand.id == activity.turnPlayer && activity.middleCommand != activity.btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(1, Display3.sideY - 16, 20, 15);
						Display3.graphics.setColor(0x051300);
						Fonts.boldFont.drawString(s13, Layout.topRow, Display3.sideY - 15, 20);
					}
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, 20, Display3.sideY + 20, 0, 0);
				} else if (hand.id == activity.ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, 1, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 20);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.menuHighlightImage, 1, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 20);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.first + "+" + hand.stats.third + "%", 1, Display3.sideY + 40 + 2 * Fonts.defaultFont.getHeight(), 20);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 20);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.first + "+" + hand.stats.third + "%", 1, Display3.sideY + 40 + Fonts.defaultFont.getHeight() + 9, 20);
				}
			}
			if (i1 == 2 && hand != null && hand.id != -1) {
				Image image2;
				if ((image2 = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(image2, Display3.centerX, 1, 17);
				Fonts.defaultFont.drawString(hand.shortName, Display3.centerX + 20 + 1, Layout.topRow, 20);
				if (activity.myTurn) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.centerX, 20, 0, 17);
					if (hand.id == activity.turnPlayer && activity.middleCommand != activity.btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.centerX - 10, 35, 20, 15);
						Display3.graphics.setColor(0x051300);
						Display3.graphics.drawRect(Display3.centerX - 10, 35, 20, 15);
						Fonts.boldFont.drawString(s13, Display3.centerX, 36, 17);
					}
				} else if (hand.id == activity.ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, Display3.centerX, 40, 17);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, 40, 17);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 1, 20);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.first + "+" + hand.stats.third + "%", Display3.centerX + 20, Layout.topRow + 2 * Fonts.defaultFont.getHeight() + 1, 20);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 1, 20);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.first + "+" + hand.stats.third + "%", Display3.centerX + 20, Layout.topRow + Fonts.defaultFont.getHeight() + 9, 20);
				}
			}
			if (i1 == 1 && hand != null && hand.id != -1) {
				Image image3;
				if ((image3 = ImageAssets.getAvatarImage(hand.icon)) != null)
					Display3.graphics.drawImage(image3, Display3.width + 1, Display3.sideY, 24);
				Fonts.defaultFont.drawString(hand.shortName, Display3.width - 1, Display3.sideY + 40, 24);
				if (activity.myTurn) {
					if (hand.emote != -1)
						ImageAssets.effectSheet.drawFrame(Display3.graphics, hand.emote, Display3.width - 40, Display3.sideY + 20, 0, 20);
					if (hand.id == activity.turnPlayer && activity.middleCommand != activity.btnWait) {
						Display3.graphics.setColor(Layout.highlightColor);
						Display3.graphics.fillRect(Display3.width - 25, Display3.sideY - 16, 20, 15);
						Display3.graphics.setColor(0x051300);
						Display3.graphics.drawRect(Display3.width - 25, Display3.sideY - 16, 20, 15);
						Fonts.boldFont.drawString(s13, Display3.width - 15, Display3.sideY - 15, 17);
					}
				} else if (hand.id == activity.ownerId)
					Display3.graphics.drawImage(ImageAssets.menuImage, Display3.width - 5, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 24);
				else if (hand.ready)
					Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.width - 5, Display3.width >= 240 ? ((Display3.sideY + 40) + Fonts.defaultFont.getHeight() * 3) : ((Display3.sideY + 40) + (Fonts.defaultFont.getHeight() << 1)), 24);
				if (Display3.width >= 240) {
					ImageAssets.getAlertStyle().drawString( hand.subtitle, Display3.width - 10, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
					Fonts.defaultFont.drawString(PropertiesLoader.lookup("211") + ": " + hand.stats.first + "+" + hand.stats.third + "%", Display3.width - 30, (Display3.sideY + 40) + 2 * Fonts.defaultFont.getHeight(), 5);
				} else {
					ImageAssets.getDangerStyle().drawString( hand.subtitle, Display3.width - 10, Display3.sideY + 40 + Fonts.defaultFont.getHeight(), 24);
					ImageAssets.getPrimaryStyle().drawString( hand.stats.first + "+" + hand.stats.third + "%", Display3.width - 15, (Display3.sideY + 40) + Fonts.defaultFont.getHeight() + 9, 5);
				}
			}
		}
		TienLenScreen activity1 = this;
		if (!(activity1.tableCards == null || activity1.tableCards.isEmpty())) {
			activity1.layoutTrick();
			if (!activity1.moving) {
				activity1.targetX = activity1.panelX;
				activity1.targetY = activity1.panelY;
			}
		}
		layoutHand();
		Display3.graphics.setClip(0, 0, Display3.width, Display3.height - barImage.getHeight());
		for (int ai1[] = seatOrder, j = ai1.length - 1; j >= 0; j--) {
			Hand hand4 = (Hand) players.elementAt(ai1[j]);
			int j1 = j;
			Graphics g1 = Display3.graphics;
			if (j1 == 3 && hand4 != null && hand4.id != -1 && hand4.active)
				g1.drawImage(ImageAssets.tileImages[1], Layout.topRow, Display3.sideY - 15, 20);
			else if (j1 == 0 && hand4 != null && hand4.id != -1 && hand4.active)
				g1.drawImage(ImageAssets.tileImages[1], Display3.centerX, Display3.height - Layout.barHeight - 17, 17);
			else if (j1 == 1 && hand4 != null && hand4.id != -1 && hand4.active)
				g1.drawImage(ImageAssets.tileImages[1], Display3.width - 15, Display3.sideY - 15, 17);
			else if (j1 == 2 && hand4 != null && hand4.id != -1 && hand4.active)
				g1.drawImage(ImageAssets.tileImages[1], Display3.centerX, 36, 17);
		}

		super.paintContent();
		for (int l = 0; l < Bubble.bubbles.size(); l++)
			((Bubble) Bubble.bubbles.elementAt(l)).paint();

		if (!FloatingLabel.instances.isEmpty())
			FloatingLabel.drawAll();
	}

	private void layoutHand() {
		int stepX;
		int startX;
		int y;
		if (dealtCards == null || dealtCards.isEmpty()) {
			return;
		}
		stepX = (Display3.width - 60) / dealtCards.size() + 1;
		if (stepX > 12)
			stepX = 12;
		startX = Display3.centerX - (stepX * dealtCards.size() >> 1) + 6;
		y = Display3.centerY;
		for (int i = 0; i < dealtCards.size(); i++) {
			Card hand = (Card) dealtCards.elementAt(i);
			hand.x = startX;
			hand.y = y;
			startX += stepX;
			if (Display3.width < 150)
				hand.setFlat(false);
			else if (i == dealtCards.size() - 1)
				hand.setRaised(false);
			else
				hand.moveTo(stepX, false);
		}

	}

	private void layoutTrick() {
		int total = tableCards.size();
		int startX = panelX - (total * 12 >> 1) + 6;
		int y = panelY;
		for (int i = 0; i < total; i++) {
			Card hand = (Card) tableCards.elementAt(i);
			hand.x = startX;
			hand.y = y;
			startX += 12;
			if (Display3.width < 150)
				hand.setFlat(false);
			else if (i == tableCards.size() - 1)
				hand.setRaised(false);
			else
				hand.moveTo(12, false);
		}

	}

	public final void startTurn(int playerId, byte timePerTurn, Vector cardsInHand) {
		Hand hand1;
		clearSelection();
		myTurn = true;
		mustPlayLowest = false;
		if (autoStartRule && playerId == GameMidlet.roomInfo.id) {
			Card hand2;
			for (int i = 0; i < cardsInHand.size(); i++)
				if ((hand2 = (Card) cardsInHand.elementAt(i)).value == 0) {
					mustPlayLowest = true;
					break;
				}

		}
		dealtCards = null;
		tableCards = new Vector();
		lastPlayedRank = -1;
		lastPlayed = new byte[0];
		passed = false;
		sortCards(cardsInHand);
		String s = "";
		int count = 0;
		int i1 = 0;
		for (; i1 < players.size(); i1++) {
			(hand1 = (Hand) players.elementAt(i1)).emote = -1;
			if (hand1.id != -1)
				count++;
			if (hand1.id == playerId)
				s = hand1.getNickname();
			if (hand1.id == GameMidlet.roomInfo.id) {
				hand1.cards = cardsInHand;
				seatOrder[0] = i1;
				hand1.arrangeCards();
			} else {
				hand1.cards = new Vector();
				for (int j = 0; j < 13; j++)
					hand1.cards.addElement(new Card((byte) -1));

			}
		}

		int seat = seatOrder[0] + 1;
		for (int k = 1; k < seatOrder.length; k++) {
			if (seat >= players.size())
				seat = 0;
			seatOrder[k] = seat++;
		}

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
		deadline = System.currentTimeMillis() + timePerTurn * 1000;
		if (playerId == GameMidlet.roomInfo.id)
			rightCommand = btnPass;
		Bubble.showMessage(s + PropertiesLoader.lookup("072"));
		lastPlayedRank = -1;
		lastPlayed = new byte[0];
		cursor = 0;
		turnPlayer = playerId;
	}

	public final void onCardsPlayed(int playerId, byte[] cardsPlayed, int nextTurn) {
		Hand hand4;
		for (int j2 = 0; j2 < 4; j2++) {
			hand4 = (Hand) players.elementAt(seatOrder[j2]);
			if (hand4.id == playerId) {
				hand4.clearEmote();
				hand4.active = false;
				break;
			}
		}
		TienLenScreen activity = this;
		int role = 0;
		int l1 = 0;
		for (int i2 = 0; i2 < activity.seatOrder.length; i2++) {
			if ((hand4 = (Hand) activity.players.elementAt(activity.seatOrder[i2])).id != -1
					&& hand4 != null && hand4.cards != null) {
				l1++;
			}
			if (hand4.id != -1 && hand4.id == activity.pendingSeats[i2])
				l1--;
			if (hand4.active) {
				role++;
			}
		}

		if (role >= l1 - 1) {
			for (int k1 = 0; k1 < activity.players.size(); k1++) {
				if ((hand4 = (Hand) activity.players.elementAt(activity.seatOrder[k1])).id != -1
						&& hand4 != null) {
					hand4.active = false;
				}
			}

		}
		mustPlayLowest = false;
		int side = 0;
		if (playerId != GameMidlet.roomInfo.id) {
			for (; side < 4; side++) {
				hand4 = (Hand) players.elementAt(seatOrder[side]);
				if (hand4.id == playerId)
					break;
			}

			layoutCards(cardsPlayed, side);
		} else {
			layoutCards(cardsPlayed, 0);
			((Hand) players.elementAt(seatOrder[0])).setCards(cardsPlayed);
			((Hand) players.elementAt(seatOrder[0])).arrangeCards();
			cursor = 0;
		}
		turnPlayer = nextTurn;
		if (turnPlayer == GameMidlet.roomInfo.id) {
			if (((Hand) players.elementAt(seatOrder[0])).getSelectedCards().length == 0)
				rightCommand = btnPass;
			else
				rightCommand = btnPlay;
		} else {
			rightCommand = null;
		}
		if (timeLimit == 0)
			timeLimit = 30;
		deadline = System.currentTimeMillis() + timeLimit * 1000;
	}

	public final void initRoom(byte type, byte unit, int owner, int bet, Vector vector) {
		roomType = type;
		betUnit = unit;
		this.bet = bet;
		statusText2.setLength(0);
		statusText2.append(PropertiesLoader.lookup("076")).append(
				TextUtil.formatThousands(bet)).append(" ").append(PropertiesLoader.lookup("036"));
		players = vector;
		setOwner(owner);
		for (int i = 0; i < vector.size(); i++)
			if (((Hand) vector.elementAt(i)).id == GameMidlet.roomInfo.id) {
				mySeatIndex = i;
				break;
			}

		if (dealtCards != null)
			dealtCards = null;
		reindexSeats();
	}

	private void reindexSeats() {
		int i = 0;
		int count = 0;
		for (; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(i);
			if (hand.id != -1)
				count++;
			if (hand.id == GameMidlet.roomInfo.id)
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
	
	private void clearSelection() {
		for (int j = 0; j < 4; j++) {
			Hand hand = (Hand) players.elementAt(seatOrder[j]);
			hand.active = false;
			pendingSeats[j] = -1;
		}
	}

	private boolean resetSeatsOf(int playerId) {
		for (int i = 0; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand.id != playerId || !hand.active) {
				continue;
			}
			for (int j = 0; j < players.size(); j++) {
				Hand hand1 = (Hand) players.elementAt(j);
				if (hand1.id != -1 && hand1 != null)
					hand1.active = false;
			}
			return true;
		}
		return false;
	}
	
	public final void setTurn(int actorId, int playerId, boolean newTrick) {
		boolean z = false;
		for (int i = 0; i < 4; i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand == null || hand.id != actorId) {
				continue;
			}
			hand.active = true;
		}
		int side = 0;
		if (actorId != GameMidlet.roomInfo.id) {
			for (; side < 4; side++) {
				Hand hand = (Hand) players.elementAt(seatOrder[side]);
				if (hand.id == actorId) {
					break;
				}
			}
		}
		String nickName = "";
		for (int pos = 0; pos < players.size(); pos++) {
			Hand hand = (Hand) players.elementAt(pos);
			if (hand.id == actorId) {
				nickName = hand.getNickname();
				break;
			}
		}
		z = nickName.equals("");
		String message;
		if (z) {
			message = PropertiesLoader.lookup("028");
		} else {
			message = PropertiesLoader.lookup("039");
		}
		if (Display3.isShowing(this)) {
			Bubble b = new Bubble();
			b.setText(message);
			b.layout(30, side);
		}
		turnPlayer = playerId;
		if (newTrick) {
			if (GameMidlet.gameType == 2 && myTurn) {
				Hand mine = (Hand) players.elementAt(seatOrder[0]);
				mine.clearEmote();
			}
			tableCards = new Vector();
			lastPlayedRank = -1;
			lastPlayed = new byte[0];
			passed = false;
		}
		if (turnPlayer == GameMidlet.roomInfo.id) {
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
	
	public final void showBubble(int pId, String text) {
		int side = 0;
		if (pId != GameMidlet.roomInfo.id) {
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
		default:
			vy = 0;
			y = Display3.centerY - 60;
			x = Display3.centerX;
			break;

		}
		FloatingLabel.spawn(text, x, y, vy);
	}

	public final void setDealtCards(int playerId, byte[] cards) {
		int i;
		CardRules.sort(cards);
		dealtCards = new Vector();
		for (i = 0; i < cards.length; i++)
			dealtCards.addElement(new Card(cards[i]));

		for (i = 0; i < players.size(); i++) {
			Hand hand = (Hand) players.elementAt(i);
			if (hand.id == playerId && hand.cards != null)
				hand.cards.removeAllElements();
		}

	}
	
	public final void updatePlayerCards(int playerId, byte emote, int balance, int totalCardsFlipped) {
		for (int i = 0; i < 4; i++) {
			Hand hand = (Hand) players.elementAt(seatOrder[i]);
			if (hand.id == playerId) {
				hand.emote = emote;
				hand.ready = false;
				int i2 = hand.getAmount() + totalCardsFlipped;
				if (i2 < 0)
					i2 = 0;
				pendingSeats[i] = playerId;
				hand.setAmount(i2);
				hand.setTotal(balance);
				return;
			}
		}
	}
	
	public final void markPassed() {
		passed = true;
		liftedIndex = -1;
	}

	public final void removePlayer(int i) {
		for (int j = 0; j < players.size(); j++) {
			Hand hand = (Hand) players.elementAt(j);
			if (hand.id != i) {
				continue;
			}
			hand.id = -1;
			hand.setNickname("");
			hand.setAmount(0);
			hand.ready = false;
			return;
		}
	}
	
	public final void setBet(int point) {
		bet = point;
		statusText2.setLength(0);
		statusText2.append(PropertiesLoader.lookup("076")).append(
				TextUtil.formatThousands(point)).append(" ").append(PropertiesLoader.lookup("036"));
		for (int i = 0; i < players.size(); i++)
			((Hand) players.elementAt(i)).ready = false;

	}

	public final void endMyTurn(boolean cooldown) {
		myTurn = false;
	}

	public final void onText(String text) {
		showStatus(GameMidlet.roomInfo.id, text);
		GameMidlet.engine.sendChat(text);
	}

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
		if (textField != null && textField.enabled
				|| activeDialog != null || popupMenu != null
				|| y > Display3.height - barImage.getHeight()) {
			super.pointerPressed(x, y);
			return;
		}
		if (y > Display3.height - Layout.barHeight - 80) {
			Vector vector;
			Card hand1;
			if ((vector = ((Hand) players.elementAt(seatOrder[0])).cards) != null) {
				int i = vector.size();
				while (--i >= 0)
					if (x >= (hand1 = (Card) vector.elementAt(i)).x - 27
							&& x < hand1.x - 27 + 55
							&& y > hand1.y - 36 && y < hand1.y - 36 + 73) {
						cursor = i;
						submitSelection();
						return;
					}
			}
			return;
		}
		if (y > Display3.boxTop && y < Display3.boxBottom && x > Display3.boxLeft && x < Display3.boxRight
				&& textField != null)
			textField.enabled = !textField.enabled;
	}

	public final void onShow() {
		super.onShow();
		ImageAssets.loadEffectSheet();
	}

	public final void onHide() {
		ImageAssets.releaseEffectSheet();
	}

	public final void slideTo(int i, boolean flag) {
		super.slideTo(i, flag);
	}

	public final void handle(Object obj) {
		Command2 cmdobj;
		Object aobj[];
		aobj = (Object[]) obj;
		cmdobj = (Command2) aobj[0];
		switch (cmdobj.type) {
		case 0:
			btnLeaveRoom = new Command2(14,
					PropertiesLoader.lookup("031"), this);
			Vector vector = new Vector();
			if (players.size() > 1) {
				vector.addElement(btnOptions);
				vector.addElement(GameMidlet.menuSearch);
			}
			vector.addElement(btnLeaveRoom);
			showMenu(vector, 0);
			break;

		case 1:
			showPlayerMenu();
			break;

		case 2:
			TienLenScreen activity = this;
			byte cacquanauto[] = CardRules.choosePlay(activity.lastPlayed, (Hand) activity.players.elementAt(activity.seatOrder[0]));
			activity.selectedCards = ((Hand) activity.players.elementAt(activity.seatOrder[0])).getSelectedCards();
			activity.selectedType = CardRules.handType(activity.selectedCards);
			if (cacquanauto != null) {
				activity.cursor = cacquanauto[0];
			}
			break;

		case 3:
			TienLenScreen activity1 = this;
			if (mustPlayLowest) {
				boolean flag2 = false;
				for (int i2 = 0; i2 < activity1.selectedCards.length; i2++)
					if (activity1.selectedCards[i2] == 0)
						flag2 = true;

				if (!flag2) {
					Bubble.showMessage(PropertiesLoader.lookup("068"));
					break;
				}
				activity1.mustPlayLowest = false;
			}
			if (GameMidlet.gameType == 2) {
				int size = ((Hand) activity1.players.elementAt(activity1.seatOrder[0])).cards.size();
				Vector cards = ((Hand) activity1.players.elementAt(activity1.seatOrder[0])).cards;
				if (size == 2) {
					int number_of_2 = 0;
					for (int ii = 0; ii < size; ii++) {
						if (((Card) cards.elementAt(ii)).value / 4 == 12)
							number_of_2 += 1;
					}
					if (number_of_2 == 1 && activity1.selectedCards[0]/4 != 12 )
					{
						Bubble.showMessage(PropertiesLoader.lookup("299"));
						break;
					}
					
					if (number_of_2 == 2 && (activity1.selectedType == 0 && activity1.selectedCards[0]/4 == 12 || activity1.selectedCards[0]/4 != 12))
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
					if (activity1.selectedType == 2 && number_of_2 == 1 && activity1.selectedCards[0]/4 != 12 && activity1.selectedCards[1]/4 != 12) 
						{
						Bubble.showMessage("Kh\u00f4ng \u0111\u1ec3 qu\u00e2n heo cu\u1ed1i c\u00f9ng!");
						break;
						}
					if (number_of_2 == 3 && activity1.selectedType == 2 && activity1.selectedCards[0]/4 == 12 && activity1.selectedCards[1]/4 == 12 ) 
						{
						Bubble.showMessage("Kh\u00f4ng \u0111\u1ec3 qu\u00e2n heo cu\u1ed1i c\u00f9ng!");
						break;
						}
						
				}
			}
			if (activity1.tableCards == null || activity1.tableCards.isEmpty()
					|| CardRules.beats(activity1.selectedCards,
							activity1.selectedType, activity1.lastPlayed,
							activity1.lastPlayedRank)) {
				
				byte cardsToPlay[] = activity1.selectedCards;
				Vector vector2 = new Vector();
				for (int k1 = 0; k1 < cardsToPlay.length; k1++)
					vector2.addElement(new Byte(cardsToPlay[k1]));

				ArgReader s = new ArgReader(vector2);
				Message message = new Message();
				message.put("ns", "v.c");
				message.put("a", new Integer(30));
				message.put("s", s);
				GameMidlet.engine.send(message);
				activity1.turnPlayer = -1;
				activity1.rightCommand = null;
			} else {
				Bubble.showMessage(PropertiesLoader.lookup("069"));
			}
			break;

		case 4:
			Dialog.showMessage(PropertiesLoader.lookup("067"), btnExit, null, GameMidlet.backCommand);
			break;

		case 5:
			turnPlayer = -1;
			mustPlayLowest = false;
			LyricBlock.registerDefaults();
			((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
			break;

		case 7:
			resetRound();
			break;

		case 8:
			leaveRoom();
			break;

		case 9:
			startGame();
			break;

		case 10:
			if (locked)
				GameMidlet.showAlert(PropertiesLoader
						.lookup("054"));
			else {
				boolean flag4;
				if (flag4 = !((Hand) players
						.elementAt(mySeatIndex)).ready) {
					if (GameMidlet.roomInfo.getBalance() < bet) {
						GameMidlet
								.showAlert(PropertiesLoader.lookup("051"));
						break;
					}
					cooldown = 100;
				}
				GameMidlet.closeMenus();
				GameMidlet.engine.setReady(flag4);
			}
			break;

		case 11:
			showTableMenu();
			break;

		case 12:
			Card hand3;
			Vector vector3;
			(hand3 = (Card) (vector3 = ((Hand) players.elementAt(seatOrder[0])).cards).elementAt(liftedIndex)).y = Hand.baseY;
			liftedIndex = -1;
			break;

		case 14:
			if (myTurn) {
				Dialog.showMessage(PropertiesLoader.lookup("058"), btnQuit, null, GameMidlet.backCommand);
				break;
			}
			btnQuit.execute(new Object[]{btnQuit, this});
			break;

		case 15:
			Vector vector4 = new Vector();
			vector4.addElement(btnChat);
			vector4.addElement(GameMidlet.menuGuide);
			vector4.addElement(btnInvite);
			showMenu(vector4, 0);
			break;

		case 16:
			showInviteMenu();
			break;

		case 17:
			GameMidlet.showConfirm(PropertiesLoader.lookup("049"),
					new Command2(25, PropertiesLoader
							.lookup("035"), this), GameMidlet.backCommand, 1);
			break;

		case 19:
			GameMidlet.showConfirm(PropertiesLoader.lookup("027"),
					new Command2(26, PropertiesLoader
							.lookup("035"), this), GameMidlet.backCommand, 3);
			break;

		case 24:
			if (!(Display3.current instanceof TienLenScreen))
				MenuScreen.popScreen(null);
			GameMidlet.closeMenus();
			if (BoardListScreen.selectedBoard == null) {
				MenuScreen.popScreen(null);
				return;
			} else {
				GameMidlet.engine.openBoard(roomType);
			}
			break;

		case 25:
			MessageDialog dialog2 = (MessageDialog) activeDialog;
			int m = 0;

			try {
				m = Integer.parseInt(dialog2.inputField.getText());
				if (m < 0)
					return;
				((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
				if (m > GameMidlet.roomInfo.getBalance()) {
					GameMidlet.showError((PropertiesLoader.lookup("065"))
							+ GameMidlet.roomInfo.subtitle);
					return;
				}
				GameMidlet.engine.placeBet(m);
			} catch (Exception e) {
				return;
			}
			break;

		case 26:
			MessageDialog dialog1 = (MessageDialog) activeDialog;
			GameMidlet.engine.sendText(dialog1.inputField.getText());
			GameMidlet.showHint(PropertiesLoader.lookup("055"), true);
			break;

		default:
			super.handle(obj);
			break;
		}
	}

	public final void showLeaveDialog(int playerId) {
		btnGiveUp = new Command2(24, PropertiesLoader
				.lookup("035"), this);
		if (playerId == GameMidlet.roomInfo.id) {
			String title = PropertiesLoader.lookup("052");
			Dialog.showMessage(title, null, btnGiveUp, null);
		}
	}
}
