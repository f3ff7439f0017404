import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TetrisScreen extends MenuScreen implements Handler {
  private boolean running = true;
  private long idleStartTime = 0;
  private Piece currentPiece, nextPiece;
  private Piece ghostPiece = null;
  private AnimatedItemRow rows[];
  private int cellSize = 0;
  private final Vector pendingLines = new Vector();
  private int pieceCount = 0;
  public boolean playing;
  public Vector players;
  private int flashElapsed;
  public byte stageNo, levelNo;
  private static byte pieceSequence[] = null;
  private short sequenceIndex = 0;
  private short lastPieceType = -1;
  private boolean layoutDone = false;
  private boolean started = false;
  private int dropDelay = 500;
  private int speedLevel = 1;
  private boolean flashing = false;
  private long holdStartTime = 0;
  private long clearStartTime = 0;
  private boolean clearPending = false;
  private Command2 dropCommand, resumeCommand, menuCommand, inviteCommand, quitCommand, leaveCommand, closeCommand;
  private LevelMeter score = null;
  private boolean pieceActive = false;
  private boolean needsSpawn = false;
  private int garbageCount = 0, garbageApplied = 0;
  private byte[] garbageHoles;
  private boolean gameOver = false;
  private int sequenceNumber = 0;
  private int lastDragY = 0;
  private int boardHeight, boardWidth, boardX, boardY, targetScore;
  private String titleText;
  private int myId;
  private int selectedIndex = -1;
  private Command2 startCommand, readyCommand, confirmCommand, optionsCommand, nameCommand, 
      boardCommand, inviteAllCommand, betCommand, amountCommand, textCommand;
  private int cooldown;
  private long startTimeA = 0, startTimeB = 0;
  private int scoreX, scoreY, nextX, nextY;
  
  public static void setPieceSequence(byte b[]) {
		pieceSequence = new byte[b.length];
		System.arraycopy(b, 0, pieceSequence, 0, b.length);
	}

  public static TetrisScreen getInstance() {
    if (GameMidlet.currentScreen instanceof TetrisScreen) {
      return (TetrisScreen)GameMidlet.currentScreen;
    }
    else {
      GameMidlet.currentScreen = new TetrisScreen();
      return (TetrisScreen)GameMidlet.currentScreen;
    }
  }

  public final void addScore(int x) {
    this.score.setFillLevel(this.score.getFillLevel() + x);
  }

  public TetrisScreen() {
    super(true);
    this.screenId = "163";
    ImageAssets.loadCoreImages();
    this.readyCommand = new Command2(PropertiesLoader.lookup("016"), this);
    this.startCommand = new Command2(PropertiesLoader.lookup("018"), this);
    this.inviteCommand = new Command2(PropertiesLoader.lookup("135"), this);
    this.optionsCommand = new Command2(PropertiesLoader.lookup("106"), this);
    this.betCommand = new Command2(PropertiesLoader.lookup("021"), this);
    this.nameCommand = new Command2(PropertiesLoader.lookup("027"), this);
    this.boardCommand = new Command2(PropertiesLoader.lookup("028"), this);
    this.inviteAllCommand = new Command2(PropertiesLoader.lookup("029"), this);
    this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
    this.amountCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.textCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.resumeCommand = new Command2(PropertiesLoader.lookup("035"), this);
    this.dropCommand = new Command2("", this);
    this.menuCommand = new Command2(PropertiesLoader.lookup("298"), this);
    this.inviteCommand = new Command2(PropertiesLoader.lookup("135"), this);
    this.quitCommand = new Command2(PropertiesLoader.lookup("172"), this);
    this.leaveCommand = new Command2(PropertiesLoader.lookup("019"), this);
    this.closeCommand = new Command2(PropertiesLoader.lookup("020"), this);
    this.leftCommand = this.menuCommand;
    this.rightCommand = null;
    this.score = new LevelMeter();
    initInput(true);
  }

  private void applyPlayerLines() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player != null && player.id != GameMidlet.roomInfo.id && player.id != -1) {
        GameMidlet.prepareEngine();
        GameMidlet.engine.requestPlayerInfo(player.id);
        PlayerSelection.selectedAvatar = player.icon;
      }
    }
  }

  public final void startRound(String message) {
    this.leftCommand = null;
    this.middleCommand = this.resumeCommand;
    this.running = false;
    this.playing = false;
    Display3.transitionDuration = 800;
    if (message != null) {
      Bubble bubble = new Bubble();
      bubble.setText(message);
      bubble.layout(60, 2);
    }
  }

  private void buildMenu() {
    boolean allocation = true;
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id == -1) {
        allocation = false;
        break;
      }
    }
    Vector items = new Vector();
    if (!this.playing && this.myId == GameMidlet.roomInfo.id) {
      items.addElement(this.optionsCommand);
      if (allocation) {
        items.addElement(this.inviteAllCommand);
      }
      else {
        items.addElement(GameMidlet.menuInvite);
      }
    }
    if (this.playing) {
      items.addElement(GameMidlet.menuSearch);
      items.addElement(this.inviteCommand);
    }
    else if (allocation) {
    	items.addElement(GameMidlet.menuSearch);
    	items.addElement(this.inviteCommand);
    }
    if (!this.playing) {
      items.addElement(this.boardCommand);
    }
    else {
      items.addElement(this.quitCommand);
    }
    this.showMenu(items, 0);
  }

  public static void showMessage(String text) { GameMidlet.showMessage(text, false); }

  public final void addLevelBonus(byte level) {
    this.score.setFilledSegments(level);
  }

  private void spawnPiece() {
    if (!this.running) {
      return;
    }
    this.pieceActive = true;
    this.lastPieceType = this.sequenceIndex;
    this.currentPiece = this.nextPiece != null ? this.nextPiece : Piece.create(pieceSequence[this.sequenceIndex]);
    if (this.sequenceIndex < pieceSequence.length - 1) {
      this.sequenceIndex++;
    }
    else {
      this.sequenceIndex = 0;
    }
    this.nextPiece = Piece.create(pieceSequence[this.sequenceIndex]);
    if (this.collides(this.currentPiece)) {
      this.running = false;
    }
  }

  public final void loadBackground() {
    this.gameOver = true;
    this.pieceActive = true;
    this.sequenceNumber = 0;
    this.garbageApplied = 0;
    this.garbageHoles = new byte[21];
    for (int i = 0; i < this.garbageHoles.length; i++) {
      this.garbageHoles[i] = -1;
    }
    this.garbageCount = 0;
    this.speedLevel = 1;
    this.flashing = false;
    this.lastPieceType = -1;
    this.pieceCount = 0;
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
      int availWidth = Display3.width - 40;
      int availHeight = Display3.height - Layout.barHeight;
      this.cellSize = availWidth / 13;
      if (this.cellSize * 21 > availHeight) {
        this.cellSize = availHeight / 21;
      }
    }
    this.boardHeight = this.cellSize * 21;
    this.boardWidth = this.cellSize * 10;
    this.boardX = Display3.width - this.boardWidth - 40 - 2 * this.cellSize >> 1;
    this.boardY = Display3.height - this.boardHeight - Layout.barHeight - 1;
    if (this.boardY < 0) {
      this.boardY = 0;
    }
    Display3.transitionDuration = 200;
  }

  public final void update() {
	  if(!gameOver) {
		super.update();
		if (this.cooldown > 0) {
		      this.cooldown--;
		    }
	  	if (this.myId == GameMidlet.roomInfo.id) {
	        this.rightCommand = this.optionsCommand;
	        if (!this.startCommand.label.equals(PropertiesLoader.lookup("018"))) {
	          this.startCommand.label = PropertiesLoader.lookup("018");
	        }
	        boolean clear = true;
	        for (int i = 0; i < 2; i++) {
	          Seat player = (Seat)this.players.elementAt(i);
	          if (player.id == -1) {
	            clear = false;
	          }
	          else if (player.id == GameMidlet.roomInfo.id || player.ready ? false : true) {
	            clear = false;
	          }
	        }
	        if (clear) {
	          this.middleCommand = this.startCommand;
	        }
	        else {
	          this.middleCommand = null;
	        }
	      }
	      else {
	        this.rightCommand = null;
	        this.middleCommand = this.readyCommand;
	        for (int i = 0; i < 2; i++) {
	          Seat player = (Seat)this.players.elementAt(i);
	          if (player.id == GameMidlet.roomInfo.id) {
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
	    if (System.currentTimeMillis() - this.startTimeB < 1000) {
	    	return;
	      }
	      else {
	        this.startTimeB = 0;
	      }
	  } else {
		  super.update();
		    if (this.needsSpawn) {
		      this.needsSpawn = false;
		      this.spawnPiece();
		    }
		    if (this.flashElapsed > 0) {
		      this.flashElapsed--;
		    }
		    this.rightCommand = null;
		    if (!this.playing) {
		      this.middleCommand = this.resumeCommand;
		      this.leftCommand = null;
		    }
		    else {
		      this.leftCommand = this.menuCommand;
		      this.middleCommand = this.dropCommand;
		      this.rightCommand = null;
		    }
		    if (this.idleStartTime == 0) {
		      this.idleStartTime = System.currentTimeMillis();
		    }
		    if (this.playing && System.currentTimeMillis() - this.idleStartTime > (long)this.dropDelay) {
		        this.move(7);
		        this.idleStartTime = 0;
		    }
		    if (this.clearPending && System.currentTimeMillis() - this.clearStartTime > 500) {
		        this.clearStartTime = 0;
		        this.clearPending = false;
		        if (this.running) {
		          // remove full rows by shifting the rows above down
		          for (int i = 0; i <= 21; i++) {
		            if (this.rows[i].isFull()) {
		              for (int j = i; j > 0; j--) {
		                this.rows[j] = this.rows[j - 1];
		                this.rows[j].updateItems(j);
		              }
		              this.rows[0] = new AnimatedItemRow();
		              this.rows[i].resetScroll();
		            }
		          }
		        }
		        this.needsSpawn = true;
		    }
	  }
	  for (int i = 0; i < Bubble.bubbles.size(); i++) {
	      ((Bubble)Bubble.bubbles.elementAt(i)).tick();
	  }
  }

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
        if (collides(candidate)) {
          if (canMoveLeft(candidate)) {
            candidate.moveRight();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
          if (canMoveRight(candidate)) {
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
      case 2 :
        candidate.rotate(false);
        if (collides(candidate)) {
          if (canMoveLeft(candidate)) {
            candidate.moveRight();
            if (!collides(candidate)) {
              this.currentPiece = candidate;
              break;
            }
          }
          else if (canMoveRight(candidate)) {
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
        if (!collides(candidate)) {
          this.currentPiece = candidate;
        }
        else {
          settled = true;
        }
      break;
      case 6 :
        for (; !collides(candidate); candidate.moveDown())
        ;
        candidate.settle();
        this.currentPiece = candidate;
        settled = true;
      break;
    }
    if (settled) {
      for (int blockIndex = 0; blockIndex < this.currentPiece.blocks.length; blockIndex++) {
        int blockColumn = this.currentPiece.blocks[blockIndex].column;
        int blockRow = this.currentPiece.blocks[blockIndex].row;
        this.rows[blockRow].items[blockColumn] = this.currentPiece.blocks[blockIndex];
      }
      this.pieceActive = false;
      this.needsSpawn = true;
      this.flashing = true;
      this.ghostPiece = null;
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
            for (int columnIndex = 0; columnIndex < newRow.items.length; columnIndex++) {
              newRow.items[columnIndex] = columnIndex == garbageHole ? null : new Tile(7, columnIndex, rowIndex);
            }
            this.rows[rowIndex] = newRow;
            garbageIndex++;
          }
          this.rows[rowIndex].updateItems(rowIndex);
        }
        this.pendingLines.removeAllElements();
        this.garbageApplied = garbageCount;
        this.garbageCount = 0;
        for (int i = 0; i < this.garbageHoles.length; i++) {
          this.garbageHoles[i] = -1;
        }
      }
      if (!this.clearPending) {
        for (int j = 0; j <= 21; j++) {
          if (this.rows[j].isFull()) {
            if (clearLines % 2 == 0) {
              this.rows[j].startForwardScroll();
            }
            else {
              this.rows[j].startBackwardScroll();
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
        this.needsSpawn = false;
      }
      this.pieceCount += clearLines;
      RequestSender.getInstance();
      Vector params = new Vector();
      params.addElement(new Byte((byte)this.lastPieceType));
      params.addElement(new Byte((byte)this.currentPiece.getType()));
      params.addElement(new Byte((byte)this.currentPiece.getX()));
      params.addElement(new Byte((byte)this.currentPiece.getRotation()));
      params.addElement(new Byte((byte)(this.currentPiece.getY() - this.garbageApplied)));
      params.addElement(new Integer(this.sequenceNumber));
      ArgReader arg = new ArgReader(params);
      Message message = new Message();
      message.put("ns", "v.c");
      message.put("a", new Integer(30));
      message.put("s", arg);
      GameMidlet.engine.send(message);
      this.sequenceNumber++;
      this.garbageApplied = 0;
      return;
    }
    this.ghostPiece = this.currentPiece.copy();
    Piece ghost = this.ghostPiece.copy();
    while (!collides(ghost)) {
      ghost.moveDown();
    }
    ghost.settle();
    this.ghostPiece = ghost;
  }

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

  public final boolean handleKey(int group, int keyCode) {
    super.handleKey(group, keyCode);
    if (this.gameOver && this.popupMenu == null && MenuScreen.activeDialog == null && textField != null) {
      if (group == 0 && keyCode == -1) {
        this.move(1);
        return true;
      }
      if (group == 0 && keyCode == -2) {
        this.move(5);
        return true;
      }
      if (group == 0 && keyCode == -3) {
        this.move(3);
        return true;
      }
      if (group == 0 && keyCode == -4) {
        this.move(4);
        return true;
      }

      return false;
    }
    if (!this.gameOver) {
      return false;
    }
    return false;
  }

  private static boolean canMoveLeft(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn < 0) {
        return true;
      }
    }
    return false;
  }
  
  private static boolean canMoveRight(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn >= 10) {
        return true;
      }
    }
    return false;
  }

  private boolean collides(Piece piece) {
    for (int blockIndex = 0; blockIndex < piece.blocks.length; blockIndex++) {
      int blockRow = piece.blocks[blockIndex].row;
      int blockColumn = piece.blocks[blockIndex].column;
      if (blockColumn < 0 || blockColumn >= 10 || blockRow < 0 || blockRow > 21) {
        return true;
      }
      if (this.rows[blockRow].items[blockColumn] != null) {
        return true;
      }
    }
    return false;
  }

  public final void addGarbage(int count, byte[] holes) {
    this.garbageCount += count;
    byte garbageHole;
    int garbageIndex = 0;
    for (int i = 0; i < this.garbageHoles.length; i++) {
      if (this.garbageHoles[i] == -1) {
        if (garbageIndex >= holes.length) {
          return;
        }
        garbageHole = holes[garbageIndex++];
        this.garbageHoles[i] = garbageHole;
      }
    }
  }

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

  public final void pointerDragged(int x, int y) {
    super.pointerDragged(x, y);
    if (MenuScreen.activeDialog != null || this.popupMenu != null) {
      return;
    }
    if (this.dragging && this.running) {
      if (this.flashing) {
        if (this.holdStartTime == 0) {
          this.holdStartTime = System.currentTimeMillis();
          return;
        }
        if (System.currentTimeMillis() - this.holdStartTime < 1000) {
          return;
        }
        this.flashing = false;
        this.holdStartTime = 0;
      }
      if (y - this.pressY > this.cellSize << 3) {
        this.move(6);
        return;
      }
      if (y - this.pressY > this.cellSize << 1) {
        this.move(5);
        return;
      }
      if (x - this.lastDragY >= this.cellSize >> 1) {
        this.move(4);
        this.lastDragY = x;
        return;
      }
      if (x + (this.cellSize >> 1) <= this.lastDragY) {
        this.move(3);
        this.lastDragY = x;
      }
    }
    else {
      this.lastDragY = x;
    }
  }

  public final void onText(String text) {
    if (text.trim().equals("")) {
      return;
    }
    this.showChat(GameMidlet.roomInfo.id, text);
    GameMidlet.engine.sendChat(text);
  }

  public final void showChat(int playerId, String message) {
    if (this.startTimeB == 0) {
      this.startTimeB = System.currentTimeMillis();
    }
    if (TetrisScreen.getInstance().started) {
      Bubble bubble = new Bubble();
      bubble.setText(message);
      if (GameMidlet.roomInfo.id == playerId) {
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
      bubble.layout(30, GameMidlet.roomInfo.id == playerId ? 0 : 2);
    }
  }

  private void layoutBoard() {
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
	      if (GameMidlet.roomInfo.id == seat.id) {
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
	          Fonts.defaultFont.drawString(PropertiesLoader.lookup("212") + this.pieceCount, Display3.width - 40 - this.cellSize,
	              Display3.height - Layout.barHeight - this.cellSize - (this.cellSize >> 1), 20);
	        }
	      }
	      else if (seat.id != -1) {
	          if (avatarImage != null) {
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

  private void drawBoard(int size) {
    Display3.graphics.translate(this.boardWidth + this.boardX, this.boardY);
    this.score.drawBar(size);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
    Display3.graphics.translate(this.boardX, this.boardY);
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
    this.nextPiece.draw(Display3.graphics, size);
    Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
  }

  public final void paintContent() {
    if (this.gameOver) {
      Display3.graphics.setColor(0);
      Display3.graphics.fillRect(0, 0, Display3.width, Display3.height);
      layoutBoard();
      drawBoard(this.cellSize);
      super.paintContent();
    }
    else {
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      Display3.graphics.translate(0, 0);
      Fonts.defaultFont.drawString(titleText, Display3.centerX, Display3.centerY - 15, 17);
      for (int i = 0; i < this.players.size(); i++) {
        Seat seat = (Seat)this.players.elementAt(i);
        Image avatarImage = ImageAssets.getAvatarImage(seat.icon);
        String playerStatus = seat.subtitle;
        if (GameMidlet.roomInfo.id == seat.id) {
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
            Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") +
                seat.stats.first + "+" + seat.stats.third + "%",
                Display3.centerX + 20, Display3.height
                    - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
            if (seat.id == this.myId) {
              Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, Display3.height
                  - Layout.barHeight - 40 - 5, 3);
            }
            else if (seat.ready) {
              Display3
                  .graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, Display3.height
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
                + seat.stats.first + "+" + seat.stats.third + "%", Display3.centerX + 20,
                (Fonts.defaultFont.getHeight() << 1) + 2, 20);
            if (seat.id == this.myId) {
              Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, 45, 3);
            }
            else if (seat.ready) {
              Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, 45, 3);
            }
        }
      }
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      super.paintContent();
    }
    for (int i = 0; i < Bubble.bubbles.size(); i++) {
        ((Bubble)Bubble.bubbles.elementAt(i)).draw();
    }
  }

  public final void handle(Object argument) {
    Command2 command = (Command2)((Object[])argument)[0];
    if (command == this.resumeCommand) {
      this.gameOver = false;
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
    if (command == this.inviteCommand) {
      applyPlayerLines();
      return;
    }
    if (command == this.leaveCommand) {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      RequestSender.getInstance().sendToggleRequest(true);
      TetrisScreen.getInstance();
      TetrisScreen.getInstance();
      return;
    }
    if (command == this.closeCommand) {
      RequestSender.getInstance().sendToggleRequest(false);
      TetrisScreen.getInstance();
      TetrisScreen.getInstance();
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      return;
    }
    if (command == this.quitCommand) {
      startRound("");
      GameMidlet.setBusy(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedBoard == null) {
        MenuScreen.popScreen((MenuScreen)null);
      }
      else {
        GameMidlet.engine.openBoard(this.stageNo);
      }
      return;
    }
    if (command == this.readyCommand) {
      boolean ready = ((Seat)this.players.elementAt(this.selectedIndex)).ready ? false : true;
      if (ready) {
        if (GameMidlet.roomInfo.getTime() < this.targetScore) {
          GameMidlet.showMessage(PropertiesLoader.lookup("078"), false);
          return;
        }
        this.cooldown = 50;
      }
      GameMidlet.setBusy(true);
      GameMidlet.engine.setReady(ready);
      return;
    }
    if (command == this.startCommand) {
      for (int i = 0; i < this.players.size(); i++) {
        Seat seat = (Seat)this.players.elementAt(i);
        if (seat.id != GameMidlet.roomInfo.id && !seat.ready || seat.id == -1) {
          return;
        }
      }
      if (this.targetScore > GameMidlet.roomInfo.getTime()) {
        GameMidlet.showMessage(PropertiesLoader.lookup("080"), false);
        return;
      }
      GameMidlet.setBusy(true);
      GameMidlet.engine.startGame();
      return;
    }
    if (command == this.inviteCommand) {
      applyPlayerLines();
      return;
    }
    if (command == this.leftCommand) {
      this.buildMenu();
      return;
    }
    if (command == this.optionsCommand) {
      Vector items = new Vector();
      items.addElement(this.betCommand);
      items.addElement(this.nameCommand);
      this.showMenu(items, 0);
      return;
    }
    if (command == this.boardCommand) {
      GameMidlet.setBusy(true);
      GameMidlet.engine.leaveRoom();
      GameMidlet.engine.openBoard(this.stageNo);
      return;
    }
    if (command == this.inviteAllCommand) {
      invitePlayers();
      return;
    }
    if (command == this.nameCommand) {
      GameMidlet.showDialog(PropertiesLoader.lookup("027"), this.textCommand, GameMidlet.backCommand,
          3);
      return;
    }
    if (command == this.betCommand) {
      GameMidlet.showDialog(PropertiesLoader.lookup("049"), this.amountCommand, GameMidlet.backCommand,
          1);
      return;
    }
    if (command == this.amountCommand) {
      MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;
      try {
        int amount = Integer.parseInt(dialog.inputField.getText());
        if (amount < 0) {
          return;
        }
        ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
        if (amount <= GameMidlet.roomInfo.getTime()) {
          GameMidlet.engine.placeBet(amount);
        }
        else {
          GameMidlet.showMessage(PropertiesLoader.lookup("065") + GameMidlet.roomInfo.subtitle,
              true);
        }
        return;
      }
      catch (Exception e) {
        return;
      }
    }
    if (command == this.textCommand) {
      MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;
      GameMidlet.engine.sendText(dialog.inputField.getText());
      GameMidlet.showMessage(PropertiesLoader.lookup("055"), true);
      return;
    }
    if (command == this.confirmCommand) {
      if (!Display3.isShowing(TetrisScreen.getInstance()) && !Display3.isShowing(TetrisScreen.getInstance())) {
        MenuScreen.popScreen((MenuScreen)null);
      }
      GameMidlet.setBusy(true);
      GameMidlet.engine.openBoard(this.stageNo);
      return;
    }
    super.handle(argument);
  }

  public final void showHelp() {
	 Dialog.showMessage(PropertiesLoader.lookup("168"), leaveCommand, null, closeCommand);
  }

  public final void setup(byte stageNo, byte levelNo, int myId, int targetScore, Vector players) {
    this.stageNo = stageNo;
    this.levelNo = levelNo;
    this.targetScore = targetScore;
    if (Display3.width >= 240) {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(targetScore) + " "
              + PropertiesLoader.lookup("036");
    }
    else {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(targetScore)
              + PropertiesLoader.lookup("071");
    }
    this.players = players;
    setMyId(myId);
    for (int i = 0; i < players.size(); i++) {
      Seat player = (Seat)players.elementAt(i);
      if (player.id == GameMidlet.roomInfo.id) {
        this.selectedIndex = i;
        break;
      }
    }
  }

  private void invitePlayers() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id != GameMidlet.roomInfo.id && player != null) {
        GameMidlet.engine.kick(player.id);
      }
    }
  }

  public final void setPlayer(int id, Seat player) {
    this.players.setElementAt(player, id);
  }

  public final void slide(int direction) {
    if (TetrisScreen.getInstance().started) {
      TetrisScreen.getInstance().started = false;
    }
    super.slide(direction);
  }

  public final void slideTo(int position, boolean animated) {
    super.slideTo(0, animated);
  }

  public final void clearPlayerSlot(int playerId) {
	    for (int i = 0; i < this.players.size(); i++) {
	      Seat player = (Seat)this.players.elementAt(i);
	      if (player.id == playerId) {
	        player.id = -1;
	      }
	    }
  }

  public final void setMyId(int playerId) {
    this.myId = playerId;
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      if (player.id == this.myId) {
        player.ready = true;
      }
    }
  }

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

  public final void setScoreTarget(int score) {
    this.targetScore = score;
    if (Display3.width >= 240) {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(score) + " "
              + PropertiesLoader.lookup("036");
    }
    else {
      titleText =
          PropertiesLoader.lookup("076") + TextUtil.formatThousands(score)
              + PropertiesLoader.lookup("071");
    }
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      player.ready = false;
    }
  }

  public final void clearReadyFlags() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat player = (Seat)this.players.elementAt(i);
      player.ready = false;
    }
  }

  public final void setupInvite(int targetPlayer) {
    this.confirmCommand = new Command2(PropertiesLoader.lookup("035"), this);
    if (targetPlayer == GameMidlet.roomInfo.id) {
      Dialog.showMessage(PropertiesLoader.lookup("052"), null, this.confirmCommand, null);
    }
  }
}
