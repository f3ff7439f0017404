/*
 * Runs one two-player falling-block table in two modes, switched by boardShown: a lobby that shows
 * seats, owner, stake and ready marks, and a board where pieces fall, lock, clear rows and take
 * garbage rows. Pieces follow the static pieceSequence, which setPieceSequence must fill before
 * startGame. update() drives each frame: in the lobby it picks soft-key commands from seat state,
 * and on the board it spawns pending pieces, applies gravity and removes swept rows 500 ms after
 * they fill. Keys, taps, drags and commands all go through move(), which on locking writes tiles
 * into rows, applies queued garbage, starts sweeps and sends the placement to GameMidlet.engine.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TetrisScreen extends MenuScreen implements Handler {
  private boolean running = true;
  private long lastDropTime = 0;
  private Piece currentPiece, nextPiece;
  private Piece ghostPiece = null;
  /**
   * Rows 0..21, top to bottom; each row's tiles array is indexed by column 0..9, the bounds
   * collides() enforces.
   */
  private AnimatedItemRow rows[];
  /**
   * Zero means not yet computed; startGame computes it once and then keeps it for later games.
   */
  private int cellSize = 0;
  private final Vector pendingLines = new Vector();
  private int linesCleared = 0;
  public boolean playing;
  public Vector players;
  private int flashElapsed;
  public byte roomId, tableId;
  /**
   * Static, so every instance shares it; spawnPiece reads it at sequenceIndex, so it must be set
   * and non-empty before startGame.
   */
  private static byte pieceSequence[] = null;
  /**
   * Sequence position of the next preview piece; it wraps to 0 after the last entry.
   */
  private short sequenceIndex = 0;
  /**
   * Sequence position of the current piece, sent with each placement; -1 until the first spawn.
   */
  private short pieceIndex = -1;
  private boolean layoutDone = false;
  private boolean started = false;
  /**
   * Milliseconds between gravity steps; setSpeedLevel sets it from 500 down to 100.
   */
  private int dropDelay = 500;
  private int speedLevel = 1;
  /**
   * Set when a piece locks; pointerDragged then ignores drag moves for one second so a drag still
   * in progress does not push the next piece.
   */
  private boolean justLanded = false;
  private long holdStartTime = 0;
  private long clearStartTime = 0;
  /**
   * True while full rows play their sweep animation; update removes them 500 ms after
   * clearStartTime.
   */
  private boolean clearPending = false;
  private Command2 dropCommand, closeCommand, menuCommand, profileCommand, leaveGameCommand, acceptDrawCommand, declineDrawCommand;
  private LevelMeter score = null;
  private boolean pieceActive = false;
  /**
   * Spawning is deferred to the next update instead of being done inside move.
   */
  private boolean needsSpawn = false;
  /**
   * garbageCount rows queued by addGarbage wait for the next lock; garbageApplied holds how many
   * were applied at that lock, so the reported Y can be corrected.
   */
  private int garbageCount = 0, garbageApplied = 0;
  /**
   * One hole column per queued garbage row; -1 marks a free slot.
   */
  private byte[] garbageHoles;
  /**
   * Selects board mode over lobby mode for update, paint and input.
   */
  private boolean boardShown = false;
  /**
   * Counts placement messages and goes out with each one.
   */
  private int sequenceNumber = 0;
  private int lastDragX = 0;
  private int boardHeight, boardWidth, boardX, boardY, stake;
  private String titleText;
  private int ownerId;
  /**
   * Index of the user's seat in players, set by setup; -1 until a match is found.
   */
  private int mySeat = -1;
  private Command2 startCommand, readyCommand, kickedOkCommand, optionsCommand, inviteCommand, 
      leaveCommand, kickCommand, betCommand, betOkCommand, inviteOkCommand;
  /**
   * Frames left during which a ready player's ready button stays hidden; set to 50 when readying.
   */
  private int cooldown;
  /**
   * startTimeB is set by showChat and makes lobby update skip bubble ticks for one second.
   */
  private long startTimeA = 0, startTimeB = 0;
  /**
   * Bubble anchor points, computed once in drawPlayerInfo and used by showChat while the board is
   * shown; both are 0 before the first board paint.
   */
  private int scoreX, scoreY, nextX, nextY;
  
  /**
   * Copies the array, so later changes to the caller's array do not alter the sequence.
   */
  public static void setPieceSequence(byte sequence[]) {
		pieceSequence = new byte[sequence.length];
		System.arraycopy(sequence, 0, pieceSequence, 0, sequence.length);
	}

  /**
   * Reuses the current screen when it is a TetrisScreen; otherwise a new one is built and
   * installed as GameMidlet.currentScreen, replacing the screen that was there.
   */
  public static TetrisScreen getInstance() {
    if (GameMidlet.currentScreen instanceof TetrisScreen) {
      return (TetrisScreen)GameMidlet.currentScreen;
    }
    else {
      GameMidlet.currentScreen = new TetrisScreen();
      return (TetrisScreen)GameMidlet.currentScreen;
    }
  }

  /**
   * Raises the meter's fill level, which the opponent panel in drawPlayerInfo shows as the score.
   */
  public final void addScore(int points) {
    this.score.setFillLevel(this.score.getFillLevel() + points);
  }

  /**
   * Several commands share a label; handle tells them apart by identity, never by label.
   * leftCommand is assigned twice and ends as menuCommand, and dropCommand has an empty label
   * because it is driven by the middle key.
   */
  public TetrisScreen() {
    super(true);
    this.screenId = "163";
    ImageAssets.loadCoreImages();
    this.readyCommand = new Command2(PropertiesLoader.lookup("016"), this);
    this.startCommand = new Command2(PropertiesLoader.lookup("018"), this);
    this.profileCommand = new Command2(PropertiesLoader.lookup("135"), this);
    this.optionsCommand = new Command2(PropertiesLoader.lookup("106"), this);
    this.betCommand = new Command2(PropertiesLoader.lookup("021"), this);
    this.inviteCommand = new Command2(PropertiesLoader.lookup("027"), this);
    this.leaveCommand = new Command2(PropertiesLoader.lookup("028"), this);
    this.kickCommand = new Command2(PropertiesLoader.lookup("029"), this);
    this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
    this.betOkCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.inviteOkCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.closeCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.dropCommand = new Command2("", this);
    this.menuCommand = new Command2(PropertiesLoader.lookup("298"), this);
    this.profileCommand = new Command2(PropertiesLoader.lookup("135"), this);
    this.leaveGameCommand = new Command2(PropertiesLoader.lookup("172"), this);
    this.acceptDrawCommand = new Command2(PropertiesLoader.lookup("019"), this);
    this.declineDrawCommand = new Command2(PropertiesLoader.lookup("020"), this);
    this.leftCommand = this.menuCommand;
    this.rightCommand = null;
    this.score = new LevelMeter();
    initInput(true);
  }

  /**
   * Sends one info request for each occupied seat other than the user's; selectedAvatar ends up
   * holding the icon of the last such seat.
   */
  private void requestProfiles() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player != null && player.id != GameMidlet.user.id && player.id != -1) {
        GameMidlet.showLoading();
        GameMidlet.engine.requestPlayerInfo(player.id);
        PlayerSelection.selectedAvatar = player.icon;
      }
    }
  }

  /**
   * Leaves only the close command on the soft keys; running false makes spawnPiece a no-op. A
   * bubble is shown for any non-null message, including the empty string passed by the leave-game
   * command.
   */
  public final void endGame(String message) {
    this.leftCommand = null;
    this.middleCommand = this.closeCommand;
    this.running = false;
    this.playing = false;
    Display3.transitionDuration = 800;
    if (message != null) {
      Bubble bubble = new Bubble();
      bubble.setText(message);
      bubble.layout(60, 2);
    }
  }

  /**
   * allSeated is false when any seat has id -1. For example, an owner who is not playing and has a
   * free seat gets options, online and leave; during play the menu is table size, profile and
   * leave game.
   */
  private void buildMenu() {
    boolean allSeated = true;
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id == -1) {
        allSeated = false;
        break;
      }
    }
    Vector items = new Vector();
    if (!this.playing && this.ownerId == GameMidlet.user.id) {
      items.addElement(this.optionsCommand);
      if (allSeated) {
        items.addElement(this.kickCommand);
      }
      else {
        items.addElement(GameMidlet.onlineCommand);
      }
    }
    if (this.playing) {
      items.addElement(GameMidlet.tableSizeCommand);
      items.addElement(this.profileCommand);
    }
    else if (allSeated) {
    	items.addElement(GameMidlet.tableSizeCommand);
    	items.addElement(this.profileCommand);
    }
    if (!this.playing) {
      items.addElement(this.leaveCommand);
    }
    else {
      items.addElement(this.leaveGameCommand);
    }
    this.showMenu(items, 0);
  }

  public static void showMessage(String text) { GameMidlet.showNotice(text, false); }

  public final void setLevel(byte level) {
    this.score.setFilledSegments(level);
  }

  /**
   * The current piece is taken from the preview when there is one, and from the sequence on the
   * first spawn after startGame, which clears nextPiece. With a 3-entry sequence at index 2, the
   * preview becomes current, the index wraps to 0 and the new preview comes from entry 0.
   */
  private void spawnPiece() {
    if (!this.running) {
      return;
    }
    this.pieceActive = true;
    this.pieceIndex = this.sequenceIndex;
    this.currentPiece = this.nextPiece != null ? this.nextPiece : Piece.create(pieceSequence[this.sequenceIndex]);
    if (this.sequenceIndex < pieceSequence.length - 1) {
      this.sequenceIndex++;
    }
    else {
      this.sequenceIndex = 0;
    }
    this.nextPiece = Piece.create(pieceSequence[this.sequenceIndex]);
    // A new piece that overlaps the stack ends local play: running goes false, which stops later
    // spawns and row removal.
    if (this.collides(this.currentPiece)) {
      this.running = false;
    }
  }

  /**
   * Resets all per-game state and builds empty rows before the first spawn, which needs rows for
   * its collision test.
   */
  public final void startGame() {
    this.boardShown = true;
    this.pieceActive = true;
    this.sequenceNumber = 0;
    this.garbageApplied = 0;
    // 21 slots for hole columns, each -1 (free) until addGarbage fills it.
    this.garbageHoles = new byte[21];
    for (int i = 0; i < this.garbageHoles.length; i++) {
      this.garbageHoles[i] = -1;
    }
    this.garbageCount = 0;
    this.speedLevel = 1;
    this.justLanded = false;
    this.pieceIndex = -1;
    this.linesCleared = 0;
    this.sequenceIndex = 0;
    this.running = true;
    this.dropDelay = 500;
    this.ghostPiece = null;
    this.nextPiece = null;
    this.currentPiece = null;
    if (this.score != null) {
      this.score = null;
    }
    this.score = new LevelMeter();
    this.playing = true;
    this.rows = new AnimatedItemRow[22];
    for (int i = 0; i < this.rows.length; i++) {
      this.rows[i] = new AnimatedItemRow();
    }
    this.spawnPiece();
    this.started = true;
    if (this.cellSize == 0) {
      // A 40-pixel side panel is kept and the rest is split into 13 cell widths, then capped so 21
      // rows fit above the bar. On a 240x320 display with a 20-pixel bar, 200/13 gives 15, but 315
      // > 300, so cellSize becomes 300/21 = 14.
      int availWidth = Display3.width - 40;
      int availHeight = Display3.height - Layout.barHeight;
      this.cellSize = availWidth / 13;
      if (this.cellSize * 21 > availHeight) {
        this.cellSize = availHeight / 21;
      }
    }
    this.boardHeight = this.cellSize * 21;
    this.boardWidth = this.cellSize * 10;
    // The shift binds last, so the whole difference is halved: with the numbers above, (240 - 140
    // - 40 - 28) >> 1 gives 16.
    this.boardX = Display3.width - this.boardWidth - 40 - 2 * this.cellSize >> 1;
    // The board sits one pixel above the bar; 320 - 294 - 20 - 1 gives 5, and a negative result is
    // clamped to 0.
    this.boardY = Display3.height - this.boardHeight - Layout.barHeight - 1;
    if (this.boardY < 0) {
      this.boardY = 0;
    }
    Display3.transitionDuration = 200;
  }

  public final void update() {
	  // Lobby mode: the soft keys are rebuilt every frame from seat state.
	  if(!boardShown) {
		super.update();
		if (this.cooldown > 0) {
		      this.cooldown--;
		    }
	  	// The owner never readies; only seats 0 and 1 are checked, so players must hold at least
	  	// two seats. Start is offered only when both are occupied and every other player is ready.
	  	if (this.ownerId == GameMidlet.user.id) {
	        this.rightCommand = this.optionsCommand;
	        if (!this.startCommand.label.equals(PropertiesLoader.lookup("018"))) {
	          this.startCommand.label = PropertiesLoader.lookup("018");
	        }
	        boolean allReady = true;
	        for (int i = 0; i < 2; i++) {
	          Seat player = (Seat)this.players.elementAt(i);
	          if (player.id == -1) {
	            allReady = false;
	          }
	          else if (player.id != GameMidlet.user.id && !player.ready) {
	            allReady = false;
	          }
	        }
	        if (allReady) {
	          this.middleCommand = this.startCommand;
	        }
	        else {
	          this.middleCommand = null;
	        }
	      }
	      else {
	        this.rightCommand = null;
	        // A non-owner always sees the ready command; its label switches with the seat's ready
	        // flag, and it is hidden while the cooldown after readying runs.
	        this.middleCommand = this.readyCommand;
	        for (int i = 0; i < 2; i++) {
	          Seat player = (Seat)this.players.elementAt(i);
	          if (player.id == GameMidlet.user.id) {
	            if (player.ready) {
	              if (!this.readyCommand.label.equals(PropertiesLoader.lookup("017"))) {
	                this.readyCommand.label = PropertiesLoader.lookup("017");
	              }
	              if (this.cooldown > 0) {
	                this.middleCommand = null;
	              }
	            }
	            else if (!this.readyCommand.label.equals(PropertiesLoader.lookup("016"))) {
	              this.readyCommand.label = PropertiesLoader.lookup("016");
	            }
	          }
	        }
	      }
	    // For one second after showChat sets startTimeB, the frame returns before the bubble loop
	    // below. When startTimeB is 0 the difference is the whole clock value, so the test passes
	    // and the field just stays 0.
	    if (System.currentTimeMillis() - this.startTimeB < 1000) {
	    	return;
	      }
	      else {
	        this.startTimeB = 0;
	      }
	  } else {
		  super.update();
		    // Spawning that move or row removal deferred happens here, at the start of the next
		    // frame.
		    if (this.needsSpawn) {
		      this.needsSpawn = false;
		      this.spawnPiece();
		    }
		    if (this.flashElapsed > 0) {
		      this.flashElapsed--;
		    }
		    this.rightCommand = null;
		    if (!this.playing) {
		      this.middleCommand = this.closeCommand;
		      this.leftCommand = null;
		    }
		    else {
		      this.leftCommand = this.menuCommand;
		      this.middleCommand = this.dropCommand;
		      this.rightCommand = null;
		    }
		    // A zero lastDropTime restarts the gravity timer, so the first step comes dropDelay ms
		    // after this frame.
		    if (this.lastDropTime == 0) {
		      this.lastDropTime = System.currentTimeMillis();
		    }
		    // Gravity is a one-row move that locks the piece when it cannot go lower; resetting
		    // the time to 0 restarts the timer on the next frame.
		    if (this.playing && System.currentTimeMillis() - this.lastDropTime > this.dropDelay) {
		        this.move(7);
		        this.lastDropTime = 0;
		    }
		    // Rows are removed only after the 500 ms sweep; none are removed once running is
		    // false, but a spawn is still requested and spawnPiece then returns at once.
		    if (this.clearPending && System.currentTimeMillis() - this.clearStartTime > 500) {
		        this.clearStartTime = 0;
		        this.clearPending = false;
		        if (this.running) {
		          // remove full rows by shifting the rows above down
		          for (int i = 0; i <= 21; i++) {
		            // Scanning goes from top to bottom, and each removal shifts only rows above i
		            // down one place, so rows below i are still scanned once. If rows 20 and 21
		            // are full, removing row 20 moves rows 0..19 to 1..20, and row 21 is then
		            // removed the same way.
		            if (this.rows[i].isFull()) {
		              for (int j = i; j > 0; j--) {
		                this.rows[j] = this.rows[j - 1];
		                this.rows[j].setRow(j);
		              }
		              this.rows[0] = new AnimatedItemRow();
		              this.rows[i].stopSweep();
		            }
		          }
		        }
		        this.needsSpawn = true;
		    }
	  }
	  // Bubbles tick every frame in both modes, except during the lobby pause above.
	  for (int i = 0; i < Bubble.bubbles.size(); i++) {
	      ((Bubble)Bubble.bubbles.elementAt(i)).tick();
	  }
  }

  /**
   * Synchronized because update and the key, pointer and command callbacks all call it.
   * Directions: 1 and 2 rotate, 3 left, 4 right, 5 and 7 one row down, 6 hard drop. Each works on
   * a copy that replaces currentPiece only if it does not collide.
   */
  private synchronized void move(int direction) {
    if (!this.pieceActive) {
      return;
    }
    int clearLines = 0;
    Piece candidate = this.currentPiece.copy();
    boolean settled = false;
    switch (direction) {
      case 1 :
        candidate.rotate(true);
        // A rotation that collides is kicked one column away from the wall it crosses. If the left
        // kick still collides, the right-wall test below runs on the already shifted copy.
        if (collides(candidate)) {
          if (pastLeftWall(candidate)) {
            candidate.moveRight();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
          if (pastRightWall(candidate)) {
            candidate.moveLeft();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
        }
        // This applies a rotation that needed no kick; after a failed kick the copy still collides
        // and nothing changes.
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
      break;
      case 2 :
        candidate.rotate(false);
        // Here the left and right kicks are exclusive: only one of them is tried.
        if (collides(candidate)) {
          if (pastLeftWall(candidate)) {
            candidate.moveRight();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
          else if (pastRightWall(candidate)) {
            candidate.moveLeft();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
        }
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
      break;
      case 3 :
        candidate.moveLeft();
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
      break;
      case 4 :
        candidate.moveRight();
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
      break;
      case 5 :
      case 7 :
        candidate.moveDown();
        // A blocked downward step locks the piece where it was, since currentPiece was not
        // replaced.
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
        else {
          settled = true;
        }
      break;
      case 6 :
        // The loop stops at the first overlapping position, and settle() is applied before that
        // copy becomes the locked piece. The ghost below is built the same way.
        for (; !collides(candidate); candidate.moveDown())
        ;
        candidate.settle();
        this.currentPiece = candidate;
        settled = true;
      break;
    }
    if (settled) {
      // The locked blocks become board tiles before garbage is applied, so they rise with the rest
      // of the board.
      for (int blockIndex = 0; blockIndex < this.currentPiece.blocks.length; blockIndex++) {
        int blockColumn = this.currentPiece.blocks[blockIndex].column;
        int blockRow = this.currentPiece.blocks[blockIndex].row;
        this.rows[blockRow].tiles[blockColumn] = this.currentPiece.blocks[blockIndex];
      }
      this.pieceActive = false;
      this.needsSpawn = true;
      this.justLanded = true;
      this.ghostPiece = null;
      // Garbage raises the board by garbageCount rows and builds that many rows at the bottom.
      // With 2 rows queued, rows 0..19 take the old rows 2..21, the old top two are dropped, and
      // rows 20 and 21 get type-7 tiles in every column except holes[0] and holes[1]. A hole of -1
      // matches no column, so that row is full.
      if (this.garbageCount > 0) {
        // push the board up and fill the bottom with garbage rows, each with one hole
        int garbageCount = this.garbageCount;
        byte[] holes = this.garbageHoles;
        int garbageIndex = 0;
        for (int rowIndex = 0; rowIndex <= 21; rowIndex++) {
          if (rowIndex < 21 - garbageCount + 1) {
            this.rows[rowIndex] = this.rows[rowIndex + garbageCount];
          }
          else {
            byte garbageHole = holes[garbageIndex];
            AnimatedItemRow newRow = new AnimatedItemRow();
            for (int columnIndex = 0; columnIndex < newRow.tiles.length; columnIndex++) {
              newRow.tiles[columnIndex] = columnIndex == garbageHole ? null : new Tile(7, columnIndex, rowIndex);
            }
            this.rows[rowIndex] = newRow;
            garbageIndex++;
          }
          this.rows[rowIndex].setRow(rowIndex);
        }
        this.pendingLines.removeAllElements();
        // Kept for the placement message, then reset to 0 after sending.
        this.garbageApplied = garbageCount;
        this.garbageCount = 0;
        for (int i = 0; i < this.garbageHoles.length; i++) {
          this.garbageHoles[i] = -1;
        }
      }
      // Full rows are looked for only when no sweep is already running; the sweep direction
      // alternates per row found, right for the first, left for the second, and so on.
      if (!this.clearPending) {
        for (int j = 0; j <= 21; j++) {
          if (this.rows[j].isFull()) {
            if (clearLines % 2 == 0) {
              this.rows[j].startSweepRight();
            }
            else {
              this.rows[j].startSweepLeft();
            }
            this.clearPending = true;
            if (this.clearStartTime == 0) {
              this.clearStartTime = System.currentTimeMillis();
            }
            clearLines++;
          }
        }
      }
      if (clearLines > 0) {
        // With rows to clear, the spawn waits until update has removed them.
        this.needsSpawn = false;
      }
      this.linesCleared += clearLines;
      Vector params = new Vector();
      params.addElement(new Byte((byte)this.pieceIndex));
      params.addElement(new Byte((byte)this.currentPiece.getType()));
      params.addElement(new Byte((byte)this.currentPiece.getX()));
      params.addElement(new Byte((byte)this.currentPiece.getRotation()));
      // Y is corrected by the garbage rows just applied: a piece locked at row 19 before 2 garbage
      // rows is reported at 17.
      params.addElement(new Byte((byte)(this.currentPiece.getY() - this.garbageApplied)));
      params.addElement(new Integer(this.sequenceNumber));
      Message message = new Message();
      message.put("ns", "v.c");
      message.put("a", new Integer(30));
      message.put("s", new ArgReader(params));
      GameMidlet.engine.send(message);
      this.sequenceNumber++;
      this.garbageApplied = 0;
      return;
    }
    // After any move that did not lock, the ghost shows where a hard drop would land; it is
    // cleared when the piece locks.
    this.ghostPiece = this.currentPiece.copy();
    Piece ghost = this.ghostPiece.copy();
    while (!collides(ghost)) {
      ghost.moveDown();
    }
    ghost.settle();
    this.ghostPiece = ghost;
  }

  /**
   * Levels 1 to 5 map to 500, 400, 300, 200 and 100 ms; any other level is stored but leaves the
   * delay unchanged.
   */
  public final void setSpeedLevel(byte level) {
    if (level == this.speedLevel) {
      return;
    }
    this.speedLevel = level;
    switch (level) {
      case 1 :
        this.dropDelay = 500;
      break;
      case 2 :
        this.dropDelay = 400;
      break;
      case 3 :
        this.dropDelay = 300;
      break;
      case 4 :
        this.dropDelay = 200;
      break;
      case 5 :
        this.dropDelay = 100;
      break;
    }
  }

  /**
   * Keys move the piece only when the board is shown, no popup or dialog is open and textField is
   * set; key codes -1..-4 map to rotate, one row down, left and right. The superclass always sees
   * the key first, and the result is false except when a move was made.
   */
  public final boolean handleKey(int type, int keyCode) {
    super.handleKey(type, keyCode);
    if (this.boardShown && this.popupMenu == null && MenuScreen.activeDialog == null && textField != null) {
      if (type == 0 && keyCode == -1) {
        this.move(1);
        return true;
      }
      if (type == 0 && keyCode == -2) {
        this.move(5);
        return true;
      }
      if (type == 0 && keyCode == -3) {
        this.move(3);
        return true;
      }
      if (type == 0 && keyCode == -4) {
        this.move(4);
        return true;
      }

      return false;
    }
    if (!this.boardShown) {
      return false;
    }
    return false;
  }

  /**
   * True when any block is left of column 0.
   */
  private static boolean pastLeftWall(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn < 0) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * True when any block is at column 10 or beyond.
   */
  private static boolean pastRightWall(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn >= 10) {
        return true;
      }
    }
    return false;
  }

  /**
   * Bounds are checked before the tile lookup, so a block outside columns 0..9 or rows 0..21
   * counts as a collision and never indexes the arrays.
   */
  private boolean collides(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockRow = piece.blocks[blockIndex].row;
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn < 0 || blockColumn >= 10 || blockRow < 0 || blockRow > 21) {
        return true;
      }
      if (this.rows[blockRow].tiles[blockColumn] != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds count rows to the queue and writes the given holes into free slots in order, stopping
   * when holes runs out. With slots [3,-1,...] and holes {5,1}, the slots become [3,5,1,-1,...].
   * garbageHoles is created in startGame, so this needs a started game.
   */
  public final void addGarbage(int count, byte[] holes) {
    this.garbageCount += count;
    int garbageIndex = 0;
    for (int i = 0; i < this.garbageHoles.length; i++) {
      if (this.garbageHoles[i] == -1) {
        if (garbageIndex >= holes.length) {
          return;
        }
        this.garbageHoles[i] = holes[garbageIndex++];
      }
    }
  }

  /**
   * A tap without drag rotates one way if x is past half the board width and the other way if not;
   * x is compared without the boardX offset.
   */
  public final void pointerReleased(int x, int y) {
    if (!this.dragging && MenuScreen.activeDialog == null && this.popupMenu == null) {
      if (x > this.boardWidth >> 1) {
        this.move(1);
      }
      else {
        this.move(2);
      }
    }
    super.pointerReleased(x, y);
  }

  /**
   * Moves are measured against the press point for vertical drags and against lastDragX for
   * horizontal ones; when no drag is in progress, lastDragX is just kept as a baseline.
   */
  public final void pointerDragged(int x, int y) {
    super.pointerDragged(x, y);
    if (MenuScreen.activeDialog != null || this.popupMenu != null) {
      return;
    }
    if (this.dragging && this.running) {
      if (this.justLanded) {
        // The first drag event after a lock only starts the one-second hold; later events are
        // ignored until it has passed.
        if (this.holdStartTime == 0) {
          this.holdStartTime = System.currentTimeMillis();
          return;
        }
        if (System.currentTimeMillis() - this.holdStartTime < 1000) {
          return;
        }
        this.justLanded = false;
        this.holdStartTime = 0;
      }
      // With cellSize 14, a drag more than 112 px below the press hard-drops and more than 28 px
      // steps down one row on each event; a sideways move of 7 px since lastDragX shifts one
      // column.
      if (y - this.pressY > this.cellSize << 3) {
        this.move(6);
        return;
      }
      if (y - this.pressY > this.cellSize << 1) {
        this.move(5);
        return;
      }
      if (x - this.lastDragX >= this.cellSize >> 1) {
        this.move(4);
        this.lastDragX = x;
        return;
      }
      if (x + (this.cellSize >> 1) <= this.lastDragX) {
        this.move(3);
        this.lastDragX = x;
      }
    }
    else {
      this.lastDragX = x;
    }
  }

  /**
   * Whitespace-only text is dropped; otherwise the user's bubble is shown locally before the text
   * is sent.
   */
  public final void onText(String text) {
    if (text.trim().equals("")) {
      return;
    }
    this.showChat(GameMidlet.user.id, text);
    GameMidlet.engine.sendChat(text);
  }

  /**
   * On the board, the user's bubble is placed at the score anchor and others at the preview
   * anchor, each shifted left by the text width; in the lobby, layout gets 0 for the user and 2
   * for others.
   */
  public final void showChat(int playerId, String message) {
    if (this.startTimeB == 0) {
      this.startTimeB = System.currentTimeMillis();
    }
    // started is read through getInstance, which may install a new screen if this one is not
    // current.
    if (TetrisScreen.getInstance().started) {
      Bubble bubble = new Bubble();
      bubble.setText(message);
      if (GameMidlet.user.id == playerId) {
        bubble.setup(30, this.scoreX - Fonts.defaultFont.stringWidth(message), this.scoreY, 0, 33, -1);
      }
      else {
        bubble.setup(30, this.nextX - Fonts.defaultFont.stringWidth(message), this.nextY, 2, 17, -2);
      }
      if (this.startTimeA == 0) {
        this.startTimeA = System.currentTimeMillis();
      }
    }
    else {
      Bubble bubble = new Bubble();
      bubble.setText(message);
      bubble.layout(30, GameMidlet.user.id == playerId ? 0 : 2);
    }
  }

  private void drawPlayerInfo() {
	    // Anchor points are computed once from cellSize and screen size; screens narrower than 240
	    // px put the score anchor 122 px above the bottom rather than 139 px.
	    if (!this.layoutDone) {
	      this.scoreX = this.cellSize * 15;
	      if (Display3.width < 240) {
	          this.scoreY = Display3.height - 122;
	        }
	        else {
	          this.scoreY = Display3.height - 139;
	        }
	      this.nextX = this.cellSize * 15;
	      this.nextY = 32 + this.cellSize * 3 + (Display3.height - this.cellSize * 21 >> 2);
	      this.layoutDone = true;
	    }
	    for (int i = 0; i < this.players.size(); i++) {
	      Seat seat = (Seat)this.players.elementAt(i);
	      Image avatarImage = ImageAssets.getAvatarImage(seat.icon);
	      String playerName = seat.name;
	      String playerStatus = seat.subtitle;
	      // The user's panel sits above the bar and shows linesCleared; the opponent's panel sits
	      // below the preview and shows the meter's fill level under the same label. Anchors 36
	      // and 20 are the MIDP BOTTOM|LEFT and TOP|LEFT values.
	      if (GameMidlet.user.id == seat.id) {
	        if (seat.id != -1) {
	          if (avatarImage != null) {
	            Display3.graphics
	            .drawImage(avatarImage, Display3.width - 40 - this.cellSize, Display3.height - Layout.barHeight - 3
	                * this.cellSize - (this.cellSize >> 1), 36);
	          }
	          Fonts.defaultFont.drawString(playerName, Display3.width - 40 - this.cellSize, Display3.height
	              - Layout.barHeight - 3 * this.cellSize - (this.cellSize >> 1), 20);
	          ImageAssets.getAlertStyle().drawString(playerStatus, Display3.width - 40 - this.cellSize,
	              Display3.height - Layout.barHeight - 2 * this.cellSize - (this.cellSize >> 1), 20);
	          Fonts.defaultFont.drawString(PropertiesLoader.lookup("212") + this.linesCleared, Display3.width - 40 - this.cellSize,
	              Display3.height - Layout.barHeight - this.cellSize - (this.cellSize >> 1), 20);
	        }
	      }
	      else if (seat.id != -1) {
	          if (avatarImage != null) {
	            // On screens 180 px wide or less, the opponent's avatar is drawn one and a half
	            // cells lower.
	            if (Display3.width <= 180) {
	              Display3.graphics.drawImage(avatarImage, Display3.width - 40 - this.cellSize, this.boardY
	                  + ImageAssets.getAlertStyle().getHeight() + 9 * this.cellSize,
	                  36);
	            }
	            else {
	              Display3.graphics.drawImage(avatarImage, Display3.width - 40 - this.cellSize, this.boardY
	                  + ImageAssets.getAlertStyle().getHeight() + 7 * this.cellSize
	                  + (this.cellSize >> 1), 36);
	            }
	          }
	          Fonts.defaultFont.drawString(playerName, Display3.width - 40 - this.cellSize,
	              this.boardY + ImageAssets.getAlertStyle().getHeight() + 2 * this.cellSize, 20);
	          ImageAssets.getAlertStyle().drawString(playerStatus, Display3.width - 40 - this.cellSize,
	              this.boardY + ImageAssets.getAlertStyle().getHeight() + 3 * this.cellSize, 20);
	          Fonts.defaultFont
	              .drawString(PropertiesLoader.lookup("212") + this.score.getFillLevel(), Display3.width - 40 - this.cellSize,
	                  this.boardY + ImageAssets.getAlertStyle().getHeight() + 4
	                      * this.cellSize, 20);
	        }
	      }

  }

  /**
   * Translations are reset to the origin through getTranslateX/Y between each part, because
   * translate is relative. The meter is drawn to the right of the board, then the board and then
   * the preview.
   */
  private void drawBoard(int size) {
    Display3.graphics.translate(this.boardWidth + this.boardX, this.boardY);
    this.score.drawBar(size);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
    Display3.graphics.translate(this.boardX, this.boardY);
    // The ghost is drawn first so the grid, tiles and active piece paint over it.
    if (this.ghostPiece != null) {
      this.ghostPiece.drawGhost(Display3.graphics, size);
    }
    Display3.graphics.setColor(26, 26, 26);
    for (int i = 0; i < 10; i++) {
      Display3.graphics.drawLine(i * size, 0, i * size, this.boardHeight);
    }
    for (int i = 0; i < 21; i++) {
      Display3.graphics.drawLine(0, i * size, this.boardWidth, i * size);
    }
    for (int i = 0; i <= 21; i++) {
      this.rows[i].paint(Display3.graphics, size);
    }
    if (this.pieceActive) {
      this.currentPiece.draw(Display3.graphics, size);
    }
    Display3.graphics.setColor(Layout.accentColor);
    Display3.graphics.drawRect(0, 0, this.boardWidth, this.boardHeight);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
    Display3.graphics.translate(Display3.width - 40 - size, this.boardY);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
    Display3.graphics
        .translate(Display3.width - 40 - 9 * (size >> 1), this.boardY + ImageAssets.getAlertStyle().getHeight());
    // nextPiece is set by spawnPiece, so this needs startGame to have run.
    this.nextPiece.draw(Display3.graphics, size);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
  }

  /**
   * Board mode clears the screen to black before drawing; the superclass content is painted after
   * the board, and bubbles after everything else in both modes.
   */
  public final void paintContent() {
    if (this.boardShown) {
      Display3.graphics.setColor(0);
      Display3.graphics.fillRect(0, 0, Display3.width, Display3.height);
      drawPlayerInfo();
      drawBoard(this.cellSize);
      super.paintContent();
    }
    else {
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      Display3.graphics.translate(0, 0);
      // Anchor 17 is MIDP TOP|HCENTER, so the title is centred 15 px above the middle.
      Fonts.defaultFont.drawString(titleText, Display3.centerX, Display3.centerY - 15, 17);
      for (int i = 0; i < this.players.size(); i++) {
        Seat seat = (Seat)this.players.elementAt(i);
        Image avatarImage = ImageAssets.getAvatarImage(seat.icon);
        String playerStatus = seat.subtitle;
        // The user's seat is drawn at the bottom centre and the other occupied seat at the top;
        // empty seats (id -1) are skipped.
        if (GameMidlet.user.id == seat.id) {
          if (seat.id != -1) {
            if (avatarImage != null) {
              Display3.graphics.drawImage(avatarImage, Display3.centerX, Display3.height - Layout.barHeight, 33);
            }
            Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
            ImageAssets
            .getAlertStyle()
            .drawString(playerStatus, Display3.centerX + 20,
                Display3.height - Layout.barHeight - 40
                    + Fonts.defaultFont.getHeight() + 1, 20);
            // Screens narrower than 240 px use the short level prefix.
            Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") +
                seat.stats.level + "+" + seat.stats.percent + "%",
                Display3.centerX + 20, Display3.height
                    - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
            // The owner gets the owner mark instead of a ready mark, since the owner never
            // readies.
            if (seat.id == this.ownerId) {
              Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, Display3.height
                  - Layout.barHeight - 40 - 5, 3);
            }
            else if (seat.ready) {
              Display3
                  .graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, Display3.height
                  - Layout.barHeight - 40 - 5, 3);
            }
          }
        }
        else if (seat.id != -1) {
            if (avatarImage != null) {
              Display3.graphics.drawImage(avatarImage, Display3.centerX, 1, 17);
            }
            Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, 1, 0);
            ImageAssets.getAlertStyle().drawString(playerStatus, Display3.centerX + 20, Fonts.defaultFont.getHeight() + 1, 20);
            Fonts.defaultFont
            .drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:")
                + seat.stats.level + "+" + seat.stats.percent + "%", Display3.centerX + 20,
                (Fonts.defaultFont.getHeight() << 1) + 2, 20);
            if (seat.id == this.ownerId) {
              Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX, 45, 3);
            }
            else if (seat.ready) {
              Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX, 45, 3);
            }
        }
      }
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      super.paintContent();
    }
    for (int i = 0; i < Bubble.bubbles.size(); i++) {
        ((Bubble)Bubble.bubbles.elementAt(i)).paint();
    }
  }

  /**
   * The argument is an Object[] whose first element is the command, matched by identity. Commands
   * not matched here go to the superclass.
   */
  public final void handle(Object argument) {
    Command2 command = (Command2)((Object[])argument)[0];
    if (command == this.closeCommand) {
      // Closing returns to lobby mode; clearing started makes later chat bubbles use the lobby
      // layout.
      this.boardShown = false;
      this.started = false;
      this.leftCommand = this.menuCommand;
      initInput(true);
      return;
    }
    if (command == this.dropCommand) {
      this.move(6);
      return;
    }
    if (command == this.menuCommand) {
      this.buildMenu();
      return;
    }
    if (command == this.profileCommand) {
      requestProfiles();
      return;
    }
    // The dialog is dismissed before the reply is sent; the getInstance calls only replace the
    // current screen if it is not a TetrisScreen.
    if (command == this.acceptDrawCommand) {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      RequestSender.getInstance().sendDraw(true);
      TetrisScreen.getInstance();
      TetrisScreen.getInstance();
      return;
    }
    if (command == this.declineDrawCommand) {
      RequestSender.getInstance().sendDraw(false);
      TetrisScreen.getInstance();
      TetrisScreen.getInstance();
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      return;
    }
    // Leaving during play ends the game locally first. With no selected room the screen is popped;
    // otherwise the room's board is reopened.
    if (command == this.leaveGameCommand) {
      endGame("");
      GameMidlet.showLoading(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedRoom == null) {
        MenuScreen.popScreen(null);
      }
      else {
        GameMidlet.engine.openBoard(this.roomId);
      }
      return;
    }
    // Toggles the user's own ready flag, so mySeat must have been set by setup. Readying needs
    // money at least equal to the stake and starts the 50-frame cooldown; unreadying skips the
    // money check. The flag itself changes only when setPlayerReady is called.
    if (command == this.readyCommand) {
      boolean ready = !((Seat)this.players.elementAt(this.mySeat)).ready;
      if (ready) {
        if (GameMidlet.user.getMoney() < this.stake) {
          GameMidlet.showNotice(PropertiesLoader.lookup("078"), false);
          return;
        }
        this.cooldown = 50;
      }
      GameMidlet.showLoading(true);
      GameMidlet.engine.setReady(ready);
      return;
    }
    // Seat state is checked again here: start is refused if any other seat is empty or not ready,
    // or if the owner cannot cover the stake.
    if (command == this.startCommand) {
      for (int i = 0; i < this.players.size(); i++) {
        Seat seat = (Seat)this.players.elementAt(i);
        if (seat.id != GameMidlet.user.id && !seat.ready || seat.id == -1) {
          return;
        }
      }
      if (this.stake > GameMidlet.user.getMoney()) {
        GameMidlet.showNotice(PropertiesLoader.lookup("080"), false);
        return;
      }
      GameMidlet.showLoading(true);
      GameMidlet.engine.startGame();
      return;
    }
    if (command == this.profileCommand) {
      requestProfiles();
      return;
    }
    if (command == this.leftCommand) {
      this.buildMenu();
      return;
    }
    if (command == this.optionsCommand) {
      Vector items = new Vector();
      items.addElement(this.betCommand);
      items.addElement(this.inviteCommand);
      this.showMenu(items, 0);
      return;
    }
    if (command == this.leaveCommand) {
      GameMidlet.showLoading(true);
      GameMidlet.engine.leaveRoom();
      GameMidlet.engine.openBoard(this.roomId);
      return;
    }
    if (command == this.kickCommand) {
      kickOthers();
      return;
    }
    if (command == this.inviteCommand) {
      GameMidlet.showDialog(PropertiesLoader.lookup("027"), this.inviteOkCommand, GameMidlet.backCommand,
          3);
      return;
    }
    if (command == this.betCommand) {
      GameMidlet.showDialog(PropertiesLoader.lookup("049"), this.betOkCommand, GameMidlet.backCommand,
          1);
      return;
    }
    // Text that is not a number is caught and ignored, and a negative amount returns without
    // closing the dialog. Otherwise the dialog closes, and an amount above the user's money shows
    // a notice instead of a bet.
    if (command == this.betOkCommand) {
      MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;
      try {
        int amount = Integer.parseInt(dialog.inputField.getText());
        if (amount < 0) {
          return;
        }
        ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
        if (amount <= GameMidlet.user.getMoney()) {
          GameMidlet.engine.placeBet(amount);
        }
        else {
          GameMidlet.showNotice(PropertiesLoader.lookup("065") + GameMidlet.user.subtitle,
              true);
        }
        return;
      }
      catch (Exception e) {
        return;
      }
    }
    if (command == this.inviteOkCommand) {
      MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;
      GameMidlet.engine.sendInvite(dialog.inputField.getText());
      GameMidlet.showNotice(PropertiesLoader.lookup("055"), true);
      return;
    }
    // Reopens the room's board after the kick notice; the screen is popped only when this table
    // screen is not showing.
    if (command == this.kickedOkCommand) {
      if (!Display3.isShowing(TetrisScreen.getInstance())) {
        MenuScreen.popScreen(null);
      }
      GameMidlet.showLoading(true);
      GameMidlet.engine.openBoard(this.roomId);
      return;
    }
    super.handle(argument);
  }

  /**
   * The accept and decline commands are resolved in handle.
   */
  public final void showDrawOffer() {
	 Dialog.showMessage(PropertiesLoader.lookup("168"), acceptDrawCommand, null, declineDrawCommand);
  }

  /**
   * The title uses a longer suffix on screens 240 px or wider. setOwner marks the owner's seat
   * ready; if the user has no seat, mySeat keeps its previous value.
   */
  public final void setup(byte roomId, byte tableId, int ownerId, int stake, Vector players) {
    this.roomId = roomId;
    this.tableId = tableId;
    this.stake = stake;
    if (Display3.width >= 240) {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(stake) + " "
              + PropertiesLoader.lookup("036");
    }
    else {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(stake)
              + PropertiesLoader.lookup("071");
    }
    this.players = players;
    setOwner(ownerId);
    for (int i = 0; i < players.size(); i++) {
      Seat player = (Seat)players.elementAt(i);
      if (player.id == GameMidlet.user.id) {
        this.mySeat = i;
        break;
      }
    }
  }

  /**
   * Sends a kick for every seat whose id is not the user's.
   */
  private void kickOthers() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id != GameMidlet.user.id && player != null) {
        GameMidlet.engine.kick(player.id);
      }
    }
  }

  /**
   * Replaces the Seat in an existing slot; the slot must already exist in the Vector.
   */
  public final void setPlayer(int slot, Seat player) {
    this.players.setElementAt(player, slot);
  }

  /**
   * Clearing started makes showChat use the lobby layout once the screen slides away.
   */
  public final void slide(int direction) {
    if (TetrisScreen.getInstance().started) {
      TetrisScreen.getInstance().started = false;
    }
    super.slide(direction);
  }

  /**
   * The direction argument is ignored; 0 is always passed on.
   */
  public final void slideTo(int direction, boolean addThis) {
    super.slideTo(0, addThis);
  }

  /**
   * The seat is emptied by setting its id to -1; the Seat object stays, and the paint and menu
   * code treat -1 as an empty seat.
   */
  public final void clearSeat(int playerId) {
	    for (int i = 0; i < this.players.size(); i++) {
	      Seat player = (Seat)this.players.elementAt(i);
	      if (player.id == playerId) {
	        player.id = -1;
	      }
	    }
  }

  /**
   * The owner counts as ready; other seats' flags are left unchanged.
   */
  public final void setOwner(int playerId) {
    this.ownerId = playerId;
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id == this.ownerId) {
        player.ready = true;
      }
    }
  }

  /**
   * Each seat matching playerId is updated, and readying also posts a chat bubble with the seat's
   * name.
   */
  public final void setPlayerReady(int playerId, boolean ready) {
	  Seat seat = null;
	    for (int i = 0; i < this.players.size(); i++) {
	        seat = (Seat)this.players.elementAt(i);
	        if (seat.id == playerId) {
		        seat.ready = ready;
		        if (seat.ready) {
		          this.showChat(playerId, seat.name + PropertiesLoader.lookup("082"));
		        }
	        }
	    }
  }

  /**
   * A stake change rebuilds the title as setup does and clears every ready flag, the owner's
   * included.
   */
  public final void setStake(int stake) {
    this.stake = stake;
    if (Display3.width >= 240) {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(stake) + " "
              + PropertiesLoader.lookup("036");
    }
    else {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(stake)
              + PropertiesLoader.lookup("071");
    }
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      player.ready = false;
    }
  }

  public final void clearReady() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      player.ready = false;
    }
  }

  /**
   * The dialog is shown only when the kicked player is the user. The command is recreated on each
   * call, and handle matches it by identity.
   */
  public final void showKicked(int playerId) {
    this.kickedOkCommand = new Command2(PropertiesLoader.lookup("035"), this);
    if (playerId == GameMidlet.user.id) {
      Dialog.showMessage(PropertiesLoader.lookup("052"), null, this.kickedOkCommand, null);
    }
  }
}
