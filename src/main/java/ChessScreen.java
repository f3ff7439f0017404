/*
 * Runs a two-seat chess table with two views. The lobby view shows the seats, the stake and the
 * ready flags, and the owner starts the match from it. The board view lets the local player select
 * a piece and a marked target, sends that move, and animates the moves the server reports. Squares
 * are held in screen coordinates with the local pieces on rows 6 and 7, so each player's view is
 * the other's turned 180 degrees, and squares travel in a fixed col * 10 + row form. Server events
 * come in through startGame, beginMove, applyCastleMove and endGame, and update and paintContent
 * run every frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds both the lobby state and the live game state in one instance. startGame must run before
 * anything reads board, moveHints or pieceSprites, because those are created there. paintContent
 * and handleBoardTap read them once boardShown is true.
 */
public final class ChessScreen extends MenuScreen implements Handler {
   /**
    * Side length of one square in pixels. startGame computes it only while it is still 0, and the
    * board offsets come from the same calculation.
    */
   private int cellSize = 0;
   /**
    * Frame in pieceSprites of the piece now sliding, or -1 when no sliding piece is drawn.
    */
   private byte slideSprite = -1;
   /**
    * Frame of the rook slid by applyCastleMove, or -1 once that rook has landed on its target
    * square.
    */
   private byte rookSprite = -1;
   /**
    * Pixel offsets that centre the 8-cell board in the area above the bottom bar. They are
    * computed together with cellSize.
    */
   private int boardOffsetY = 0;
   private int boardOffsetX = 0;
   /**
    * Cursor square in screen coordinates, moved by keys and taps. handleKey wraps both values
    * within 0 to 7.
    */
   private int cursorCol = 0;
   private int cursorRow = 0;
   // each square holds side * 10 + kind (1 pawn, 2 knight, 3 bishop, 4 rook, 5 queen, 6 king), 0 when empty
   private byte[][] board;
   /**
    * Holds 1 on each square the selected piece may move to and 0 everywhere else. handleBoardTap
    * sends a move only when the tapped square holds 1, and paintContent fills the marked squares.
    */
   private byte[][] moveHints;
   /**
    * Strip of twelve frames. Frames 0 to 5 are side 1 kinds 1 to 6, and frames 6 to 11 are the
    * same kinds for side 2.
    */
   public FrameStrip pieceSprites;
   private Image pieceStrip = null;
   /**
    * Piece kind chosen for promotion: sendPromotion sets it to choice + 2, and startGame resets it
    * to -1.
    */
   public int promotionKind = -1;
   /**
    * The last move sent, as two bytes in col * 10 + row form, built in handleBoardTap.
    */
   private byte[] pendingMove = null;
   /**
    * Clock values shown by drawPlayerLabels, which divides each by 60 before printing it.
    */
   private int opponentMinutes = 0;
   private int ownMinutes = 0;
   /**
    * True when the local user moved first in startGame. handleBoardTap uses it to choose how
    * screen squares are converted for sending.
    */
   private boolean playsWhite;
   /**
    * Set on the first tap of a piece, together with selectedRow and selectedCol. paintContent
    * outlines that square while the flag is set.
    */
   private boolean pieceSelected = false;
   private int selectedCol;
   private int selectedRow;
   /**
    * While true, handleBoardTap ignores taps. In the board view update sets it every frame to
    * whether turnPlayerId differs from the local user id.
    */
   private boolean waitingForServer = false;
   /**
    * True during a live match; endGame clears it. It chooses between the live and lobby menu items
    * and soft keys.
    */
   public boolean isLive;
   /**
    * Seat objects in seat order. In the lobby view update reads indexes 0 and 1, so the vector
    * must hold at least two seats while that view is shown.
    */
   public Vector players;
   private int cooldownFrames;
   public byte roomId;
   public byte tableId;
   /**
    * Epoch second at which the current turn runs out, or 0 when no countdown is shown. update sets
    * it to 0 once nowSeconds passes it.
    */
   private long turnDeadline;
   /**
    * Current epoch second, refreshed by update only while turnDeadline is non-zero.
    */
   private long nowSeconds;
   /**
    * Seconds per turn, passed to startGame. Each accepted move resets the deadline to the current
    * second plus this value.
    */
   private int turnTimeout;
   /**
    * Player whose turn it is, or -1 after endGame. whitePlayerId is the first mover from startGame
    * and owns the side 1 pieces. blackPlayerId is set there only when the local user moves second.
    */
   private int turnPlayerId = -1;
   private int whitePlayerId = -1;
   private int blackPlayerId = -1;
   /**
    * Must be set before beginMove processes the move, so that the arriving piece becomes the
    * promotion kind. beginMove clears it after that one move.
    */
   public boolean promoting = false;
   /**
    * Flashing markers drawn over the king squares stored below. animateSlide sets them when a
    * checking move lands, and clearCheckMarks resets both.
    */
   private boolean blackCheckShown = false;
   private boolean whiteCheckShown = false;
   private byte blackKingCol = 0;
   private byte blackKingRow = 0;
   private byte whiteKingCol = 0;
   private byte whiteKingRow = 0;
   /**
    * Castling rights of the local player. beginMove sets them when the local player's own king or
    * rook leaves its start square, and computeMoveHints reads them. The names follow the side 1
    * layout, so in the mirrored side 2 layout kingRookMoved guards the rook on column 0.
    */
   private boolean kingRookMoved = false;
   private boolean queenRookMoved = false;
   private boolean kingMoved = false;
   /**
    * Asks animateSlide for a check marker once the current slide ends. checkedSide 1 marks the
    * king with value 26, and 0 marks the one with value 16.
    */
   public boolean checkPending = false;
   byte checkedSide = -1;
   /**
    * State of the main piece slide: the pixel position and target, plus the source and target
    * squares in screen coordinates. sliding stays true until animateSlide writes the piece to its
    * target square.
    */
   private boolean sliding = false;
   private boolean rookSliding = false;
   private int slideX = -1;
   private int slideY = -1;
   private int slideTargetX = -1;
   private int slideTargetY = -1;
   /**
    * Source square of the last move, outlined by paintContent. It stays -1 until the first
    * reported move.
    */
   private byte highlightRow = -1;
   private byte highlightCol = -1;
   private byte moveFromRow = 0;
   private byte moveFromCol = 0;
   private byte moveToRow = -1;
   private byte moveToCol = -1;
   /**
    * Board value carried by the slide. The source square is already cleared, and this value is
    * written to the target square on arrival.
    */
   private byte movingPiece = 0;
   /**
    * Axis choice for a knight slide. It is fixed on the knight's first animated frame and reset
    * when the knight lands.
    */
   private boolean knightMostlyVertical = false;
   private boolean knightStarted = false;
   /**
    * Slide state for the castling rook. Only the x coordinate changes, so the rook stays on its
    * starting pixel row.
    */
   private int rookX = 0;
   private int rookY = 0;
   private int rookTargetX = 0;
   private byte rookFromRow = 0;
   private byte rookFromCol = 0;
   private byte rookToRow = 0;
   private byte rookToCol = 0;
   private byte rookPiece = 0;
   private Command2 moveButton;
   private Command2 closeButton;
   private Command2 menuButton;
   private Command2 profileButton;
   private Command2 drawButton;
   private Command2 resignButton;
   private Command2 leaveGameButton;
   Command2 acceptDrawButton;
   Command2 declineDrawButton;
   /**
    * True while the board view is shown. closeButton sets it back to false, which returns the
    * screen to the lobby view.
    */
   private boolean boardShown = false;
   /**
    * Table stake, checked against the user's money before the user readies or starts a match.
    */
   int stake;
   private int ownerId;
   /**
    * Index of the local user's seat in players, set by setup. It stays -1 until a seat holding the
    * user is found.
    */
   private int mySeat = -1;
   private Command2 startButton;
   private Command2 readyButton;
   public Command2 kickedOkButton;
   private Command2 optionsButton;
   private Command2 inviteButton;
   private Command2 leaveButton;
   private Command2 kickButton;
   private Command2 betButton;
   private Command2 betOkButton;
   private Command2 inviteOkButton;
   /**
    * Number of update frames during which a player who just readied does not see the ready button.
    * update counts it down in the lobby view.
    */
   private int readyCooldown;
   /**
    * Start of the one-second window during which update skips bubble ticks, or 0 when no window is
    * running.
    */
   long waitStartTime = 0L;
   /**
    * Allows one ready bubble at a time. setReady clears it after showing a bubble, and update sets
    * it again once no window is running.
    */
   boolean notifyEnabled = true;


   /**
    * Stored for drawPlayerLabels, which prints the value divided by 60 after the opponent's
    * countdown.
    */
   public final void setOpponentMinutes (int minutes) {
      this.opponentMinutes = minutes;
   }

   public final void setOwnMinutes (int minutes) {
      this.ownMinutes = minutes;
   }

   /**
    * Returns the current screen when it is a ChessScreen. Otherwise it builds a new ChessScreen
    * and also installs it as GameMidlet.currentScreen, so a call made while another screen is
    * current replaces that screen.
    */
   public static ChessScreen getActiveContainer() {
      return GameMidlet.currentScreen instanceof ChessScreen?(ChessScreen)GameMidlet.currentScreen:(ChessScreen)(GameMidlet.currentScreen = new ChessScreen());
   }

   /**
    * Starts the rook half of a castle, and the rook belongs to the player recorded in
    * turnPlayerId. castleSide 1 moves the rook from column 7 to 5 in the side 1 layout, or from 0
    * to 2 in the mirrored side 2 layout. castleSide 2 moves it from 0 to 3, or from 7 to 4. The
    * source square is cleared at once, and paintContent writes rookPiece to the target square when
    * the slide ends.
    */
   public final void applyCastleMove (byte castleSide) {
      // Raised first, so paintContent starts moving the rook on its next frame using the fields
      // set below.
      this.rookSliding = true;
      switch(castleSide) {
      case 1:
         // When the local user holds the turn, the rook is on the local bottom row 7; otherwise it
         // is on the opponent's row 0.
         if(this.turnPlayerId == GameMidlet.user.id) {
            if(GameMidlet.user.id == this.whitePlayerId) {
               // 14 is a side 1 rook, and its frame is 4 - 1 = 3, the same value spriteIndexAt
               // would return.
               this.rookPiece = 14;
               this.rookSprite = 3;
               this.rookFromRow = 7;
               this.rookFromCol = 7;
               this.rookToRow = 7;
               this.rookToCol = 5;
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               // Example: with cellSize 30 and boardOffsetX 0 the rook starts at x 210 and stops
               // at x 150, which takes paintContent eight frames of 8-pixel steps.
               this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
               this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
               this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
            } else {
               // 24 is a side 2 rook, with frame 3 + 6 = 9. Because the side 2 layout is mirrored,
               // the rook for this castle starts in column 0.
               this.rookPiece = 24;
               this.rookSprite = 9;
               this.rookFromRow = 7;
               this.rookFromCol = 0;
               this.rookToRow = 7;
               this.rookToCol = 2;
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
               this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
               this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
            }
         } else if(GameMidlet.user.id == this.whitePlayerId) {
            this.rookPiece = 24;
            this.rookSprite = 9;
            this.rookFromRow = 0;
            this.rookFromCol = 7;
            this.rookToRow = 0;
            this.rookToCol = 5;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
            this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
            this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
         } else {
            this.rookPiece = 14;
            this.rookSprite = 3;
            this.rookFromRow = 0;
            this.rookFromCol = 0;
            this.rookToRow = 0;
            this.rookToCol = 2;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
            this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
            this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
         }
         break;
      // The rook travels three columns here: 0 to 3 in the side 1 layout, or 7 to 4 in the
      // mirrored layout.
      case 2:
         if(this.turnPlayerId == GameMidlet.user.id) {
            if(GameMidlet.user.id == this.whitePlayerId) {
               this.rookPiece = 14;
               this.rookSprite = 3;
               this.rookFromRow = 7;
               this.rookFromCol = 0;
               this.rookToRow = 7;
               this.rookToCol = 3;
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
               this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
               this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
            } else {
               this.rookPiece = 24;
               this.rookSprite = 9;
               this.rookFromRow = 7;
               this.rookFromCol = 7;
               this.rookToRow = 7;
               this.rookToCol = 4;
               this.board[this.rookFromRow][this.rookFromCol] = 0;
               this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
               this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
               this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
            }
         } else if(GameMidlet.user.id == this.whitePlayerId) {
            this.rookPiece = 24;
            this.rookSprite = 9;
            this.rookFromRow = 0;
            this.rookFromCol = 0;
            this.rookToRow = 0;
            this.rookToCol = 3;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
            this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
            this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
         } else {
            this.rookPiece = 14;
            this.rookSprite = 3;
            this.rookFromRow = 0;
            this.rookFromCol = 7;
            this.rookToRow = 0;
            this.rookToCol = 4;
            this.board[this.rookFromRow][this.rookFromCol] = 0;
            this.rookX = this.rookFromCol * this.cellSize + this.boardOffsetX;
            this.rookY = this.rookFromRow * this.cellSize + this.boardOffsetY;
            this.rookTargetX = this.rookToCol * this.cellSize + this.boardOffsetX;
         }
      }

   }

   /**
    * Builds every soft-key and menu command with this screen as their handler, with labels looked
    * up through PropertiesLoader keys. The second assignment leaves leftCommand as menuButton, and
    * initInput(true) runs last.
    */
   public ChessScreen() {
      super(true);
      this.screenId = "178";
      ImageAssets.loadCoreImages();
      this.readyButton = new Command2(PropertiesLoader.lookup("016"), this);
      this.startButton = new Command2(PropertiesLoader.lookup("018"), this);
      this.profileButton = new Command2(PropertiesLoader.lookup("135"), this);
      this.optionsButton = new Command2(PropertiesLoader.lookup("106"), this);
      this.betButton = new Command2(PropertiesLoader.lookup("021"), this);
      this.inviteButton = new Command2(PropertiesLoader.lookup("027"), this);
      this.leaveButton = new Command2(PropertiesLoader.lookup("028"), this);
      this.kickButton = new Command2(PropertiesLoader.lookup("029"), this);
      this.leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
      this.betOkButton = new Command2(PropertiesLoader.lookup("035"), this);
      this.inviteOkButton = new Command2(PropertiesLoader.lookup("035"), this);
      this.closeButton = new Command2(PropertiesLoader.lookup("035"), this);
      this.moveButton = new Command2(PropertiesLoader.lookup("038"), this);
      this.menuButton = new Command2(PropertiesLoader.lookup("298"), this);
      this.profileButton = new Command2(PropertiesLoader.lookup("135"), this);
      this.drawButton = new Command2(PropertiesLoader.lookup("170"), this);
      this.resignButton = new Command2(PropertiesLoader.lookup("171"), this);
      this.leaveGameButton = new Command2(PropertiesLoader.lookup("172"), this);
      this.acceptDrawButton = new Command2(PropertiesLoader.lookup("019"), this);
      this.declineDrawButton = new Command2(PropertiesLoader.lookup("020"), this);
      this.leftCommand = this.menuButton;
      this.opponentMinutes = 0;
      this.ownMinutes = 0;
      this.initInput(true);
   }

   /**
    * Returns the value set by startGame: true when the local user moved first.
    */
   public final boolean isPlayingWhite() {
      return this.playsWhite;
   }

   /**
    * Turns off both flashing king markers. startGame calls it for every new match.
    */
   public final void clearCheckMarks() {
      this.blackCheckShown = false;
      this.whiteCheckShown = false;
   }

   public final int getWhitePlayerId() {
      return this.whitePlayerId;
   }

   /**
    * Turns a promotion choice into a piece kind and sends it. Example: choice 3 gives kind 5, and
    * while promoting is set beginMove turns that into 15 or 25 for the arriving piece. The board
    * itself changes only when beginMove handles the move.
    */
   public final void sendPromotion (byte choice) {
      this.promotionKind = 0;
      this.promotionKind = choice + 2;
      Message message;
      (message = new Message()).put("ns", "v.c");
      message.put("a", new Integer(65));
      message.put("s", new Integer(this.promotionKind));
      GameMidlet.engine.send(message);
   }

   /**
    * Stops the match but keeps the board view. With turnPlayerId at -1 no seated player matches
    * it, so drawPlayerLabels shows no countdown. Close becomes the middle key and the menu key is
    * removed. A null text shows no bubble.
    */
   public final void endGame (String text) {
      this.leftCommand = null;
      this.middleCommand = this.closeButton;
      this.isLive = false;
      this.turnPlayerId = -1;
      this.turnTimeout = 0;
      if(text != null) {
         Bubble bubble;
         (bubble = new Bubble()).setText(text);
         bubble.layout(60, 2);
      }

   }

   /**
    * Builds the menu for the menu key from the match state. Example: a non-owner before the match
    * with one seat empty gets only leave. The owner with both seats taken gets options, kick,
    * table size, profile and leave. During a match the draw offer appears only on the local user's
    * turn.
    */
   private void updateMenuButtons() {
      boolean allSeated = true;

      // A seat with id -1 is empty. One empty seat is enough to hide kick, table size and profile.
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         if((seat = (Seat)this.players.elementAt(i)).id == -1) {
            allSeated = false;
            break;
         }
      }

      Vector items = new Vector();
      if(!this.isLive && this.ownerId == GameMidlet.user.id) {
         items.addElement(this.optionsButton);
         if(allSeated) {
            items.addElement(this.kickButton);
         } else {
            items.addElement(GameMidlet.onlineCommand);
         }
      }

      if(this.isLive) {
         items.addElement(GameMidlet.tableSizeCommand);
         if(GameMidlet.user.id == this.turnPlayerId) {
            items.addElement(this.drawButton);
         }

         items.addElement(this.resignButton);
         items.addElement(this.profileButton);
      } else if(allSeated) {
         items.addElement(GameMidlet.tableSizeCommand);
         items.addElement(this.profileButton);
      }

      if(!this.isLive) {
         items.addElement(this.leaveButton);
      } else {
         items.addElement(this.leaveGameButton);
      }

      this.showMenu(items, 0);
   }

   /**
    * Switches to the board view and resets all game state for a new match. firstPlayerId takes the
    * first turn and becomes whitePlayerId, which owns the side 1 values. The local user's pieces
    * are always laid out on rows 6 and 7. Board sizing happens only on the first call, but the
    * piece strip is rescaled on every call.
    */
   public final void startGame(int firstPlayerId, int turnTimeout) {
      this.boardShown = true;
      this.isLive = true;
      this.middleCommand = this.moveButton;
      this.leftCommand = this.menuButton;
      this.turnPlayerId = firstPlayerId;
      this.whitePlayerId = firstPlayerId;
      this.turnTimeout = turnTimeout;
      // Example: with turnTimeout 60, a call made at epoch second 1000 gives a deadline of 1060.
      this.turnDeadline = System.currentTimeMillis() / 1000L + turnTimeout;
      this.checkPending = false;
      this.promotionKind = -1;
      this.board = new byte[8][8];
      this.moveHints = new byte[8][8];
      if(this.cellSize == 0) {
         int width = Display3.width;
         int height = Display3.height - Layout.barHeight;
         // square board that leaves room for two text lines
         this.cellSize = (width > height - (Fonts.defaultFont.getHeight() << 1)?height - (Fonts.defaultFont.getHeight() << 1):width) / 8;
         // Example: width 240, an available height of 300 and a 16-pixel font leave 268 pixels.
         // cellSize is then 240 / 8 = 30, boardOffsetX is (240 - 240) / 2 = 0, and boardOffsetY is
         // (300 - 240) / 2 = 30.
         this.boardOffsetX = width - (this.cellSize << 3) >> 1;
         this.boardOffsetY = height - (this.cellSize << 3) >> 1;
         this.cursorCol = 0;
         this.cursorRow = 0;
      }

      // Scaled to one cell wide and twelve cells tall, so FrameStrip splits it into twelve square
      // frames, one for each side and kind.
      this.pieceStrip = Draw.scaleImage(ImageAssets.chessPiecesImage, this.cellSize, this.cellSize * 12);
      this.pieceSprites = new FrameStrip(this.pieceStrip, 12);

      for(int row = 0; row < 8; ++row) {
         for(int col = 0; col < 8; ++col) {
            this.board[row][col] = 0;
            this.moveHints[row][col] = 0;
         }
      }

      // Whichever side the user plays, the local pawns fill row 6 and the opponent's pawns fill
      // row 1.
      for(int col = 0; col < 8; ++col) {
         if(this.whitePlayerId == GameMidlet.user.id) {
            this.board[1][col] = 21;
            this.board[6][col] = 11;
         } else {
            this.board[6][col] = 21;
            this.board[1][col] = 11;
         }
      }

      // When the local user is side 1, queen 15 goes on column 3 and king 16 on column 4. In the
      // other branch the layout is mirrored, so king 16 stands at (0, 3) and king 26 at (7, 3).
      if(this.whitePlayerId == GameMidlet.user.id) {
         this.board[7][0] = 14;
         this.board[7][1] = 12;
         this.board[7][2] = 13;
         this.board[7][3] = 15;
         this.board[7][4] = 16;
         this.board[7][5] = 13;
         this.board[7][6] = 12;
         this.board[7][7] = 14;
         this.whiteKingCol = 4;
         this.whiteKingRow = 7;
         this.blackKingCol = 0;
         this.blackKingRow = 4;
         this.board[0][0] = 24;
         this.board[0][1] = 22;
         this.board[0][2] = 23;
         this.board[0][3] = 25;
         this.board[0][4] = 26;
         this.board[0][5] = 23;
         this.board[0][6] = 22;
         this.board[0][7] = 24;
      } else {
         this.board[0][0] = 14;
         this.board[0][1] = 12;
         this.board[0][2] = 13;
         this.board[0][3] = 16;
         this.board[0][4] = 15;
         this.board[0][5] = 13;
         this.board[0][6] = 12;
         this.board[0][7] = 14;
         this.board[7][0] = 24;
         this.board[7][1] = 22;
         this.board[7][2] = 23;
         this.board[7][3] = 26;
         this.board[7][4] = 25;
         this.board[7][5] = 23;
         this.board[7][6] = 22;
         this.board[7][7] = 24;
         this.blackKingCol = 7;
         this.blackKingRow = 3;
         this.whiteKingCol = 0;
         this.whiteKingRow = 3;
      }

      // The cursor starts on the bottom-left square. Every slide, highlight, castling flag and
      // rook field left from an earlier match is reset.
      this.cursorCol = 0;
      this.cursorRow = 7;
      this.sliding = false;
      this.slideX = 0;
      this.slideY = 0;
      this.slideTargetX = 0;
      this.slideTargetY = 0;
      this.highlightRow = -1;
      this.highlightCol = -1;
      this.kingRookMoved = false;
      this.queenRookMoved = false;
      this.kingMoved = false;
      this.movingPiece = 0;
      this.knightMostlyVertical = false;
      this.knightStarted = false;
      this.rookX = 0;
      this.rookY = 0;
      this.rookTargetX = 0;
      this.rookFromRow = 0;
      this.rookFromCol = 0;
      this.rookToRow = 0;
      this.rookToCol = 0;
      this.rookPiece = 0;
      this.waitingForServer = false;
      this.clearCheckMarks();
      Bubble bubble = new Bubble();
      // The first mover gets one notice and can move at once. The second mover is recorded as
      // blackPlayerId and waits for the opponent's move.
      if(firstPlayerId == GameMidlet.user.id) {
         this.playsWhite = true;
         bubble.setText(PropertiesLoader.lookup("173"));
      } else {
         this.playsWhite = false;
         this.blackPlayerId = GameMidlet.user.id;
         bubble.setText(PropertiesLoader.lookup("174"));
         this.waitingForServer = true;
      }

      bubble.layout(80, 4);
   }

   /**
    * Runs once per frame. In the lobby view it keeps the middle and right soft keys in line with
    * ownership and ready flags. In the board view it sets waitingForServer from the turn and
    * refreshes the clock. In both views it returns before ticking bubbles while the one-second
    * window is running, and afterwards it closes the window and re-enables ready bubbles.
    */
   public final void update() {
      if(!this.boardShown) {
         super.update();
         if(this.readyCooldown > 0) {
            --this.readyCooldown;
         }

         if(this.ownerId == GameMidlet.user.id) {
            this.rightCommand = this.optionsButton;
            if(!this.startButton.label.equals(PropertiesLoader.lookup("018"))) {
               this.startButton.label = PropertiesLoader.lookup("018");
            }

            boolean allReady = true;

            // Start is offered only when seats 0 and 1 are both taken and the seat that is not the
            // local user's is ready. The owner's own flag is not checked.
            for(int i = 0; i < 2; ++i) {
               Seat seat;
               if((seat = (Seat)this.players.elementAt(i)).id == -1) {
                  allReady = false;
               } else if(seat.id != GameMidlet.user.id && !seat.ready) {
                  allReady = false;
               }
            }

            if(allReady) {
               this.middleCommand = this.startButton;
            } else {
               this.middleCommand = null;
            }
         } else {
            this.rightCommand = null;
            this.middleCommand = this.readyButton;

            // A non-owner always has the ready button, labelled by their own seat's flag. After
            // readying, it stays hidden while readyCooldown is above 0.
            for(int i = 0; i < 2; ++i) {
               Seat seat;
               if((seat = (Seat)this.players.elementAt(i)).id == GameMidlet.user.id) {
                  if(seat.ready) {
                     if(!this.readyButton.label.equals(PropertiesLoader.lookup("017"))) {
                        this.readyButton.label = PropertiesLoader.lookup("017");
                     }

                     if(this.readyCooldown > 0) {
                        this.middleCommand = null;
                     }
                  } else if(!this.readyButton.label.equals(PropertiesLoader.lookup("016"))) {
                     this.readyButton.label = PropertiesLoader.lookup("016");
                  }
               }
            }
         }

         // When waitStartTime is 0 the difference equals the current time, so the check passes and
         // no wait applies.
         if(System.currentTimeMillis() - this.waitStartTime < 1000L) {
            return;
         }

         this.waitStartTime = 0L;
         this.notifyEnabled = true;
      } else {
         super.update();
         // Because this is recomputed from the turn every frame, it is false throughout the local
         // user's turn.
         if(this.turnPlayerId == GameMidlet.user.id) {
            this.waitingForServer = false;
         } else {
            this.waitingForServer = true;
         }

         if(this.cooldownFrames > 0) {
            --this.cooldownFrames;
         }

         this.rightCommand = null;
         if(!this.isLive) {
            this.middleCommand = this.closeButton;
            this.leftCommand = null;
         } else {
            this.leftCommand = this.menuButton;
         }

         // Once the deadline has passed it is set to 0, which hides the countdown in
         // drawPlayerLabels.
         if(this.turnDeadline != 0L) {
            if((this.nowSeconds = System.currentTimeMillis() / 1000L) > this.turnDeadline) {
               this.turnDeadline = 0L;
            }
         }

         if(System.currentTimeMillis() - this.waitStartTime < 1000L) {
            return;
         }

         this.waitStartTime = 0L;
         this.notifyEnabled = true;
      }

      // Bubbles advance only on frames where neither early return above was taken.
      for(int i = 0; i < Bubble.bubbles.size(); ++i) {
         Bubble bubble;
         (bubble = (Bubble)Bubble.bubbles.elementAt(i)).tick();
      }

   }

   /**
    * Maps a board value to a frame in pieceSprites: kind - 1 for side 1, kind + 5 for side 2.
    * Example: 24 gives 4 - 1 + 6 = 9. An empty square gives 5, so callers must pass an occupied
    * square.
    */
   private byte spriteIndexAt (int row, int col) {
      int sprite = this.board[row][col] % 10 - 1;
      return this.board[row][col] / 10 == 1?(byte)sprite:(byte)(sprite + 6);
   }

   /**
    * Applies a move reported by the server; a call where mover equals nextMover changes nothing.
    * Otherwise it resets the turn clock, hands the turn to nextMover, lifts the piece off its
    * source square and starts a slide. animateSlide ends the slide by writing the piece to the
    * target square, which overwrites any captured piece there.
    */
   public final void beginMove(int mover, byte from, byte to, int nextMover) {
      if(mover != nextMover) {
         this.turnDeadline = System.currentTimeMillis() / 1000L + this.turnTimeout;
         this.turnPlayerId = nextMover;
         // squares arrive as col * 10 + row in the mover's own orientation
         int fromRow = from % 10;
         // Example: from 41 gives fromRow 1 and fromCol 4.
         int fromCol = (from - fromRow) / 10;
         int toRow = to % 10;
         int toCol = (to - toRow) / 10;
         // The four branches convert from the fixed form to this screen. When the local user is
         // side 1 the row becomes 7 - row and the column stays. When the local user is side 2 the
         // row stays and the column becomes 7 - col. Example: 41 becomes screen square (6, 4) in
         // the side 1 view and (1, 3) in the side 2 view.
         if(mover == GameMidlet.user.id) {
            if(mover == this.whitePlayerId) {
               this.sliding = true;
               this.moveFromRow = (byte)(7 - fromRow);
               this.moveFromCol = (byte)fromCol;
               this.moveToRow = (byte)(7 - toRow);
               this.moveToCol = (byte)toCol;
               this.slideX = fromCol * this.cellSize + this.boardOffsetX;
               this.slideY = (7 - fromRow) * this.cellSize + this.boardOffsetY;
               this.slideTargetX = toCol * this.cellSize + this.boardOffsetX;
               this.slideTargetY = (7 - toRow) * this.cellSize + this.boardOffsetY;
               this.slideSprite = this.spriteIndexAt(7 - fromRow, fromCol);
               this.movingPiece = this.board[7 - fromRow][fromCol];
               this.board[7 - fromRow][fromCol] = 0;
               // A promoting move lands as the mover's side value plus promotionKind, for example
               // 10 + 5 = 15.
               if(this.promoting) {
                  this.movingPiece = (byte)(10 + this.promotionKind);
               }

               // Only the local user's own moves update the castling flags. Screen square (7, 4)
               // is the start square of the side 1 king.
               if(7 - fromRow == 7 && fromCol == 4) {
                  this.kingMoved = true;
               } else if(7 - fromRow == 7 && fromCol == 0) {
                  this.queenRookMoved = true;
               } else if(7 - fromRow == 7 && fromCol == 7) {
                  this.kingRookMoved = true;
               }
            } else {
               this.sliding = true;
               this.moveFromRow = (byte)fromRow;
               this.moveFromCol = (byte)(7 - fromCol);
               this.moveToRow = (byte)toRow;
               this.moveToCol = (byte)(7 - toCol);
               this.slideX = (7 - fromCol) * this.cellSize + this.boardOffsetX;
               this.slideY = fromRow * this.cellSize + this.boardOffsetY;
               this.slideTargetX = (7 - toCol) * this.cellSize + this.boardOffsetX;
               this.slideTargetY = toRow * this.cellSize + this.boardOffsetY;
               this.slideSprite = this.spriteIndexAt(fromRow, 7 - fromCol);
               this.movingPiece = this.board[fromRow][7 - fromCol];
               this.board[fromRow][7 - fromCol] = 0;
               if(this.promoting) {
                  this.movingPiece = (byte)(20 + this.promotionKind);
               }

               // In the mirrored side 2 layout the king starts at (7, 3), so kingRookMoved tracks
               // the rook on column 0 and queenRookMoved the one on column 7.
               if(fromRow == 7 && 7 - fromCol == 3) {
                  this.kingMoved = true;
               } else if(fromRow == 7 && 7 - fromCol == 0) {
                  this.kingRookMoved = true;
               } else if(fromRow == 7 && 7 - fromCol == 7) {
                  this.queenRookMoved = true;
               }
            }
         } else if(mover == this.whitePlayerId) {
            this.sliding = true;
            this.moveFromRow = (byte)fromRow;
            this.moveFromCol = (byte)(7 - fromCol);
            this.moveToRow = (byte)toRow;
            this.moveToCol = (byte)(7 - toCol);
            this.slideX = (7 - fromCol) * this.cellSize + this.boardOffsetX;
            this.slideY = fromRow * this.cellSize + this.boardOffsetY;
            this.slideTargetX = (7 - toCol) * this.cellSize + this.boardOffsetX;
            this.slideTargetY = toRow * this.cellSize + this.boardOffsetY;
            this.slideSprite = this.spriteIndexAt(fromRow, 7 - fromCol);
            this.movingPiece = this.board[fromRow][7 - fromCol];
            this.board[fromRow][7 - fromCol] = 0;
            if(this.promoting) {
               this.movingPiece = (byte)(10 + this.promotionKind);
            }
         } else {
            this.sliding = true;
            this.moveFromRow = (byte)(7 - fromRow);
            this.moveFromCol = (byte)fromCol;
            this.moveToRow = (byte)(7 - toRow);
            this.moveToCol = (byte)toCol;
            this.slideX = fromCol * this.cellSize + this.boardOffsetX;
            this.slideY = (7 - fromRow) * this.cellSize + this.boardOffsetY;
            this.slideTargetX = toCol * this.cellSize + this.boardOffsetX;
            this.slideTargetY = (7 - toRow) * this.cellSize + this.boardOffsetY;
            this.slideSprite = this.spriteIndexAt(7 - fromRow, fromCol);
            this.movingPiece = this.board[7 - fromRow][fromCol];
            this.board[7 - fromRow][fromCol] = 0;
            if(this.promoting) {
               this.movingPiece = (byte)(20 + this.promotionKind);
            }
         }

         // promoting applies to this one move only.
         if(this.promoting) {
            this.promoting = false;
         }

         // Marks the source square for outlining. paintContent also outlines moveToRow and
         // moveToCol next to it.
         this.highlightRow = this.moveFromRow;
         this.highlightCol = this.moveFromCol;
      }
   }

   /**
    * Advances the slide one step per paint call and draws the moving piece. Pieces that move
    * straight or diagonally step 8 pixels on each axis, clamped to the target. A knight steps 8 on
    * its longer axis and 4 on its shorter one, so both axes arrive together. Example: with
    * cellSize 30, a jump of two rows and one column covers 60 pixels at 8 and 30 at 4, and each
    * takes 8 frames.
    */
   private void animateSlide(Graphics graphics) {
      // Kind 2 takes the knight path; kinds 1 and 3 to 6 move straight.
      switch(this.movingPiece % 10) {
      case 1:
      case 3:
      case 4:
      case 5:
      case 6:
         if(this.slideX < this.slideTargetX) {
            if(this.slideX + 8 < this.slideTargetX) {
               this.slideX += 8;
            } else {
               this.slideX = this.slideTargetX;
            }
         } else if(this.slideX > this.slideTargetX) {
            if(this.slideX - 8 > this.slideTargetX) {
               this.slideX -= 8;
            } else {
               this.slideX = this.slideTargetX;
            }
         } else {
            this.slideX = this.slideTargetX;
         }

         if(this.slideY < this.slideTargetY) {
            if(this.slideY + 8 < this.slideTargetY) {
               this.slideY += 8;
            } else {
               this.slideY = this.slideTargetY;
            }
         } else if(this.slideY > this.slideTargetY) {
            if(this.slideY - 8 > this.slideTargetY) {
               this.slideY -= 8;
            } else {
               this.slideY = this.slideTargetY;
            }
         } else {
            this.slideY = this.slideTargetY;
         }
         break;
      case 2:
         if(!this.knightStarted) {
            this.knightStarted = true;
            // Compares distances in squares once, on the first frame, so the axis choice cannot
            // change partway through the slide.
            if(Math.abs(this.moveFromRow - this.moveToRow) > Math.abs(this.moveFromCol - this.moveToCol)) {
               this.knightMostlyVertical = true;
            }
         }

         if(this.knightMostlyVertical) {
            if(this.slideX + 4 < this.slideTargetX) {
               this.slideX += 4;
            } else if(this.slideX - 4 > this.slideTargetX) {
               this.slideX -= 4;
            } else {
               this.slideX = this.slideTargetX;
            }

            if(this.slideY + 8 < this.slideTargetY) {
               this.slideY += 8;
            } else if(this.slideY - 8 > this.slideTargetY) {
               this.slideY -= 8;
            } else {
               this.slideY = this.slideTargetY;
            }
         } else {
            if(this.slideX + 8 < this.slideTargetX) {
               this.slideX += 8;
            } else if(this.slideX - 8 > this.slideTargetX) {
               this.slideX -= 8;
            } else {
               this.slideX = this.slideTargetX;
            }

            if(this.slideY + 4 < this.slideTargetY) {
               this.slideY += 4;
            } else if(this.slideY - 4 > this.slideTargetY) {
               this.slideY -= 4;
            } else {
               this.slideY = this.slideTargetY;
            }
         }
      }

      // On arrival the piece is written to the target square before any check marker is set, so
      // the king search below sees the final position.
      if(this.slideX == this.slideTargetX && this.slideTargetY == this.slideY) {
         this.knightStarted = false;
         this.knightMostlyVertical = false;
         this.board[this.moveToRow][this.moveToCol] = this.movingPiece;
         this.sliding = false;
         this.movingPiece = 0;
         this.slideSprite = -1;
         if(this.checkPending) {
            // Copies checkedSide into a local and clears both fields, so each reported check is
            // shown only once.
            byte checkedSide = this.checkedSide;
            this.checkPending = false;
            this.checkedSide = -1;
            if(checkedSide == 1) {
               this.blackCheckShown = true;

               // The break leaves only the row loop. With a single king 26 on the board, the
               // square found is kept.
               for(int col = 0; col < 8; ++col) {
                  for(int row = 0; row < 8; ++row) {
                     if(this.board[row][col] == 26) {
                        this.blackKingCol = (byte)col;
                        this.blackKingRow = (byte)row;
                        break;
                     }
                  }
               }
            }

            if(checkedSide == 0) {
               this.whiteCheckShown = true;

               for(int col = 0; col < 8; ++col) {
                  for(int row = 0; row < 8; ++row) {
                     if(this.board[row][col] == 16) {
                        this.whiteKingCol = (byte)col;
                        this.whiteKingRow = (byte)row;
                        break;
                     }
                  }
               }
            }
         }
      }

      // After arrival slideSprite is -1, so the piece is drawn only from the board and not twice.
      if(this.slideSprite != -1) {
         this.pieceSprites.drawFrame(this.slideSprite, this.slideX, this.slideY, 0, graphics);
      }

   }

   /**
    * Handles a tap or the move key on the cursor square. A first tap on a piece of the side to
    * move selects it and computes its targets, and later taps on another piece of that side switch
    * the selection. Any other tap deselects. If that square is marked in moveHints, the move is
    * sent as two squares in col * 10 + row form.
    */
   private void handleBoardTap() {
      // Taps are ignored while waitingForServer is set or while a slide is running.
      if(!this.waitingForServer && !this.sliding) {
         if(!this.pieceSelected) {
            // Side 1 values 11 to 16 belong to whitePlayerId; side 2 values belong to the other
            // player.
            if(this.turnPlayerId == this.whitePlayerId) {
               if(this.board[this.cursorRow][this.cursorCol] / 10 == 1) {
                  this.selectedCol = this.cursorCol;
                  this.selectedRow = this.cursorRow;
                  this.pieceSelected = true;
                  this.computeMoveHints(this.cursorRow, this.cursorCol, this.turnPlayerId);
                  return;
               }
            } else if(this.board[this.cursorRow][this.cursorCol] / 10 == 2) {
               this.selectedCol = this.cursorCol;
               this.selectedRow = this.cursorRow;
               this.pieceSelected = true;
               this.computeMoveHints(this.cursorRow, this.cursorCol, this.turnPlayerId);
               return;
            }
         } else {
            if(this.turnPlayerId == this.whitePlayerId) {
               if(this.board[this.cursorRow][this.cursorCol] / 10 == 1) {
                  this.selectedCol = this.cursorCol;
                  this.selectedRow = this.cursorRow;
                  this.computeMoveHints(this.cursorRow, this.cursorCol, this.turnPlayerId);
                  return;
               }
            } else if(this.board[this.cursorRow][this.cursorCol] / 10 == 2) {
               this.selectedCol = this.cursorCol;
               this.selectedRow = this.cursorRow;
               this.computeMoveHints(this.cursorRow, this.cursorCol, this.turnPlayerId);
               return;
            }

            // A tap on an unmarked square only cancels the selection.
            this.pieceSelected = false;
            if(this.moveHints[this.cursorRow][this.cursorCol] != 1) {
               this.clearMoveHints();
            } else {
               this.clearMoveHints();
               this.pendingMove = new byte[2];
               // squares are sent as col * 10 + row in the player's own orientation
               if(this.playsWhite) {
                  // Example: side 1 moving from screen (6, 4) to (4, 4) sends 41 and 43, which
                  // beginMove on either device turns back into screen squares.
                  this.pendingMove[0] = (byte)(this.selectedCol * 10 + (7 - this.selectedRow));
                  this.pendingMove[1] = (byte)(this.cursorCol * 10 + (7 - this.cursorRow));
               } else {
                  // The side 2 view is turned, so screen square (6, 3) is sent as (7 - 3) * 10 + 6
                  // = 46.
                  this.pendingMove[0] = (byte)((7 - this.selectedCol) * 10 + this.selectedRow);
                  this.pendingMove[1] = (byte)((7 - this.cursorCol) * 10 + this.cursorRow);
               }

               Vector args;
               (args = new Vector()).addElement(new Byte(this.pendingMove[0]));
               args.addElement(new Byte(this.pendingMove[1]));
               Message message;
               (message = new Message()).put("ns", "v.c");
               // The two square bytes are wrapped in an ArgReader and sent as the "s" value.
               message.put("a", new Integer(30));
               message.put("s", new ArgReader(args));
               GameMidlet.engine.send(message);
               this.waitingForServer = true;
            }
         }

      }
   }

   /**
    * True only when row and col are both within 0 to 7. The neighbour lookups below check it
    * before indexing the board.
    */
   private static boolean inBounds(int row, int col) {
      if(row < 0) {
         return false;
      } else if(row > 7) {
         return false;
      } else if(col < 0) {
         return false;
      } else if(col > 7) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Zeroes every entry of moveHints.
    */
   private void clearMoveHints() {
      for(int col = 0; col < 8; ++col) {
         for(int row = 0; row < 8; ++row) {
            this.moveHints[row][col] = 0;
         }
      }

   }

   /**
    * Reports whether a piece of playerId's opponent could reach (row, col) under the reach rules
    * of computeMoveHints. For whitePlayerId the pieces scanned are the side 2 values from 20 up.
    * For blackPlayerId they are the values below 20, where empty squares have kind 0 and fall to
    * default.
    */
   private boolean isSquareAttacked(int row, int col, int playerId) {
      for(int c = 0; c < 8; ++c) {
         for(int r = 0; r < 8; ++r) {
            if(playerId == this.whitePlayerId && this.board[r][c] >= 20 || playerId == this.blackPlayerId && this.board[r][c] < 20) {
               // side is the scanning pieces' index, 1 for side 2 and 0 for side 1, matching value
               // / 10 - 1. Comparing value / 10 - 1 against it therefore accepts empty squares
               // (-1) and the other side's pieces.
               int side = playerId == this.whitePlayerId?1:0;
               switch(this.board[r][c] % 10) {
               case 1:
                  if(inBounds(r - 1, c - 1)) {
                     if(side == 0) {
                        if(this.board[r - 1][c - 1] >= 10 && this.board[r - 1][c - 1] < 20 && r - 1 == row && c - 1 == col) {
                           return true;
                        }
                     } else if(this.board[r - 1][c - 1] >= 20 && r - 1 == row && c - 1 == col) {
                        return true;
                     }
                  }

                  if(inBounds(r - 1, c + 1)) {
                     if(side == 1) {
                        if(this.board[r - 1][c + 1] >= 10 && this.board[r - 1][c + 1] < 20 && r - 1 == row && c + 1 == col) {
                           return true;
                        }
                     } else if(this.board[r - 1][c + 1] >= 20 && r - 1 == row && c + 1 == col) {
                        return true;
                     }
                  }

                  // The double step counts only from row 6, and only when rows 5 and 4 of that
                  // column are empty.
                  if(r == 6 && this.board[5][c] == 0 && this.board[4][c] == 0 && r - 2 == row && c == col) {
                     return true;
                  }

                  if(inBounds(r - 1, c) && this.board[r - 1][c] == 0 && r - 1 == row && c == col) {
                     return true;
                  }
                  break;
               case 2:
                  // For each of the eight knight offsets, the square must be on the board, hold no
                  // piece of the scanning side, and equal (row, col).
                  if(inBounds(r + 1, c + 2) && this.board[r + 1][c + 2] / 10 - 1 != side && r + 1 == row && c + 2 == col
                        || inBounds(r + 2, c + 1) && this.board[r + 2][c + 1] / 10 - 1 != side && r + 2 == row && c + 1 == col
                        || inBounds(r + 1, c - 2) && this.board[r + 1][c - 2] / 10 - 1 != side && r + 1 == row && c - 2 == col
                        || inBounds(r + 2, c - 1) && this.board[r + 2][c - 1] / 10 - 1 != side && r + 2 == row && c - 1 == col
                        || inBounds(r - 1, c + 2) && this.board[r - 1][c + 2] / 10 - 1 != side && r - 1 == row && c + 2 == col
                        || inBounds(r - 2, c + 1) && this.board[r - 2][c + 1] / 10 - 1 != side && r - 2 == row && c + 1 == col
                        || inBounds(r - 1, c - 2) && this.board[r - 1][c - 2] / 10 - 1 != side && r - 1 == row && c - 2 == col
                        || inBounds(r - 2, c - 1) && this.board[r - 2][c - 1] / 10 - 1 != side && r - 2 == row && c - 1 == col) {
                     return true;
                  }
                  break;
               case 3:
                  // Each ray stops at the first occupied square. That square counts only if it is
                  // the asked square and holds no piece of the scanning side, while an empty asked
                  // square on the ray counts directly.
                  for(int tr = r + 1, tc = c + 1; inBounds(tr, tc); ++tr, ++tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1, tc = c + 1; inBounds(tr, tc); --tr, ++tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r + 1, tc = c - 1; inBounds(tr, tc); ++tr, --tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1, tc = c - 1; inBounds(tr, tc); --tr, --tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }
                  break;
               case 4:
                  // Rook rays run along the column in both directions, then along the row, with
                  // the same stopping rule.
                  for(int tr = r + 1; tr < 8; ++tr) {
                     if(this.board[tr][c] != 0) {
                        if(this.board[tr][c] / 10 - 1 != side && tr == row && c == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && c == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1; tr >= 0; --tr) {
                     if(this.board[tr][c] != 0) {
                        if(this.board[tr][c] / 10 - 1 != side && tr == row && c == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && c == col) {
                        return true;
                     }
                  }

                  for(int tc = c - 1; tc >= 0; --tc) {
                     if(this.board[r][tc] != 0) {
                        if(this.board[r][tc] / 10 - 1 != side && r == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(r == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tc = c + 1; tc < 8; ++tc) {
                     if(this.board[r][tc] != 0) {
                        if(this.board[r][tc] / 10 - 1 != side && r == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(r == row && tc == col) {
                        return true;
                     }
                  }
                  break;
               case 5:
                  // A queen combines the four diagonal rays and the four straight rays.
                  for(int tr = r + 1, tc = c + 1; inBounds(tr, tc); ++tr, ++tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1, tc = c + 1; inBounds(tr, tc); --tr, ++tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r + 1, tc = c - 1; inBounds(tr, tc); ++tr, --tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1, tc = c - 1; inBounds(tr, tc); --tr, --tc) {
                     if(this.board[tr][tc] != 0) {
                        if(this.board[tr][tc] / 10 - 1 != side && tr == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tr = r + 1; tr < 8; ++tr) {
                     if(this.board[tr][c] != 0) {
                        if(this.board[tr][c] / 10 - 1 != side && tr == row && c == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && c == col) {
                        return true;
                     }
                  }

                  for(int tr = r - 1; tr >= 0; --tr) {
                     if(this.board[tr][c] != 0) {
                        if(this.board[tr][c] / 10 - 1 != side && tr == row && c == col) {
                           return true;
                        }
                        break;
                     }
                     if(tr == row && c == col) {
                        return true;
                     }
                  }

                  for(int tc = c - 1; tc >= 0; --tc) {
                     if(this.board[r][tc] != 0) {
                        if(this.board[r][tc] / 10 - 1 != side && r == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(r == row && tc == col) {
                        return true;
                     }
                  }

                  for(int tc = c + 1; tc < 8; ++tc) {
                     if(this.board[r][tc] != 0) {
                        if(this.board[r][tc] / 10 - 1 != side && r == row && tc == col) {
                           return true;
                        }
                        break;
                     }
                     if(r == row && tc == col) {
                        return true;
                     }
                  }
                  break;
               default:
                  break;
               }
            }
         }
      }

      return false;
   }

   /**
    * Fills moveHints with the squares the piece at (row, col) can reach. side is 0 for
    * whitePlayerId and 1 otherwise, matching value / 10 - 1 of that player's pieces, so a target
    * is marked when it is empty (-1) or holds an enemy. Example with side 0: a target holding 24
    * gives 1 and is marked, and one holding 13 gives 0 and is not.
    */
   private void computeMoveHints(int row, int col, int playerId) {
      int side;
      if(playerId == this.whitePlayerId) {
         side = 0;
      } else {
         side = 1;
      }

      this.clearMoveHints();
      switch(this.board[row][col] % 10) {
      // Pawns only move up the screen, because each player's own pieces start at the bottom. A
      // capture needs an enemy on a forward diagonal, and a forward step needs an empty square.
      case 1:
         if(inBounds(row - 1, col - 1)) {
            if(side == 1) {
               if(this.board[row - 1][col - 1] >= 10 && this.board[row - 1][col - 1] < 20) {
                  this.moveHints[row - 1][col - 1] = 1;
               }
            } else if(this.board[row - 1][col - 1] >= 20) {
               this.moveHints[row - 1][col - 1] = 1;
            }
         }

         if(inBounds(row - 1, col + 1)) {
            if(side == 1) {
               if(this.board[row - 1][col + 1] >= 10 && this.board[row - 1][col + 1] < 20) {
                  this.moveHints[row - 1][col + 1] = 1;
               }
            } else if(this.board[row - 1][col + 1] >= 20) {
               this.moveHints[row - 1][col + 1] = 1;
            }
         }

         // From row 6 a pawn may move two rows when rows 5 and 4 of its column are both empty.
         if(row == 6 && this.board[5][col] == 0 && this.board[4][col] == 0) {
            this.moveHints[row - 2][col] = 1;
         }

         if(inBounds(row - 1, col) && this.board[row - 1][col] == 0) {
            this.moveHints[row - 1][col] = 1;
         }
         break;
      // All eight knight offsets, each checked against the board edges and the target rule.
      case 2:
         if(inBounds(row + 1, col + 2) && this.board[row + 1][col + 2] / 10 - 1 != side) {
            this.moveHints[row + 1][col + 2] = 1;
         }

         if(inBounds(row + 2, col + 1) && this.board[row + 2][col + 1] / 10 - 1 != side) {
            this.moveHints[row + 2][col + 1] = 1;
         }

         if(inBounds(row + 1, col - 2) && this.board[row + 1][col - 2] / 10 - 1 != side) {
            this.moveHints[row + 1][col - 2] = 1;
         }

         if(inBounds(row + 2, col - 1) && this.board[row + 2][col - 1] / 10 - 1 != side) {
            this.moveHints[row + 2][col - 1] = 1;
         }

         if(inBounds(row - 1, col + 2) && this.board[row - 1][col + 2] / 10 - 1 != side) {
            this.moveHints[row - 1][col + 2] = 1;
         }

         if(inBounds(row - 2, col + 1) && this.board[row - 2][col + 1] / 10 - 1 != side) {
            this.moveHints[row - 2][col + 1] = 1;
         }

         if(inBounds(row - 1, col - 2) && this.board[row - 1][col - 2] / 10 - 1 != side) {
            this.moveHints[row - 1][col - 2] = 1;
         }

         if(inBounds(row - 2, col - 1) && this.board[row - 2][col - 1] / 10 - 1 != side) {
            this.moveHints[row - 2][col - 1] = 1;
         }
         break;
      case 3:
         // Each ray marks empty squares until it meets a piece. It marks that piece's square only
         // when the piece belongs to the other side, then stops.
         for(int tr = row + 1, tc = col + 1; inBounds(tr, tc); ++tr, ++tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row - 1, tc = col + 1; inBounds(tr, tc); --tr, ++tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row + 1, tc = col - 1; inBounds(tr, tc); ++tr, --tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row - 1, tc = col - 1; inBounds(tr, tc); --tr, --tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }
         break;
      case 4:
         // Rook rays: down the column, up the column, left along the row, then right.
         for(int tr = row + 1; tr < 8; ++tr) {
            if(this.board[tr][col] != 0) {
               if(this.board[tr][col] / 10 - 1 != side) {
                  this.moveHints[tr][col] = 1;
               }
               break;
            }
            this.moveHints[tr][col] = 1;
         }

         for(int tr = row - 1; tr >= 0; --tr) {
            if(this.board[tr][col] != 0) {
               if(this.board[tr][col] / 10 - 1 != side) {
                  this.moveHints[tr][col] = 1;
               }
               break;
            }
            this.moveHints[tr][col] = 1;
         }

         for(int tc = col - 1; tc >= 0; --tc) {
            if(this.board[row][tc] != 0) {
               if(this.board[row][tc] / 10 - 1 != side) {
                  this.moveHints[row][tc] = 1;
               }
               break;
            }
            this.moveHints[row][tc] = 1;
         }

         for(int tc = col + 1; tc < 8; ++tc) {
            if(this.board[row][tc] != 0) {
               if(this.board[row][tc] / 10 - 1 != side) {
                  this.moveHints[row][tc] = 1;
               }
               break;
            }
            this.moveHints[row][tc] = 1;
         }
         break;
      case 5:
         for(int tr = row + 1, tc = col + 1; inBounds(tr, tc); ++tr, ++tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row - 1, tc = col + 1; inBounds(tr, tc); --tr, ++tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row + 1, tc = col - 1; inBounds(tr, tc); ++tr, --tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row - 1, tc = col - 1; inBounds(tr, tc); --tr, --tc) {
            if(this.board[tr][tc] != 0) {
               if(this.board[tr][tc] / 10 - 1 != side) {
                  this.moveHints[tr][tc] = 1;
               }
               break;
            }
            this.moveHints[tr][tc] = 1;
         }

         for(int tr = row + 1; tr < 8; ++tr) {
            if(this.board[tr][col] != 0) {
               if(this.board[tr][col] / 10 - 1 != side) {
                  this.moveHints[tr][col] = 1;
               }
               break;
            }
            this.moveHints[tr][col] = 1;
         }

         for(int tr = row - 1; tr >= 0; --tr) {
            if(this.board[tr][col] != 0) {
               if(this.board[tr][col] / 10 - 1 != side) {
                  this.moveHints[tr][col] = 1;
               }
               break;
            }
            this.moveHints[tr][col] = 1;
         }

         for(int tc = col - 1; tc >= 0; --tc) {
            if(this.board[row][tc] != 0) {
               if(this.board[row][tc] / 10 - 1 != side) {
                  this.moveHints[row][tc] = 1;
               }
               break;
            }
            this.moveHints[row][tc] = 1;
         }

         for(int tc = col + 1; tc < 8; ++tc) {
            if(this.board[row][tc] != 0) {
               if(this.board[row][tc] / 10 - 1 != side) {
                  this.moveHints[row][tc] = 1;
               }
               break;
            }
            this.moveHints[row][tc] = 1;
         }
         break;
      case 6:
         // King: the eight neighbouring squares, each under the same target rule.
         if(inBounds(row + 1, col + 1) && this.board[row + 1][col + 1] / 10 - 1 != side) {
            this.moveHints[row + 1][col + 1] = 1;
         }

         if(inBounds(row + 1, col - 1) && this.board[row + 1][col - 1] / 10 - 1 != side) {
            this.moveHints[row + 1][col - 1] = 1;
         }

         if(inBounds(row - 1, col - 1) && this.board[row - 1][col - 1] / 10 - 1 != side) {
            this.moveHints[row - 1][col - 1] = 1;
         }

         if(inBounds(row - 1, col + 1) && this.board[row - 1][col + 1] / 10 - 1 != side) {
            this.moveHints[row - 1][col + 1] = 1;
         }

         if(inBounds(row + 1, col) && this.board[row + 1][col] / 10 - 1 != side) {
            this.moveHints[row + 1][col] = 1;
         }

         if(inBounds(row - 1, col) && this.board[row - 1][col] / 10 - 1 != side) {
            this.moveHints[row - 1][col] = 1;
         }

         if(inBounds(row, col + 1) && this.board[row][col + 1] / 10 - 1 != side) {
            this.moveHints[row][col + 1] = 1;
         }

         if(inBounds(row, col - 1) && this.board[row][col - 1] / 10 - 1 != side) {
            this.moveHints[row][col - 1] = 1;
         }

         // castling: king and rook unmoved, squares between them empty and not attacked
         if(!this.kingMoved) {
            if(!this.kingRookMoved) {
               // Side 1 layout: king 16 on (7, 4) and rook 14 on (7, 7), with (7, 5) and (7, 6)
               // empty, offers (7, 6).
               if(this.board[7][4] == 16 && this.board[7][7] == 14 && this.board[7][5] == 0 && this.board[7][6] == 0) {
                  // The break leaves the whole case, so once any checked square is attacked no
                  // later castling target is considered in this call.
                  if(this.isSquareAttacked(7, 4, this.whitePlayerId) || this.isSquareAttacked(7, 5, this.whitePlayerId) || this.isSquareAttacked(7, 6, this.whitePlayerId)) {
                     break;
                  }

                  this.moveHints[7][6] = 1;
               }

               // Mirrored side 2 layout: king 26 on (7, 3) and rook 24 on (7, 0) offers (7, 1).
               if(this.board[7][3] == 26 && this.board[7][0] == 24 && this.board[7][1] == 0 && this.board[7][2] == 0) {
                  if(this.isSquareAttacked(7, 3, this.blackPlayerId) || this.isSquareAttacked(7, 1, this.blackPlayerId) || this.isSquareAttacked(7, 2, this.blackPlayerId)) {
                     break;
                  }

                  this.moveHints[7][1] = 1;
               }
            }

            if(!this.queenRookMoved) {
               // Side 1 toward column 0: needs (7, 1) to (7, 3) empty and offers (7, 2).
               if(this.board[7][4] == 16 && this.board[7][0] == 14 && this.board[7][1] == 0 && this.board[7][2] == 0 && this.board[7][3] == 0) {
                  if(this.isSquareAttacked(7, 4, this.whitePlayerId) || this.isSquareAttacked(7, 2, this.whitePlayerId) || this.isSquareAttacked(7, 3, this.whitePlayerId)) {
                     break;
                  }

                  this.moveHints[7][2] = 1;
               }

               // Mirrored side 2 toward column 7: needs (7, 4) to (7, 6) empty and (7, 3) to (7,
               // 5) not attacked, and offers (7, 5).
               if(this.board[7][3] == 26 && this.board[7][7] == 24 && this.board[7][4] == 0 && this.board[7][5] == 0 && this.board[7][6] == 0 && !this.isSquareAttacked(7, 3, this.blackPlayerId) && !this.isSquareAttacked(7, 4, this.blackPlayerId) && !this.isSquareAttacked(7, 5, this.blackPlayerId)) {
                  this.moveHints[7][5] = 1;
               }
            }
         }
         break;
      default:
         break;
      }
   }

   /**
    * The superclass sees every key first. In the lobby view the key is reported as unhandled. In
    * the board view the cursor moves only when no dialog or popup menu is open, and the method
    * always returns true.
    */
   public final boolean handleKey(int action, int keyCode) {
      super.handleKey(action, keyCode);
      if(!this.boardShown) {
         return false;
      }

      if(activeDialog == null && this.popupMenu == null) {
         // keyCode -1 moves the cursor up one row and wraps, so from row 0 it goes to row 7. Codes
         // -2, -3 and -4 move it down, left and right in the same way.
         if(action == 0 && keyCode == -1) {
            --this.cursorRow;
            if(this.cursorRow < 0) {
               this.cursorRow = 7;
            }

            return true;
         }

         if(action == 0 && keyCode == -2) {
            ++this.cursorRow;
            if(this.cursorRow > 7) {
               this.cursorRow = 0;
            }

            return true;
         }

         if(action == 0 && keyCode == -3) {
            --this.cursorCol;
            if(this.cursorCol < 0) {
               this.cursorCol = 7;
            }

            return true;
         }

         if(action == 0 && keyCode == -4) {
            ++this.cursorCol;
            if(this.cursorCol > 7) {
               this.cursorCol = 0;
            }

            return true;
         }
      }

      return true;
   }

   /**
    * Taps go to the superclass in the lobby view, while a text field, popup or dialog is open, or
    * inside the bottom bar. Any other tap sets the cursor square and then calls handleBoardTap.
    */
   public final void pointerPressed(int x, int y) {
      if(!this.boardShown) {
         super.pointerPressed(x, y);
      } else if(this.textField != null && this.textField.active || this.popupMenu != null || activeDialog != null || y > Display3.height - this.barImage.getHeight()) {
         super.pointerPressed(x, y);
      } else {
         // Java division truncates toward zero. With boardOffsetX 30 and cellSize 30, x 20 gives
         // (20 - 30) / 30 = 0 and still lands on column 0; taps a full cell or more outside fail
         // the range check.
         int col = (x - this.boardOffsetX) / this.cellSize;
         int row = (y - this.boardOffsetY) / this.cellSize;
         if(col >= 0 && col < 8 && row >= 0 && row < 8) {
            this.cursorCol = col;
            this.cursorRow = row;
            this.handleBoardTap();
         }

      }
   }

   /**
    * Text that is blank after trimming is dropped. Other text is first shown as the local user's
    * bubble, then sent as chat.
    */
   public final void onText(String text) {
      if(!text.trim().equals("")) {
         this.showMessage(GameMidlet.user.id, text);
         GameMidlet.engine.sendChat(text);
      }
   }

   /**
    * Shows a chat bubble at position 0 for the local user and 2 for others, the same positions
    * setReady uses. It starts the one-second bubble window if none is running.
    */
   public final void showMessage(int sender, String text) {
      this.notifyEnabled = true;
      if(this.waitStartTime == 0L) {
         this.waitStartTime = System.currentTimeMillis();
      }

      int position;
      if(GameMidlet.user.id == sender) {
         position = 0;
      } else {
         position = 2;
      }

      Bubble bubble;
      (bubble = new Bubble()).setText(text);
      bubble.layout(40, position);
   }

   /**
    * Draws a label for each seated player over the board: the local user's above the bottom bar
    * and the opponent's at the top. A label reads name(m:s/Np), with the countdown part only for
    * the player whose turn it is while the deadline is set. Example: 75 seconds left and
    * ownMinutes 600 give name(1:15/10p). Seconds are not zero-padded, so 65 seconds shows 1:5.
    */
   private void drawPlayerLabels() {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         String name = (seat = (Seat)this.players.elementAt(i)).name;
         StringBuffer label = new StringBuffer("(");
         if(GameMidlet.user.id == seat.id) {
            if(seat.id != -1) {
               if(seat.id == this.turnPlayerId && this.turnDeadline != 0L) {
                  long remaining = this.turnDeadline - this.nowSeconds;
                  // remaining / 60 gives the minutes and remaining % 60 the seconds.
                  label.append(remaining / 60L).append(":").append(remaining % 60L).append("/");
               }

               label.append(this.ownMinutes / 60).append("p)");
               // Centred horizontally, one alert-style line height above the bottom bar.
               Fonts.defaultFont.drawString((new StringBuffer()).append(name).append(label).toString(), Display3.centerX, Display3.height - Layout.barHeight - ImageAssets.getAlertStyle().getHeight() - 1, 17);
            }
         } else if(seat.id != -1) {
            if(seat.id == this.turnPlayerId && this.turnDeadline != 0L) {
               long remaining = this.turnDeadline - this.nowSeconds;
               label.append(remaining / 60L).append(":").append(remaining % 60L).append("/");
            }

            label.append(this.opponentMinutes / 60).append("p)");
            // Centred horizontally at the top edge of the screen.
            Fonts.defaultFont.drawString((new StringBuffer()).append(name).append(label).toString(), Display3.centerX, 1, 17);
         }
      }

   }

   /**
    * Draws one frame. The lobby view shows the stake, then the seats, then the superclass content.
    * The board view paints in a fixed order so each layer covers the one before: squares and hint
    * fills, last-move and check marks, pieces, cursor marker, moving piece and rook, selection
    * outline and player labels. Bubbles are painted last in both views.
    */
   public final void paintContent() {
      if(!this.boardShown) {
         Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
         // Screens at least 240 pixels wide get a space and one suffix string; narrower screens
         // get a different suffix.
         if(Display3.width >= 240) {
            Fonts.defaultFont.drawString((new StringBuffer()).append(PropertiesLoader.lookup("076")).append(TextUtil.formatThousands(this.stake)).append(" ").append(PropertiesLoader.lookup("036")).toString(), Display3.centerX, Display3.centerY - 15, 17);
         } else {
            Fonts.defaultFont.drawString((new StringBuffer()).append(PropertiesLoader.lookup("076")).append(TextUtil.formatThousands(this.stake)).append(PropertiesLoader.lookup("071")).toString(), Display3.centerX, Display3.centerY - 15, 17);
         }

         this.drawPlayers();
         // Undoes any translation left by drawPlayers and restores the full clip before the
         // superclass paints.
         Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
         Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
         super.paintContent();
      } else {
         for(int row = 0; row < 8; ++row) {
            for(int col = 0; col < 8; ++col) {
               // Squares whose row + col is even are white, so (0, 0) and (7, 7) are light
               // squares.
               if((row + col) % 2 == 0) {
                  Display3.graphics.setColor(255, 255, 255);
               } else {
                  Display3.graphics.setColor(5592405);
               }

               Display3.graphics.fillRect(col * this.cellSize + this.boardOffsetX, row * this.cellSize + this.boardOffsetY, this.cellSize, this.cellSize);
               // A marked target is filled 2 pixels inside its square, so the square's own colour
               // shows as a border.
               if(this.moveHints[row][col] == 1) {
                  Display3.graphics.setColor(16776960);
                  Display3.graphics.fillRect(col * this.cellSize + this.boardOffsetX + 2, row * this.cellSize + this.boardOffsetY + 2, this.cellSize - 4, this.cellSize - 4);
               }
            }
         }

         // highlightRow stays -1 until beginMove runs, so the source and target outlines first
         // appear with the first reported move.
         if(this.highlightRow != -1) {
            Display3.graphics.setColor(16711680);
            Display3.graphics.drawRect(this.highlightCol * this.cellSize + 1 + this.boardOffsetX, this.highlightRow * this.cellSize + 1 + this.boardOffsetY, this.cellSize - 2, this.cellSize - 2);
            Display3.graphics.drawRect(this.highlightCol * this.cellSize + this.boardOffsetX, this.highlightRow * this.cellSize + this.boardOffsetY, this.cellSize, this.cellSize);
            Display3.graphics.setColor(60928);
            Display3.graphics.drawRect(this.moveToCol * this.cellSize + this.boardOffsetX, this.moveToRow * this.cellSize + this.boardOffsetY, this.cellSize - 2, this.cellSize - 2);
         }

         // frameCount % 10 < 8 shows the marker on 8 of every 10 frames, which makes it flash.
         if(this.blackCheckShown && Display3.frameCount % 10 < 8) {
            Display3.graphics.setColor(15793920);
            Display3.graphics.fillRect(this.blackKingCol * this.cellSize + 1 + this.boardOffsetX, this.blackKingRow * this.cellSize + 1 + this.boardOffsetY, this.cellSize - 2, this.cellSize - 2);
         }

         if(this.whiteCheckShown && Display3.frameCount % 10 < 8) {
            Display3.graphics.setColor(15793920);
            Display3.graphics.fillRect(this.whiteKingCol * this.cellSize + 1 + this.boardOffsetX, this.whiteKingRow * this.cellSize + 1 + this.boardOffsetY, this.cellSize - 2, this.cellSize - 2);
         }

         // Pieces are drawn after the marks so they appear on top. Empty squares have value / 10
         // of 0 and draw nothing.
         for(int row = 0; row < 8; ++row) {
            for(int col = 0; col < 8; ++col) {
               int sprite = this.board[row][col] % 10 - 1;
               if(this.board[row][col] / 10 == 1) {
                  this.pieceSprites.drawFrame(sprite, col * this.cellSize + this.boardOffsetX, row * this.cellSize + this.boardOffsetY, 0, Display3.graphics);
               } else if(this.board[row][col] / 10 == 2) {
                  this.pieceSprites.drawFrame(sprite + 6, col * this.cellSize + this.boardOffsetX, row * this.cellSize + this.boardOffsetY, 0, Display3.graphics);
               }
            }
         }

         // The marker is placed a quarter cell in from the square's top-left corner; anchor 20 is
         // top-left in MIDP Graphics.
         Display3.graphics.drawImage(Fonts.markerImage, this.cursorCol * this.cellSize + this.boardOffsetX + (this.cellSize >> 2), this.cursorRow * this.cellSize + this.boardOffsetY + (this.cellSize >> 2), 20);
         // The slide advances here, so its speed follows the paint rate.
         if(this.sliding) {
            this.animateSlide(Display3.graphics);
         }

         // The castling rook moves 8 pixels per frame along x only and is written to its target
         // square when it arrives.
         if(this.rookSliding) {
            if(this.rookX + 8 < this.rookTargetX) {
               this.rookX += 8;
            } else if(this.rookX - 8 > this.rookTargetX) {
               this.rookX -= 8;
            } else {
               this.rookX = this.rookTargetX;
            }

            if(this.rookX == this.rookTargetX) {
               this.board[this.rookToRow][this.rookToCol] = this.rookPiece;
               this.rookPiece = 0;
               this.rookSprite = -1;
               this.rookSliding = false;
            }

            if(this.rookSprite != -1) {
               this.pieceSprites.drawFrame(this.rookSprite, this.rookX, this.rookY, 0, Display3.graphics);
            }
         }

         if(this.pieceSelected) {
            Display3.graphics.setColor(200, 0, 0);
            Display3.graphics.drawRect(this.selectedCol * this.cellSize + this.boardOffsetX, this.selectedRow * this.cellSize + this.boardOffsetY, this.cellSize, this.cellSize);
            Display3.graphics.drawRect(this.selectedCol * this.cellSize + 1 + this.boardOffsetX, this.selectedRow * this.cellSize + 1 + this.boardOffsetY, this.cellSize - 2, this.cellSize - 2);
         }

         this.drawPlayerLabels();
         super.paintContent();
      }

      for(int i = 0; i < Bubble.bubbles.size(); ++i) {
         Bubble bubble;
         (bubble = (Bubble)Bubble.bubbles.elementAt(i)).paint();
      }

   }

   /**
    * Loads the piece images each time the screen is shown; onHide releases them.
    */
   public final void onShow() {
      super.onShow();
      ImageAssets.loadChessPieces();
   }

   public final void onHide() {
      ImageAssets.releaseChessPieces();
   }

   /**
    * Dispatches soft-key and menu commands. The event is an Object array whose first element is
    * the chosen Command2. Each branch returns after its action, and any command not matched here
    * goes to the superclass.
    */
   public final void handle(Object event) {
      Command2 command = (Command2)((Object[])event)[0];
      // Returns to the lobby view. The finished board stays in memory until the next startGame.
      if(command == this.closeButton) {
         this.boardShown = false;
         this.leftCommand = this.menuButton;
      } else if(command == this.moveButton) {
         this.handleBoardTap();
      } else {
         if(command == this.menuButton) {
            this.updateMenuButtons();
            return;
         }

         if(command == this.profileButton) {
            for(int i = 0; i < this.players.size(); ++i) {
               Seat seat = (Seat)this.players.elementAt(i);
               // A request goes out for every other occupied seat. PlayerSelection.selectedAvatar
               // ends up holding the icon of the last such seat.
               if(seat != null && seat.id != GameMidlet.user.id && seat.id != -1) {
                  GameMidlet.showLoading();
                  GameMidlet.engine.requestPlayerInfo(seat.id);
                  PlayerSelection.selectedAvatar = seat.icon;
               }
            }

            return;
         }

         if(command == this.drawButton) {
            RequestSender.getInstance().sendDraw(true);
            return;
         }

         if(command == this.resignButton) {
            RequestSender.getInstance().sendResign();
            return;
         }

         // endGame(null) stops the match without a bubble. The room is then left, and openBoard is
         // called for roomId, or the screen is popped when no room is selected.
         if(command == this.leaveGameButton) {
            this.endGame(null);
            GameMidlet.showLoading(true);
            GameMidlet.engine.leaveRoom();
            if(BoardListScreen.selectedRoom == null) {
               MenuScreen.popScreen(null);
            } else {
               GameMidlet.engine.openBoard(this.roomId);
            }

            ImageAssets.releaseChessPieces();
            return;
         }

         // Accepting sends the same sendDraw(true) as offering a draw. The getActiveContainer
         // calls discard their result; they install a new ChessScreen only when the current screen
         // is not one.
         if(command == this.acceptDrawButton) {
            ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
            RequestSender.getInstance().sendDraw(true);
            getActiveContainer();
            getActiveContainer();
            return;
         }

         if(command == this.declineDrawButton) {
            RequestSender.getInstance().sendDraw(false);
            getActiveContainer();
            getActiveContainer();
            ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
            return;
         }

         // Toggles the local seat's ready flag through the server, so mySeat must already have
         // been set by setup. Becoming ready requires money of at least the stake and hides the
         // button for 50 update frames.
         if(command == this.readyButton) {
            boolean ready;
            if(ready = !((Seat)this.players.elementAt(this.mySeat)).ready) {
               if(GameMidlet.user.getMoney() < this.stake) {
                  GameMidlet.showWarning(PropertiesLoader.lookup("078"), false);
                  return;
               }

               this.readyCooldown = 50;
            }

            // The seat flag is not changed here; the new state comes back through setReady.
            GameMidlet.showLoading(true);
            GameMidlet.engine.setReady(ready);
            return;
         }

         // Start is refused silently unless every seat is taken and every other seat is ready. It
         // is refused with a warning when the stake exceeds the owner's money.
         if(command == this.startButton) {
            this.notifyEnabled = false;

            for(int i = 0; i < this.players.size(); ++i) {
               Seat seat;
               // Reads as (not the local user and not ready) or empty.
               if((seat = (Seat)this.players.elementAt(i)).id != GameMidlet.user.id && !seat.ready || seat.id == -1) {
                  return;
               }
            }

            if(this.stake > GameMidlet.user.getMoney()) {
               GameMidlet.showWarning(PropertiesLoader.lookup("080"), false);
               return;
            }

            GameMidlet.showLoading(true);
            // The board view appears only when this class's startGame runs with the first mover.
            GameMidlet.engine.startGame();
            return;
         }

         // Reached only when leftCommand holds a command not matched above; it opens the same menu
         // as menuButton.
         if(command == this.leftCommand) {
            this.updateMenuButtons();
            return;
         }

         // Options offers bet and invite. Each opens an input dialog whose confirm command is
         // betOkButton or inviteOkButton.
         if(command == this.optionsButton) {
            Vector items;
            (items = new Vector()).addElement(this.betButton);
            items.addElement(this.inviteButton);
            this.showMenu(items, 0);
            return;
         }

         if(command == this.leaveButton) {
            GameMidlet.showLoading(true);
            GameMidlet.engine.leaveRoom();
            if(BoardListScreen.selectedRoom != null) {
               GameMidlet.engine.openBoard(this.roomId);
               return;
            }

            MenuScreen.popScreen(null);
            return;
         }

         if(command == this.kickButton) {
            this.kickOthers();
            return;
         }

         if(command == this.inviteButton) {
            GameMidlet.showDialog(PropertiesLoader.lookup("027"), this.inviteOkButton, GameMidlet.backCommand, 3);
            return;
         }

         if(command == this.betButton) {
            GameMidlet.showDialog(PropertiesLoader.lookup("049"), this.betOkButton, GameMidlet.backCommand, 1);
            return;
         }

         // The amount comes from the dialog's text field. A negative number, or text that does not
         // parse, leaves the dialog open and does nothing. A valid amount above the user's money
         // closes the dialog and shows a warning instead of placing the bet.
         if(command == this.betOkButton) {
            MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;

            try {
               int amount;
               if((amount = Integer.parseInt(dialog.inputField.getText())) < 0) {
                  return;
               }

               ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
               if(amount <= GameMidlet.user.getMoney()) {
                  GameMidlet.engine.placeBet(amount);
                  return;
               }

               GameMidlet.showWarning((new StringBuffer()).append(PropertiesLoader.lookup("065")).append(GameMidlet.user.subtitle).toString(), true);
               return;
            } catch (Exception e) {
               return;
            }
         }

         // Sends the typed invite text and shows a confirmation; the dialog is not dismissed here.
         if(command == this.inviteOkButton) {
            MessageDialog dialog = (MessageDialog)MenuScreen.activeDialog;
            GameMidlet.engine.sendInvite(dialog.inputField.getText());
            GameMidlet.showWarning(PropertiesLoader.lookup("055"), true);
            return;
         }

         // After a kick, pops one screen when the screen returned by getActiveContainer is not
         // showing. It then either pops again when no room is selected or calls openBoard for
         // roomId.
         if(command == this.kickedOkButton) {
            if(!Display3.isShowing(getActiveContainer())) {
               MenuScreen.popScreen(null);
            }

            GameMidlet.showLoading(true);
            if(BoardListScreen.selectedRoom == null) {
               MenuScreen.popScreen(null);
               return;
            }

            GameMidlet.engine.openBoard(this.roomId);
            return;
         }

         super.handle(event);
      }

   }

   /**
    * Binds the screen to a table. players must be stored before setOwner runs, because setOwner
    * marks the owner's seat ready. mySeat becomes the first seat holding the local user; if no
    * seat holds the user, it keeps its earlier value.
    */
   public final void setup(byte roomId, byte tableId, int ownerId, int stake, Vector players) {
      this.roomId = roomId;
      this.tableId = tableId;
      this.stake = stake;
      this.players = players;
      this.setOwner(ownerId);

      for(int i = 0; i < players.size(); ++i) {
         if(((Seat)players.elementAt(i)).id == GameMidlet.user.id) {
            this.mySeat = i;
            return;
         }
      }

   }

   /**
    * Sends a kick for each seat whose id differs from the local user's.
    */
   private void kickOthers() {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         if((seat = (Seat)this.players.elementAt(i)).id != GameMidlet.user.id && seat != null) {
            GameMidlet.engine.kick(seat.id);
         }
      }

   }

   /**
    * Lobby layout: the local user's avatar, name, subtitle and level sit just above the bottom
    * bar, and the opponent's sit at the top. Narrow screens use the short level prefix.
    */
   private void drawPlayers() {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         // The avatar is looked up by icon and may be null; only the texts are drawn then.
         Image avatar = ImageAssets.getAvatarImage((seat = (Seat)this.players.elementAt(i)).icon);
         String note = seat.subtitle;
         if(GameMidlet.user.id == seat.id) {
            if(seat.id != -1) {
               if(avatar != null) {
                  Display3.graphics.drawImage(avatar, Display3.centerX, Display3.height - Layout.barHeight, 33);
               }

               Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
               ImageAssets.getAlertStyle().drawString(note, Display3.centerX + 20, Display3.height - Layout.barHeight - 40 + Fonts.defaultFont.getHeight() + 1, 20);
               StringBuffer level = new StringBuffer(Display3.width >= 240?PropertiesLoader.lookup("081"):"Lv:");
               Fonts.defaultFont.drawString(level.append(seat.stats.level).append("+").append(seat.stats.percent).append("%").toString(), Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
               if(seat.id == this.ownerId) {
                  // The owner mark takes precedence, so the ready mark is drawn only for a seat
                  // that is not the owner's.
                  Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX - 50, Display3.height - 45, 3);
               } else if(seat.ready) {
                  Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX - 50, Display3.height - 45, 3);
               }
            }
         } else if(seat.id != -1) {
            if(avatar != null) {
               Display3.graphics.drawImage(avatar, Display3.centerX, 1, 17);
            }

            Fonts.defaultFont.drawString(seat.name, Display3.centerX + 20, 1, 0);
            ImageAssets.getAlertStyle().drawString(note, Display3.centerX + 20, Fonts.defaultFont.getHeight() + 1, 20);
            StringBuffer level = new StringBuffer(Display3.width >= 240?PropertiesLoader.lookup("081"):"Lv:");
            Fonts.defaultFont.drawString(level.append(seat.stats.level).append("+").append(seat.stats.percent).append("%").toString(), Display3.centerX + 20, (Fonts.defaultFont.getHeight() << 1) + 2, 20);
            if(seat.id == this.ownerId) {
               Display3.graphics.drawImage(ImageAssets.ownerMarkImage, Display3.centerX - 50, 20, 3);
            } else if(seat.ready) {
               Display3.graphics.drawImage(ImageAssets.readyMarkImage, Display3.centerX - 50, 20, 3);
            }
         }
      }

   }

   /**
    * Marks every seat holding playerId as empty by setting its id to -1.
    */
   public final void clearSeat(int playerId) {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         if((seat = (Seat)this.players.elementAt(i)).id == playerId) {
            seat.id = -1;
         }
      }

   }

   /**
    * The owner counts as ready from the moment ownership is set.
    */
   public final void setOwner(int playerId) {
      this.ownerId = playerId;

      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         if((seat = (Seat)this.players.elementAt(i)).id == this.ownerId) {
            seat.ready = true;
         }
      }

   }

   /**
    * Updates every seat holding playerId. Becoming ready shows a bubble only while notifyEnabled
    * holds and then clears the flag, so several ready events within one window produce a single
    * bubble.
    */
   public final void setReady(int playerId, boolean ready) {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         if((seat = (Seat)this.players.elementAt(i)).id == playerId) {
            seat.ready = ready;
            if(seat.ready) {
               String text = (new StringBuffer()).append(seat.name).append(PropertiesLoader.lookup("082")).toString();
               if(this.waitStartTime == 0L) {
                  this.waitStartTime = System.currentTimeMillis();
               }

               if(this.notifyEnabled) {
                  Bubble bubble;
                  (bubble = new Bubble()).setText(text);
                  if(GameMidlet.user.id == playerId) {
                     bubble.layout(30, 0);
                  } else {
                     bubble.layout(30, 2);
                  }

                  this.notifyEnabled = false;
               }
            }
         }
      }

   }

   /**
    * A new stake clears every ready flag, including the owner's, so each player must ready again
    * under the new stake.
    */
   public final void setStake(int stake) {
      this.stake = stake;

      for(int i = 0; i < this.players.size(); ++i) {
         ((Seat)this.players.elementAt(i)).ready = false;
      }

   }

   /**
    * Clears every seat's ready flag without changing the stake.
    */
   public final void clearReady() {
      for(int i = 0; i < this.players.size(); ++i) {
         Seat seat;
         (seat = (Seat)this.players.elementAt(i)).ready = false;
      }

   }
}
