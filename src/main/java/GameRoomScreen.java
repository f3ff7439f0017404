/*
 * Runs a two-seat room for a game on a 20 by 20 grid. Before a match it shows a lobby with seats,
 * ready and start controls and the owner's options. After beginMatch it shows a scrollable board
 * where the local user marks cells, and moves from the server arrive through receiveMove. The
 * boardShown flag switches update, paint and pointer handling between the lobby and board modes.
 * Every button press reaches handle, which matches it by identity against the Command2 fields and
 * sends requests through GameMidlet.engine. setup must run before update or paint, because both
 * read the players list, and update reads seats 0 and 1 directly.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameRoomScreen extends MenuScreen implements Handler {
  /**
   * True only between beginMatch and endGame. boardShown can stay true after this turns false, so
   * a finished board stays visible until the close button is pressed.
   */
  public boolean started;
  /**
   * Target horizontal scroll in board pixels. scrollX eases toward it in update, and clampView
   * keeps it within 0..maxScrollX.
   */
  private int viewX;
  /**
   * Scratch values in the easing step: four times the remaining distance on each axis.
   */
  private int dragDx;
  private int dragDy;
  /**
   * Easing accumulators in sixteenths of a pixel. Only the low four bits carry over between
   * frames.
   */
  private int velX;
  private int velY;
  /**
   * Scroll position actually used for painting and for pointer-to-cell conversion.
   */
  private int scrollX;
  /**
   * Largest scroll offset on each axis. It is 0 when the board fits on screen, which pins the view
   * at 0.
   */
  private int maxScrollX;
  private Board board;
  public Vector players;
  /**
   * Wall-clock time in milliseconds when the current turn runs out. 0 means no countdown is shown.
   */
  private long turnDeadline;
  /**
   * Time sampled once per update so that every countdown drawn in a frame uses the same value.
   */
  private long currentTime;
  /**
   * Turn length in milliseconds, because it is added to System.currentTimeMillis().
   */
  private int turnTimeout;
  /**
   * Id of the player whose turn it is, or -1 when no one may move, for example after this client
   * has sent its own move.
   */
  private int turnPlayerId;
  private int cooldown;
  public byte roomId;
  public byte tableId;
  /**
   * Start cell and direction of the winning line from showWinningLine. -1 in the start fields
   * hides the line.
   */
  private int arrowX;
  private int arrowY;
  private int arrowDx;
  private int arrowDy;
  /**
   * Screen offset of the board's top-left corner. marginY never goes below 40, matching the
   * 40-pixel top edge of the board clip.
   */
  private int marginX;
  private int marginY;
  /**
   * Index 0 is set in the constructor. Indices 1 and 2 hold scaled stones, and painting picks one
   * by cell mark plus one.
   */
  private static Image[] stoneImages = new Image[3];
  /**
   * Visible board area used to center the view on a cell. viewH is capped by the height minus
   * three bars, not by the clip height.
   */
  private int viewW;
  private int viewH;
  /**
   * Id of the player who moved first. drawGameInfo gives this player the frame at imageSet and the
   * other player the frame at imageSet + 1.
   */
  private int firstPlayerId;
  /**
   * Cursor highlight color, toggled between green and white every 12 frames while it is the local
   * user's turn.
   */
  private int blinkColor;
  /**
   * Index of the first of two consecutive bannerFrames used as stones and as player markers.
   */
  private int imageSet;
  private boolean checked;
  private Command2 moveButton;
  private Command2 closeButton;
  private Command2 menuButton;
  private Command2 zoomButton;
  private Command2 profileButton;
  private Command2 resignButton;
  private Command2 leaveGameButton;
  private int maxScrollY;
  private int viewY;
  private int scrollY;
  private int stake;
  private int ownerId;
  /**
   * Level picked from the level submenu: 0, 1 or 2.
   */
  private byte levelChoice;
  /**
   * Index of the local user in players, found by setup. It stays -1 if the user is not listed.
   */
  private int mySeat;
  private Command2 ownerStartButton;
  private Command2 readyButton;
  private Command2 optionsButton;
  private Command2 inviteButton;
  private Command2 levelButton;
  private Command2 kickAllButton;
  private Command2 betButton;
  private Command2 leaveButton;
  private Command2 levelLowButton;
  private Command2 levelMidButton;
  private Command2 levelHighButton;
  private Command2 kickedOkButton;
  private Command2 betOkButton;
  private Command2 inviteOkButton;
  /**
   * Frames left before a just-readied non-owner gets the ready button back. It starts at 50 and
   * counts down in update.
   */
  private int waitTimer;
  /**
   * Chooses between lobby mode and board mode for update, painting and pointer handling.
   */
  private boolean boardShown;
  /**
   * True while a pointer drag is scrolling the board. A release then ends the drag instead of
   * placing a move.
   */
  private boolean boardDragging;
  /**
   * Pointer position at the last drag event, so each event scrolls by the movement since the
   * previous one.
   */
  private int dragStartX;
  private int dragStartY;

  /**
   * Returns the current screen if it is a room screen. Otherwise it creates a new one and installs
   * it as GameMidlet.currentScreen, so callers always get the screen that is showing.
   */
  public static GameRoomScreen getActiveContainer() {
    if (GameMidlet.currentScreen instanceof GameRoomScreen) {
      return (GameRoomScreen) GameMidlet.currentScreen;
    }
    return (GameRoomScreen) (GameMidlet.currentScreen = new GameRoomScreen());
  }

  /**
   * Builds the buttons and derives the scroll limits, view size and margins from Cell.size and the
   * display size. initView repeats these steps when the cell size changes.
   */
  public GameRoomScreen() {
    super(true);
    this.mySeat = -1;
    this.levelChoice = 1;
    this.arrowDy = -1;
    this.arrowDx = -1;
    this.arrowY = -1;
    this.arrowX = -1;
    this.firstPlayerId = -1;
    this.imageSet = 1;
    this.blinkColor = 65280;
    this.checked = false;
    this.boardShown = false;
    this.boardDragging = false;
    this.dragStartX = 0;
    this.dragStartY = 0;
    this.screenId = "164";
    ImageAssets.loadCoreImages();
    ImageAssets.loadBannerFrames();
    this.readyButton = new Command2(PropertiesLoader.lookup("016"), this);
    this.ownerStartButton = new Command2(PropertiesLoader.lookup("018"), this);
    this.optionsButton = new Command2(PropertiesLoader.lookup("106"), this);
    this.betButton = new Command2(PropertiesLoader.lookup("021"), this);
    this.levelButton = new Command2(PropertiesLoader.lookup("022"), this);
    this.inviteButton = new Command2(PropertiesLoader.lookup("027"), this);
    this.kickAllButton = new Command2(PropertiesLoader.lookup("029"), this);
    this.betOkButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.inviteOkButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.leaveButton = new Command2(PropertiesLoader.lookup("028"), this);
    stoneImages[0] = ImageAssets.bannerFrames[0];
    this.board = new Board();
    // For example, with Cell.size 16 the board is 320 pixels wide. On a 240-pixel display,
    // maxScrollX is 80, and marginX is (240 - 320) >> 1 = -40, which is clamped to 0.
    this.maxScrollX = 20 * Cell.size - Display3.width;
    if (this.maxScrollX < 0) this.maxScrollX = 0;
    // The vertical range uses the same height as the clip set in paintContent: the display height
    // minus 80 minus one bar.
    this.maxScrollY = 20 * Cell.size - (Display3.height - 80 - Layout.barHeight);
    if (this.maxScrollY < 0) this.maxScrollY = 0;
    int boardH = Display3.height - Layout.barHeight * 3;
    this.viewW = 20 * Cell.size > Display3.width ? Display3.width : 20 * Cell.size;
    this.viewH = 20 * Cell.size > boardH ? boardH : 20 * Cell.size;
    // Shift binds looser than subtraction, so this halves the whole difference, centering a board
    // narrower than the screen.
    this.marginX = Display3.width - 20 * Cell.size >> 1;
    if (this.marginX < 0) this.marginX = 0;
    this.marginY = Display3.height - Layout.barHeight - 20 * Cell.size >> 1;
    if (this.marginY < 40) this.marginY = 40;
    this.closeButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.moveButton = new Command2(PropertiesLoader.lookup("038"), this);
    this.zoomButton = new Command2(444, PropertiesLoader.lookup("041"), ImageAssets.bannerImage, this);
    this.menuButton = new Command2(PropertiesLoader.lookup("298"), this);
    this.profileButton = new Command2(PropertiesLoader.lookup("135"), this);
    this.resignButton = new Command2(PropertiesLoader.lookup("171"), this);
    this.leaveGameButton = new Command2(PropertiesLoader.lookup("172"), this);
    initInput(true);
  }

  /**
   * Stops the match locally and offers the close button. No bubble is shown when the message is
   * null.
   */
  public final void endGame(String message) {
    this.leftCommand = null;
    this.middleCommand = this.closeButton;
    this.started = false;
    this.turnPlayerId = -1;
    this.turnTimeout = 0;
    if (message != null) {
      Bubble b;
      (b = new Bubble()).setText(message);
      b.layout(40, 2);
    }
  }

  public static void showNotice(String text) {
    GameMidlet.showNotice(text, false);
  }

  /**
   * Switches to board mode, scales the two stone images to the current cell size and resets the
   * board. It then centers the view on the cursor cell and starts the first turn's countdown.
   */
  public final void beginMatch(int firstPlayerId, int turnTimeout) {
    this.boardShown = true;
    Random random;
    (random = new Random()).setSeed(System.currentTimeMillis());
    this.imageSet = Math.abs((random.nextInt() + 1) % 2);
    this.imageSet = 1;
    // Stones are 4 pixels smaller than a cell, so they sit inside the grid lines with 2 pixels
    // spare on each side.
    stoneImages[1] = Draw.scaleImage(ImageAssets.bannerFrames[this.imageSet], Cell.size - 4, Cell.size - 4);
    stoneImages[2] = Draw.scaleImage(ImageAssets.bannerFrames[this.imageSet + 1], Cell.size - 4, Cell.size - 4);
    this.started = true;
    this.middleCommand = this.moveButton;
    this.leftCommand = this.menuButton;
    this.rightCommand = this.zoomButton;
    this.arrowDy = -1;
    this.arrowDx = -1;
    this.arrowY = -1;
    this.arrowX = -1;
    this.turnPlayerId = firstPlayerId;
    this.firstPlayerId = firstPlayerId;
    this.turnTimeout = turnTimeout;
    this.board.reset();
    Cell cell = this.board.currentCell();
    this.viewX = cell.col * Cell.size - (this.viewW >> 1);
    this.viewY = cell.row * Cell.size - (this.viewH >> 1);
    this.clampView();
    // Clears every cell to unowned. Painting skips unowned cells, so their mark of 2 never indexes
    // stoneImages.
    for (int col = 0; col < 20; col++) {
      for (int row = 0; row < 20; row++) {
        this.board.cellAt(col, row).owner = -1;
        this.board.cellAt(col, row).mark = 2;
      }
    }
    // Starts the countdown that drawGameInfo shows for firstPlayerId.
    this.turnDeadline = System.currentTimeMillis() + turnTimeout;
    Bubble.showMessage(PropertiesLoader.lookup("174"));
  }

  /**
   * Moves the board cursor with key codes -1 to -4 on key type 0, wrapping at the edges (row 0
   * going up becomes row 19), and recenters the view. In board mode it returns true even when a
   * popup is open.
   */
  public final boolean handleKey(int type, int keyCode) {
    super.handleKey(type, keyCode);
    if (!this.boardShown) return false;
    if (this.popupMenu == null && MenuScreen.activeDialog == null) {
      int moved = 1;
      if (type == 0 && keyCode == -1) {
        this.board.cursorRow--;
        if (this.board.cursorRow < 0) this.board.cursorRow = 19;
      } else if (type == 0 && keyCode == -2) {
        this.board.cursorRow++;
        if (this.board.cursorRow >= 20) this.board.cursorRow = 0;
      } else if (type == 0 && keyCode == -3) {
        this.board.cursorCol--;
        if (this.board.cursorCol < 0) this.board.cursorCol = 19;
      } else if (type == 0 && keyCode == -4) {
        this.board.cursorCol++;
        if (this.board.cursorCol >= 20) this.board.cursorCol = 0;
      } else moved = 0;
      // The view follows the cursor only when a direction key actually moved it.
      if (moved != 0) {
        Cell cell = this.board.currentCell();
        this.viewX = cell.col * Cell.size - (this.viewW >> 1);
        this.viewY = cell.row * Cell.size - (this.viewH >> 1);
        this.clampView();
      }
    }
    return true;
  }

  // Marks the cursor cell when it is this player's turn and sends the move
  private void placeMove() {
    boolean marked = false;
    if (this.turnPlayerId == GameMidlet.user.id) {
      Cell cell;
      if ((cell = this.board.currentCell()).owner == -1) {
        this.board.mark(cell.col, cell.row, GameMidlet.user.id);
        marked = true;
      } else {
        Bubble bubble;
        (bubble = new Bubble()).setText(PropertiesLoader.lookup("188"));
        bubble.layout(30, 2);
      }
    }
    if (!marked) {
      return;
    }
    // Takes the cell for the local user and sets turnPlayerId to -1, so a second press does
    // nothing until receiveMove hands the turn on. The column and row, both 0..19, travel as
    // bytes.
    if (this.turnPlayerId == GameMidlet.user.id) {
      Cell cell;
      (cell = this.board.currentCell()).owner = this.turnPlayerId;
      this.turnPlayerId = -1;
      Vector squares;
      (squares = new Vector()).addElement(new Byte((byte) cell.col));
      squares.addElement(new Byte((byte) cell.row));
      Message message;
      (message = new Message()).put("ns", "v.c");
      message.put("a", new Integer(30));
      message.put("s", new ArgReader(squares));
      GameMidlet.engine.send(message);
    }
  }

  /**
   * Runs once per frame. In the lobby it decides which soft buttons appear. On the board it
   * advances the countdown and eases scrolling. In both modes it ticks the chat bubbles.
   */
  public final void update() {
    if (!this.boardShown) {
      super.update();
      if (this.waitTimer > 0) {
        --this.waitTimer;
      }
      // The owner gets the start button only when both seats are occupied and the other player is
      // ready. The owner's own seat counts as ready because setOwner marks it so.
      if (this.ownerId == GameMidlet.user.id) {
        if (!this.ownerStartButton.label.equals(PropertiesLoader.lookup("018"))) this.ownerStartButton.label = PropertiesLoader.lookup("018");
        boolean ready = true;
        for (int i = 0; i < 2; i++) {
          Seat seat;
          if ((seat = (Seat) this.players.elementAt(i)).id == -1) ready = false;
          else if (seat.id != GameMidlet.user.id && !seat.ready) ready = false;
        }
        if (ready) this.middleCommand = this.ownerStartButton;
        else this.middleCommand = null;
        this.rightCommand = this.optionsButton;
      } else {
        this.middleCommand = this.readyButton;
        for (int i = 0; i < 2; i++) {
          Seat seat;
          if ((seat = (Seat) this.players.elementAt(i)).id == GameMidlet.user.id) {
            // A player who has just readied has no middle button until waitTimer runs out, which
            // blocks an immediate un-ready.
            if (seat.ready) {
              if (!this.readyButton.label.equals(PropertiesLoader.lookup("017"))) this.readyButton.label = PropertiesLoader.lookup("017");
              if (this.waitTimer > 0) this.middleCommand = null;
            } else if (!this.readyButton.label.equals(PropertiesLoader.lookup("016"))) {
              this.readyButton.label = PropertiesLoader.lookup("016");
            }
          }
        }
        this.rightCommand = null;
      }
    } else {
      super.update();
      if (this.cooldown > 0) --this.cooldown;
      if (!this.started) {
        this.middleCommand = this.closeButton;
        this.leftCommand = null;
      } else {
        this.leftCommand = this.menuButton;
      }
      if (this.turnDeadline != 0L) {
        this.currentTime = System.currentTimeMillis();
        // Clearing the deadline once it has passed hides the countdown in drawGameInfo.
        if (this.currentTime > this.turnDeadline) this.turnDeadline = 0L;
      }
      // Ease the scroll position toward the target view
      if (this.scrollX != this.viewX || this.scrollY != this.viewY) {
        this.dragDx = this.viewX - this.scrollX << 2;
        this.dragDy = this.viewY - this.scrollY << 2;
        this.velX += this.dragDx;
        this.velY += this.dragDy;
        this.scrollX += this.velX >> 4;
        this.scrollY += this.velY >> 4;
        this.velX &= 15;
        this.velY &= 15;
      }
      // Once the scroll reaches its target, clampView pulls a target left out of range by dragging
      // back in, and the easing then follows it.
      if (this.scrollX == this.viewX && this.scrollY == this.viewY) this.clampView();
    }
    for (int k = 0; k < Bubble.bubbles.size(); k++) ((Bubble) Bubble.bubbles.elementAt(k)).tick();
  }

  /**
   * Applies a move from the server, restarts the turn countdown, hands the turn to nextPlayerId
   * and centers the view on the placed cell.
   */
  public final void receiveMove(int playerId, byte col, byte row, int nextPlayerId) {
    Cell cell = this.board.place(col, row, playerId);
    this.turnDeadline = System.currentTimeMillis() + this.turnTimeout;
    this.turnPlayerId = nextPlayerId;
    this.viewX = cell.col * Cell.size - (this.viewW >> 1);
    this.viewY = cell.row * Cell.size - (this.viewH >> 1);
    this.clampView();
    if (nextPlayerId != -1 && this.board.moveCount == 400) RequestSender.getInstance();
  }

  /**
   * Places the final move and records the winning line for painting. The view is centered using
   * the full display size rather than viewW and viewH.
   */
  public final void showWinningLine(int winnerId, byte col, byte row, byte lineCol, byte lineRow, byte lineDx, byte lineDy) {
    Cell cell = this.board.place(col, row, winnerId);
    this.viewX = cell.col * Cell.size - (Display3.width >> 1);
    this.viewY = cell.row * Cell.size - (Display3.height >> 1);
    this.clampView();
    this.arrowX = lineCol;
    this.arrowY = lineRow;
    this.arrowDx = lineDx;
    this.arrowDy = lineDy;
  }

  // Keeps the target view within the board's scroll range
  private void clampView() {
    // With a board that fits on screen, the maximum is 0, so both axes stay at 0.
    if (this.viewY > this.maxScrollY) this.viewY = this.maxScrollY;
    else if (this.viewY < 0) this.viewY = 0;
    if (this.viewX > this.maxScrollX) this.viewX = this.maxScrollX;
    else if (this.viewX < 0) this.viewX = 0;
  }

  /**
   * Blank or whitespace-only text is dropped. Otherwise it shows as the local user's bubble before
   * the chat is sent.
   */
  public final void onText(String text) {
    if (text.trim().equals("")) {
      return;
    }
    showMessageFor(GameMidlet.user.id, text);
    GameMidlet.engine.sendChat(text);
  }

  /**
   * Lays out the local user's text with position 0 and any other player's text with position 2.
   */
  public static void showMessageFor(int playerId, String text) {
    int position = GameMidlet.user.id == playerId ? 0 : 2;
    Bubble bubble;
    (bubble = new Bubble()).setText(text);
    bubble.layout(40, position);
  }

  /**
   * A press above the bottom bar moves the cursor to the cell under it. For example, with x 100,
   * scrollX 40, marginX 0 and Cell.size 16, (100 + 40 - 0) / 16 gives column 8. The result is
   * clamped to 0..19.
   */
  public final void pointerPressed(int x, int y) {
    if (!this.boardShown) {
      super.pointerPressed(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      int col = (x + this.scrollX - this.marginX) / Cell.size;
      int row = (y + this.scrollY - this.marginY) / Cell.size;
      if (col < 0) col = 0;
      if (col > 19) col = 19;
      if (row < 0) row = 0;
      if (row > 19) row = 19;
      this.board.setCursor(col, row);
    } else {
      super.pointerPressed(x, y);
    }
  }

  /**
   * A release on the board that ends a drag only re-clamps the view. A plain tap places a move at
   * the cell chosen by the press. Releasing over the bar also ends any drag.
   */
  public final void pointerReleased(int x, int y) {
    if (!this.boardShown) {
      super.pointerReleased(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      if (this.boardDragging) {
        this.boardDragging = false;
        this.clampView();
      } else {
        placeMove();
      }
    } else {
      if (this.boardDragging) this.clampView();
      this.boardDragging = false;
      super.pointerReleased(x, y);
    }
  }

  /**
   * Dragging sets viewX and scrollX together, so the board follows the finger with no easing. It
   * may go out of range until the release clamps it.
   */
  public final void pointerDragged(int x, int y) {
    if (!this.boardShown) {
      super.pointerDragged(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      if (!this.boardDragging) {
        this.boardDragging = true;
        this.dragStartX = x;
        this.dragStartY = y;
      }
      this.viewX = this.scrollX += this.dragStartX - x;
      this.dragStartX = x;
      this.viewY = this.scrollY += this.dragStartY - y;
      this.dragStartY = y;
    } else {
      if (this.boardDragging) this.clampView();
      super.pointerDragged(x, y);
    }
  }

  /**
   * Draws the stake line, then either the lobby seats or the board. After that come the soft bar
   * and the chat bubbles, which are drawn in both modes.
   */
  public final void paintContent() {
    if (Display3.width >= 240) Fonts.defaultFont.drawString(PropertiesLoader.lookup("076") + TextUtil.formatThousands(this.stake) + " " + PropertiesLoader.lookup("036"), Layout.textX, Display3.height - (Layout.barHeight << 1), 20);
    else Fonts.defaultFont.drawString(PropertiesLoader.lookup("076") + TextUtil.formatThousands(this.stake) + PropertiesLoader.lookup("071"), Layout.textX, Display3.height - (Layout.barHeight << 1), 20);
    if (!this.boardShown) {
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      Display3.graphics.translate(0, 0);
      this.drawLobby();
      // Graphics translation adds up, so it is cancelled by subtracting the current offset before
      // the shared bar is drawn.
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      super.paintContent();
    } else {
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      // Limits board drawing to the band below the top 40 pixels and above the lower area, using
      // the same height as maxScrollY.
      Display3.graphics.setClip(0, 40, Display3.width, Display3.height - 80 - Layout.barHeight);
      Display3.graphics.translate(-this.scrollX, -this.scrollY);
      // The scroll is applied first and the margin second, so board coordinates start at the
      // top-left cell.
      Display3.graphics.translate(this.marginX, this.marginY);
      Display3.graphics.setColor(16777215);
      Display3.graphics.fillRect(0, 0, 20 * Cell.size, 20 * Cell.size);
      Display3.graphics.setColor(5592405);
      Display3.graphics.drawRect(0, 0, 20 * Cell.size, 20 * Cell.size);
      Display3.graphics.setColor(11184810);
      for (int i = 0; i < 20; i++) {
        Display3.graphics.drawLine(i * Cell.size, 0, i * Cell.size, 20 * Cell.size);
        Display3.graphics.drawLine(0, i * Cell.size, 20 * Cell.size, i * Cell.size);
      }
      for (int col = 0; col < 20; col++) {
        for (int row = 0; row < 20; row++) {
          // Anchor 3 centers each stone on its cell center.
          if (this.board.cellAt(col, row).owner != -1) Display3.graphics.drawImage(stoneImages[this.board.cellAt(col, row).mark + 1], col * Cell.size + Cell.size / 2, row * Cell.size + Cell.size / 2, 3);
        }
      }
      // The line runs from the start cell's center to the center four cells along the direction.
      // For example, start column 3 with dx 1 ends at column 7. It is drawn again one pixel lower,
      // and the block below adds a copy one pixel to the right, to make it thicker.
      if (this.arrowX != -1) {
        Display3.graphics.setColor(16711680);
        Display3.graphics.drawLine(this.arrowX * Cell.size + Cell.size / 2, this.arrowY * Cell.size + Cell.size / 2, (this.arrowX + (this.arrowDx << 2)) * Cell.size + Cell.size / 2, (this.arrowY + (this.arrowDy << 2)) * Cell.size + Cell.size / 2);
        Display3.graphics.drawLine(this.arrowX * Cell.size + Cell.size / 2, this.arrowY * Cell.size + Cell.size / 2 + 1, (this.arrowX + (this.arrowDx << 2)) * Cell.size + Cell.size / 2, (this.arrowY + (this.arrowDy << 2)) * Cell.size + Cell.size / 2 + 1);
      }
      if (this.arrowY != -1) {
        Display3.graphics.setColor(16711680);
        Display3.graphics.drawLine(this.arrowX * Cell.size + Cell.size / 2, this.arrowY * Cell.size + Cell.size / 2, (this.arrowX + (this.arrowDx << 2)) * Cell.size + Cell.size / 2, (this.arrowY + (this.arrowDy << 2)) * Cell.size + Cell.size / 2);
        Display3.graphics.drawLine(this.arrowX * Cell.size + Cell.size / 2 + 1, this.arrowY * Cell.size + Cell.size / 2, (this.arrowX + (this.arrowDx << 2)) * Cell.size + Cell.size / 2 + 1, (this.arrowY + (this.arrowDy << 2)) * Cell.size + Cell.size / 2);
      }
      // Toggles the highlight every 12 frames. It blinks only on the local user's turn and is grey
      // otherwise.
      if (Display3.frameCount % 12 == 0) {
        if (this.blinkColor == 65280) this.blinkColor = 16777215;
        else this.blinkColor = 65280;
      }
      Display3.graphics.setColor(this.turnPlayerId == GameMidlet.user.id ? this.blinkColor : 11184810);
      Cell cell = this.board.currentCell();
      // Two outlines offset by one pixel in opposite directions make the cursor frame thicker.
      Display3.graphics.drawRect(cell.col * Cell.size - 1, cell.row * Cell.size - 1, Cell.size, Cell.size);
      Display3.graphics.drawRect(cell.col * Cell.size + 1, cell.row * Cell.size + 1, Cell.size, Cell.size);
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      this.drawGameInfo();
      super.paintContent();
    }
    for (int k = 0; k < Bubble.bubbles.size(); k++) ((Bubble) Bubble.bubbles.elementAt(k)).paint();
  }

  /**
   * Draws the local user's seat above the bottom bar and the other occupied seat at the top. Each
   * shows avatar, name, subtitle, level and progress, plus the owner mark or, failing that, the
   * ready mark.
   */
  private void drawLobby() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat seat;
      Image avatar = ImageAssets.getAvatarImage((seat = (Seat) this.players.elementAt(i)).icon);
      if (GameMidlet.user.id == seat.id) {
        if (seat.id != -1) {
          if (avatar != null) Display3.graphics.drawImage(avatar, Display3.centerX, Display3.height - Layout.barHeight, 33);
          Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
          ImageAssets.getAlertStyle().drawString(seat.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - 40 + Fonts.defaultFont.getHeight() + 1, 20);
          Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") + seat.stats.level + "+" + seat.stats.percent + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
          if (seat.id == this.ownerId) Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, Display3.height - Layout.barHeight - 40 - 5, 3);
          else if (seat.ready) Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, Display3.height - Layout.barHeight - 40 - 5, 3);
        }
      } else if (seat.id != -1) {
        if (avatar != null) Display3.graphics.drawImage(avatar, Display3.centerX, 1, 17);
        Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, 1, 0);
        ImageAssets.getAlertStyle().drawString(seat.subtitle, Display3.centerX + 20, Fonts.defaultFont.getHeight() + 1, 20);
        Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") + seat.stats.level + "+" + seat.stats.percent + "%", Display3.centerX + 20, (Fonts.defaultFont.getHeight() << 1) + 2, 20);
        if (seat.id == this.ownerId) Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, 45, 3);
        else if (seat.ready) Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, 45, 3);
      }
    }
  }

  /**
   * Draws both players' avatars, stone markers and names. The player to move also gets a countdown
   * in whole seconds. For example, 7500 ms left gives -7500 / 1000 = -7, shown as "(7) ".
   */
  private void drawGameInfo() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat seat;
      Image avatar = ImageAssets.getAvatarImage((seat = (Seat) this.players.elementAt(i)).icon);
      String name = seat.name;
      String timeText = "";
      if (GameMidlet.user.id == seat.id) {
        if (seat.id != -1) {
          if (avatar != null) Display3.graphics.drawImage(avatar, Display3.centerX, Display3.height - Layout.barHeight, 33);
          if (seat.id == this.turnPlayerId && this.turnDeadline != 0L) {
            long seconds = (this.currentTime - this.turnDeadline) / 1000L;
            timeText = "(" + -seconds + ") ";
          }
          if (this.firstPlayerId == seat.id) Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet], Display3.centerX + 20, Display3.height - Layout.barHeight - 20 - 10, 20);
          else Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet + 1], Display3.centerX + 20, Display3.height - Layout.barHeight - 20 - 10, 20);
          Fonts.defaultFont.drawString(name + " " + timeText, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
        }
      } else if (seat.id != -1) {
        if (avatar != null) Display3.graphics.drawImage(avatar, Display3.centerX, 0, 17);
        if (seat.id == this.turnPlayerId && this.turnDeadline != 0L) {
          long seconds = (this.currentTime - this.turnDeadline) / 1000L;
          timeText = "(" + -seconds + ") ";
        }
        if (this.firstPlayerId == seat.id) Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet], Display3.centerX + 20, 13, 20);
        else Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet + 1], Display3.centerX + 20, 13, 20);
        Fonts.defaultFont.drawString(name + " " + timeText, Display3.centerX + 20, -2, 20);
      }
    }
  }

  /**
   * Reloads the banner frames each time the screen appears, because releaseImages frees them.
   */
  public final void onShow() {
    super.onShow();
    ImageAssets.loadBannerFrames();
  }

  public final void releaseImages() {
    ImageAssets.releaseBannerFrames();
  }

  /**
   * The payload is an Object array with the pressed Command2 at index 0. Each branch compares by
   * identity and returns. Commands this screen does not own fall through to the superclass.
   */
  public final void handle(Object payload) {
    Command2 cmd;
    if ((cmd = (Command2) ((Object[]) payload)[0]) == this.moveButton) {
      placeMove();
      return;
    }
    if (cmd == this.zoomButton) {
      ScrollMenu menu;
      (menu = new ScrollMenu(this.rootContainer.x, Display3.height - 3 * Layout.barHeight, this.rootContainer.width - 2 * this.rootContainer.x, 35)).bar.value = Cell.size - 12;
      menu.leftCommand = GameMidlet.backCommand;
      menu.rightCommand = GameMidlet.okCommand;
      menu.bar.listener = new ScrollListener(this);
      menu.openDialog(null);
      return;
    }
    if (cmd == this.profileButton) {
      Seat s;
      // Requests info for each occupied seat other than the local user's and remembers that seat's
      // avatar for the next screen.
      for (int i = 0; i < this.players.size(); i++) if ((s = (Seat) this.players.elementAt(i)) != null && s.id != GameMidlet.user.id && s.id != -1) {
        GameMidlet.showLoading();
        GameMidlet.engine.requestPlayerInfo(s.id);
        PlayerSelection.selectedAvatar = s.icon;
      }
      return;
    }
    if (cmd == this.resignButton) {
      RequestSender.getInstance().sendResign();
      return;
    }
    if (cmd == this.leaveGameButton) {
      this.endGame("");
      GameMidlet.showLoading(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedRoom != null) {
        GameMidlet.engine.openBoard(this.roomId);
        return;
      }
      MenuScreen.popScreen(null);
      return;
    }
    if (cmd == this.readyButton) {
      boolean ready;
      // Toggles readiness. Becoming ready requires money at least equal to the stake and starts
      // the 50-frame wait. Withdrawing skips both.
      if (ready = !((Seat) this.players.elementAt(this.mySeat)).ready) {
        if (GameMidlet.user.getMoney() < this.stake) {
          GameMidlet.showNotice(PropertiesLoader.lookup("078"), false);
          return;
        }
        this.waitTimer = 50;
      }
      GameMidlet.showLoading(true);
      GameMidlet.engine.setReady(ready);
      return;
    }
    if (cmd == this.ownerStartButton) {
      Seat s;
      for (int i = 0; i < this.players.size(); i++) {
        // Start is refused unless every seat is occupied and every other player is ready.
        if (((s = (Seat) this.players.elementAt(i)).id != GameMidlet.user.id && !s.ready) || s.id == -1) return;
      }
      if (this.stake > GameMidlet.user.getMoney()) {
        GameMidlet.showNotice(PropertiesLoader.lookup("080"), false);
        return;
      }
      GameMidlet.showLoading(true);
      GameMidlet.engine.startGame();
      return;
    }
    // These buttons are created only when the level submenu opens. Until then they are null and
    // never match a pressed command.
    if (cmd == this.levelLowButton) {
      this.levelChoice = 0;
      return;
    }
    if (cmd == this.levelMidButton) {
      this.levelChoice = 1;
      return;
    }
    if (cmd == this.levelHighButton) {
      this.levelChoice = 2;
      return;
    }
    if (cmd == this.menuButton) {
      this.showTurnMenu();
      return;
    }
    // setup puts a separate Command2 into leftCommand, so it needs its own branch to open the same
    // menu as menuButton.
    if (cmd == this.leftCommand) {
      this.showTurnMenu();
      return;
    }
    if (cmd == this.leaveButton) {
      GameMidlet.showLoading(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedRoom != null) {
        GameMidlet.engine.openBoard(this.roomId);
        return;
      }
      MenuScreen.popScreen(null);
    } else if (cmd == this.optionsButton) {
      Vector v;
      (v = new Vector()).addElement(this.betButton);
      v.addElement(this.levelButton);
      v.addElement(this.inviteButton);
      this.showMenu(v, 0);
      return;
    } else if (cmd == this.betButton) {
      GameMidlet.showDialog(PropertiesLoader.lookup("049"), this.betOkButton, GameMidlet.backCommand, 1);
      return;
    } else if (cmd == this.levelButton) {
      // The level buttons are recreated each time, and the fields are updated so that the
      // comparisons above match the buttons now shown.
      this.levelLowButton = new Command2(PropertiesLoader.lookup("023"), this);
      this.levelMidButton = new Command2(PropertiesLoader.lookup("024"), this);
      this.levelHighButton = new Command2(PropertiesLoader.lookup("025"), this);
      Vector v;
      (v = new Vector()).addElement(this.levelLowButton);
      v.addElement(this.levelMidButton);
      v.addElement(this.levelHighButton);
      this.showMenu(v, 0);
      return;
    } else if (cmd == this.inviteButton) {
      GameMidlet.showDialog(PropertiesLoader.lookup("027"), this.inviteOkButton, GameMidlet.backCommand, 3);
      return;
    } else {
      if (cmd == this.kickAllButton) {
        this.kickOthers();
        return;
      }
      // Reads the amount typed in the active dialog. A negative value is ignored, an amount above
      // the user's money shows a notice, and non-numeric text is caught and ignored.
      if (cmd == this.betOkButton) {
        MessageDialog diag = (MessageDialog) MenuScreen.activeDialog;
        try {
          int value;
          if ((value = Integer.parseInt(diag.inputField.getText())) < 0) return;
          if (value <= GameMidlet.user.getMoney()) {
            GameMidlet.engine.placeBet(value);
            this.dismissActiveDialog();
            return;
          }
          GameMidlet.showNotice(PropertiesLoader.lookup("065") + GameMidlet.user.subtitle, true);
        } catch (Exception e) {
        }
      } else {
        if (cmd == this.inviteOkButton) {
          MessageDialog diag = (MessageDialog) MenuScreen.activeDialog;
          GameMidlet.engine.sendInvite(diag.inputField.getText());
          GameMidlet.showNotice(PropertiesLoader.lookup("055"), true);
          return;
        }
        // After a kick, pops this screen if it is not showing, then reopens the current room's
        // board list, or pops again when no room is selected.
        if (cmd == this.kickedOkButton) {
          if (!Display3.isShowing(getActiveContainer())) MenuScreen.popScreen(null);
          GameMidlet.showLoading(true);
          if (BoardListScreen.selectedRoom == null) {
            MenuScreen.popScreen(null);
            return;
          }
          GameMidlet.engine.openBoard(getActiveContainer().roomId);
          return;
        } else {
          // Returns from the finished board to the lobby view.
          if (cmd == this.closeButton) {
            this.boardShown = false;
            this.leftCommand = this.menuButton;
            return;
          }
          super.handle(payload);
        }
      }
    }
  }

  /**
   * Builds the left menu. The owner gets options before a match, plus kick when both seats are
   * occupied or the online command otherwise. During a match it adds table size, resign and
   * profile. The last item is always a leave button suited to the match state.
   */
  private void showTurnMenu() {
    boolean room = true;
    for (int i = 0; i < players.size(); i++) {
      if (((Seat) players.elementAt(i)).id == -1) room = false;
    }
    Vector v = new Vector();
    if (!started && ownerId == GameMidlet.user.id) {
      v.addElement(optionsButton);
      if (room) v.addElement(kickAllButton);
      else v.addElement(GameMidlet.onlineCommand);
    }
    if (started) {
      v.addElement(GameMidlet.tableSizeCommand);
      v.addElement(resignButton);
      v.addElement(profileButton);
    } else if (room) {
      v.addElement(GameMidlet.tableSizeCommand);
      v.addElement(profileButton);
    }
    if (!started) v.addElement(leaveButton);
    else v.addElement(leaveGameButton);
    showMenu(v, 0);
  }

  /**
   * Sends a kick for each seat whose id differs from the local user's.
   */
  private void kickOthers() {
    Seat s;
    for (int i = 0; i < this.players.size(); i++) if ((s = (Seat) this.players.elementAt(i)).id != GameMidlet.user.id && s != null) GameMidlet.engine.kick(s.id);
  }

  /**
   * Stores the room, table, stake and seat list shared by the lobby and board code. It marks the
   * owner ready, finds the local user's seat index, and puts a fresh menu command in leftCommand.
   */
  public final void setup(byte roomId, byte tableId, int ownerId, int stake, Vector list) {
    this.roomId = roomId;
    this.tableId = tableId;
    this.stake = stake;
    players = list;
    setOwner(ownerId);
    for (int i = 0; i < list.size(); i++) {
      if (((Seat) list.elementAt(i)).id == GameMidlet.user.id) {
        mySeat = i;
        break;
      }
    }
    leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
  }

  /**
   * Records the owner and marks the owner's seat ready, which the start check in update relies on.
   */
  public final void setOwner(int id) {
    ownerId = id;
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      if ((player = (Seat) players.elementAt(i)).id == ownerId) player.ready = true;
    }
  }

  /**
   * Updates the matching seat and announces only the change to ready.
   */
  public final void setPlayerReady(int id, boolean ready) {
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      if ((player = (Seat) players.elementAt(i)).id == id) {
        player.ready = ready;
        if (player.ready) showMessageFor(id, player.name + PropertiesLoader.lookup("082"));
      }
    }
  }

  public final void setPlayer(int i, Seat info) {
    players.setElementAt(info, i);
  }

  /**
   * Frees the seat by setting its id to -1 rather than removing it, so seat indexes, including
   * mySeat, stay valid.
   */
  public final void removePlayer(int id) {
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      if ((player = (Seat) players.elementAt(i)).id == id) player.id = -1;
    }
  }

  /**
   * A new stake clears every ready flag, so each player has to confirm again.
   */
  public final void setStake(int stake) {
    this.stake = stake;
    for (int i = 0; i < players.size(); i++) ((Seat) players.elementAt(i)).ready = false;
  }

  public final void clearReady() {
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      (player = (Seat) players.elementAt(i)).ready = false;
    }
  }

  public static void showBubble(String text) {
    Bubble b;
    (b = new Bubble()).setText(text);
  }

  /**
   * The OK button is recreated on each call so handle recognizes the one in the dialog. Only the
   * kicked local user sees the dialog.
   */
  public final void showKicked(int playerId) {
    this.kickedOkButton = new Command2(PropertiesLoader.lookup("035"), this);
    if (playerId == GameMidlet.user.id) Dialog.showMessage(PropertiesLoader.lookup("052"), null, this.kickedOkButton, null);
  }

  /**
   * Always slides with direction 0, whatever is passed in.
   */
  public final void slideTo(int direction, boolean addThis) {
    super.slideTo(0, addThis);
  }

  /**
   * Redoes everything derived from Cell.size — stone images, scroll limits, view size and margins
   * — then recenters on the cursor cell.
   */
  static void initView(GameRoomScreen screen) {
    GameRoomScreen.stoneImages[1] = Draw.scaleImage(ImageAssets.bannerFrames[screen.imageSet], Cell.size - 4, Cell.size - 4);
    GameRoomScreen.stoneImages[2] = Draw.scaleImage(ImageAssets.bannerFrames[screen.imageSet + 1], Cell.size - 4, Cell.size - 4);
    screen.maxScrollX = 20 * Cell.size - Display3.width;
    if (screen.maxScrollX < 0) screen.maxScrollX = 0;
    screen.maxScrollY = 20 * Cell.size - (Display3.height - 80 - Layout.barHeight);
    if (screen.maxScrollY < 0) screen.maxScrollY = 0;
    int h = Display3.height - Layout.barHeight * 3;
    screen.viewW = 20 * Cell.size > Display3.width ? Display3.width : 20 * Cell.size;
    screen.viewH = 20 * Cell.size > h ? h : 20 * Cell.size;
    screen.marginX = Display3.width - 20 * Cell.size >> 1;
    if (screen.marginX < 0) screen.marginX = 0;
    screen.marginY = Display3.height - Layout.barHeight - 20 * Cell.size >> 1;
    if (screen.marginY < 40) screen.marginY = 40;
    Cell cell = screen.board.currentCell();
    screen.viewX = cell.col * Cell.size - (screen.viewW >> 1);
    screen.viewY = cell.row * Cell.size - (screen.viewH >> 1);
    screen.clampView();
  }

  static {
    GameRoomScreen.stoneImages = new Image[3];
  }
}
