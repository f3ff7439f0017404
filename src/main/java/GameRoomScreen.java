import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameRoomScreen extends MenuScreen implements Handler {
  public boolean started;
  private int viewX;
  private int dragDx;
  private int dragDy;
  private int velX;
  private int velY;
  private int scrollX;
  private int maxScrollX;
  private Board board;
  public Vector players;
  private long turnDeadline;
  private long currentTime;
  private int turnTimeout;
  private int activeSlot;
  private int cooldown;
  public byte worldId;
  public byte levelId;
  private int arrowX;
  private int arrowY;
  private int arrowDx;
  private int arrowDy;
  private int marginX;
  private int marginY;
  private static Image[] tileImages = new Image[3];
  private int viewW;
  private int viewH;
  private int mySlot;
  private int blinkColor;
  private int imageSet;
  private boolean checked;
  private Command2 backButton;
  private Command2 exitButton;
  private Command2 mainMenu;
  private Command2 mapButton;
  private Command2 inviteButton;
  private Command2 startButton;
  private Command2 leaveButton;
  private int scrollMaxY;
  private int viewY;
  private int scrollY;
  private int playerLevel;
  private int ownerSlot;
  private byte levelChoice;
  private int mySeat;
  private Command2 ownerStartButton;
  private Command2 readyButton;
  private Command2 optionsButton;
  private Command2 aboutButton;
  private Command2 levelButton;
  private Command2 kickAllButton;
  private Command2 infoButton;
  private Command2 joinButton;
  private Command2 levelLowButton;
  private Command2 levelMidButton;
  private Command2 levelHighButton;
  private Command2 acceptInviteButton;
  private Command2 setLevelButton;
  private Command2 confirmTextButton;
  private int waitTimer;
  private boolean mapMode;
  private boolean dragging3;
  private int dragStartX;
  private int dragStartY;

  public static GameRoomScreen getActiveContainer() {
    if (GameMidlet.currentScreen instanceof GameRoomScreen) {
      return (GameRoomScreen) GameMidlet.currentScreen;
    }
    return (GameRoomScreen) (GameMidlet.currentScreen = new GameRoomScreen());
  }

  public GameRoomScreen() {
    super(true);
    this.mySeat = -1;
    this.levelChoice = 1;
    this.arrowDy = -1;
    this.arrowDx = -1;
    this.arrowY = -1;
    this.arrowX = -1;
    this.mySlot = -1;
    this.imageSet = 1;
    this.blinkColor = 65280;
    this.checked = false;
    this.mapMode = false;
    this.dragging3 = false;
    this.dragStartX = 0;
    this.dragStartY = 0;
    this.screenId = "164";
    ImageAssets.loadCoreImages();
    ImageAssets.loadBannerFrames();
    this.readyButton = new Command2(PropertiesLoader.lookup("016"), this);
    this.ownerStartButton = new Command2(PropertiesLoader.lookup("018"), this);
    this.optionsButton = new Command2(PropertiesLoader.lookup("106"), this);
    this.infoButton = new Command2(PropertiesLoader.lookup("021"), this);
    this.levelButton = new Command2(PropertiesLoader.lookup("022"), this);
    this.aboutButton = new Command2(PropertiesLoader.lookup("027"), this);
    this.kickAllButton = new Command2(PropertiesLoader.lookup("029"), this);
    this.setLevelButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.confirmTextButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.joinButton = new Command2(PropertiesLoader.lookup("028"), this);
    tileImages[0] = ImageAssets.bannerFrames[0];
    this.board = new Board();
    this.maxScrollX = 20 * Cell.size - Display3.width;
    if (this.maxScrollX < 0) this.maxScrollX = 0;
    this.scrollMaxY = 20 * Cell.size - (Display3.height - 80 - Layout.barHeight);
    if (this.scrollMaxY < 0) this.scrollMaxY = 0;
    int boardH = Display3.height - Layout.barHeight * 3;
    this.viewW = 20 * Cell.size > Display3.width ? Display3.width : 20 * Cell.size;
    this.viewH = 20 * Cell.size > boardH ? boardH : 20 * Cell.size;
    this.marginX = Display3.width - 20 * Cell.size >> 1;
    if (this.marginX < 0) this.marginX = 0;
    this.marginY = Display3.height - Layout.barHeight - 20 * Cell.size >> 1;
    if (this.marginY < 40) this.marginY = 40;
    this.exitButton = new Command2(PropertiesLoader.lookup("035"), this);
    this.backButton = new Command2(PropertiesLoader.lookup("038"), this);
    this.mapButton = new Command2(444, PropertiesLoader.lookup("041"), ImageAssets.bannerImage, this);
    this.mainMenu = new Command2(PropertiesLoader.lookup("298"), this);
    this.inviteButton = new Command2(PropertiesLoader.lookup("135"), this);
    this.startButton = new Command2(PropertiesLoader.lookup("171"), this);
    this.leaveButton = new Command2(PropertiesLoader.lookup("172"), this);
    initInput(true);
  }

  public final void endGame(String a) {
    this.leftCommand = null;
    this.middleCommand = this.exitButton;
    this.started = false;
    this.activeSlot = -1;
    this.turnTimeout = 0;
    if (a != null) {
      Bubble b;
      (b = new Bubble()).setText(a);
      b.layout(40, 2);
    }
  }

  public static void showNotice(String a) {
    GameMidlet.showMessage(a, false);
  }

  public final void beginMatch(int a, int b) {
    this.mapMode = true;
    Random random;
    (random = new Random()).setSeed(System.currentTimeMillis());
    this.imageSet = Math.abs((random.nextInt() + 1) % 2);
    this.imageSet = 1;
    tileImages[1] = Draw.scaleImage(ImageAssets.bannerFrames[this.imageSet], Cell.size - 4, Cell.size - 4);
    tileImages[2] = Draw.scaleImage(ImageAssets.bannerFrames[this.imageSet + 1], Cell.size - 4, Cell.size - 4);
    this.started = true;
    this.middleCommand = this.backButton;
    this.leftCommand = this.mainMenu;
    this.rightCommand = this.mapButton;
    this.arrowDy = -1;
    this.arrowDx = -1;
    this.arrowY = -1;
    this.arrowX = -1;
    this.activeSlot = a;
    this.mySlot = a;
    this.turnTimeout = b;
    this.board.reset();
    Cell cell = this.board.currentCell();
    this.viewX = cell.col * Cell.size - (this.viewW >> 1);
    this.viewY = cell.row * Cell.size - (this.viewH >> 1);
    this.clampView();
    for (int i = 0; i < 20; i++) {
      for (int i1 = 0; i1 < 20; i1++) {
        this.board.cellAt(i, i1).owner = -1;
        this.board.cellAt(i, i1).mark = 2;
      }
    }
    this.turnDeadline = System.currentTimeMillis() + b;
    Bubble.showMessage(PropertiesLoader.lookup("174"));
  }

  public final boolean handleKey(int a, int b) {
    super.handleKey(a, b);
    if (!this.mapMode) return false;
    if (this.popupMenu == null && MenuScreen.activeDialog == null) {
      int i = 1;
      if (a == 0 && b == -1) {
        Board b2 = this.board;
        Board self = b2;
        b2.cursorRow--;
        if (self.cursorRow < 0) self.cursorRow = 19;
      } else if (a == 0 && b == -2) {
        Board b2 = this.board;
        Board self = b2;
        b2.cursorRow++;
        if (self.cursorRow >= 20) self.cursorRow = 0;
      } else if (a == 0 && b == -3) {
        Board b2 = this.board;
        Board self = b2;
        b2.cursorCol--;
        if (self.cursorCol < 0) self.cursorCol = 19;
      } else if (a == 0 && b == -4) {
        Board b2 = this.board;
        Board self = b2;
        b2.cursorCol++;
        if (self.cursorCol >= 20) self.cursorCol = 0;
      } else i = 0;
      if (i != 0) {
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
    GameRoomScreen self = this;
    {
    boolean b = false;
    if (this.activeSlot == GameMidlet.roomInfo.id) {
      Cell b2;
      if ((b2 = self.board.currentCell()).owner == -1) {
        self.board.mark(b2.col, b2.row, GameMidlet.roomInfo.id);
        b = true;
      } else {
        Bubble b3;
        (b3 = new Bubble()).setText(PropertiesLoader.lookup("188"));
        b3.layout(30, 2);
      }
    }
    if (!b) {
      return;
    }}
    if (this.activeSlot == GameMidlet.roomInfo.id) {
      Cell b;
      (b = this.board.currentCell()).owner = this.activeSlot;
      this.activeSlot = -1;
      RequestSender.getInstance();
      byte b2 = (byte) b.col;
      byte b3 = (byte) b.row;
      Vector v;
      (v = new Vector()).addElement(new Byte(b2));
      v.addElement(new Byte(b3));
      ArgReader r = new ArgReader(v);
      Message j;
      (j = new Message()).put("ns", "v.c");
      j.put("a", new Integer(30));
      j.put("s", r);
      GameMidlet.engine.send(j);
    }
  }

  public final void update() {
    if (!this.mapMode) {
      super.update();
      if (this.waitTimer > 0) {
        --this.waitTimer;
      }
      if (this.ownerSlot == GameMidlet.roomInfo.id) {
        if (!this.ownerStartButton.label.equals(PropertiesLoader.lookup("018"))) this.ownerStartButton.label = PropertiesLoader.lookup("018");
        boolean ready = true;
        for (int i = 0; i < 2; i++) {
          Seat b2;
          if ((b2 = (Seat) this.players.elementAt(i)).id == -1) ready = false;
          else if (b2.id != GameMidlet.roomInfo.id && !b2.ready) ready = false;
        }
        if (ready) this.middleCommand = this.ownerStartButton;
        else this.middleCommand = null;
        this.rightCommand = this.optionsButton;
      } else {
        this.middleCommand = this.readyButton;
        for (int i = 0; i < 2; i++) {
          Seat b2;
          if ((b2 = (Seat) this.players.elementAt(i)).id == GameMidlet.roomInfo.id) {
            if (b2.ready) {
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
        this.middleCommand = this.exitButton;
        this.leftCommand = null;
      } else {
        this.leftCommand = this.mainMenu;
      }
      if (this.turnDeadline != 0L) {
        this.currentTime = System.currentTimeMillis();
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
      if (this.scrollX == this.viewX && this.scrollY == this.viewY) this.clampView();
    }
    for (int k = 0; k < Bubble.bubbles.size(); k++) ((Bubble) Bubble.bubbles.elementAt(k)).tick();
  }

  public final void setArrow(int a, byte b, byte b1, int c1) {
    Cell b2 = this.board.place(b, b1, a);
    this.turnDeadline = System.currentTimeMillis() + this.turnTimeout;
    this.activeSlot = c1;
    this.viewX = b2.col * Cell.size - (this.viewW >> 1);
    this.viewY = b2.row * Cell.size - (this.viewH >> 1);
    this.clampView();
    if (c1 != -1 && this.board.moveCount == 400) RequestSender.getInstance();
  }

  public final void setArrow(int a, byte b, byte b1, byte b2, byte b3, byte arrowDy, byte c) {
    Cell b4 = this.board.place(b, b1, a);
    this.viewX = b4.col * Cell.size - (Display3.width >> 1);
    this.viewY = b4.row * Cell.size - (Display3.height >> 1);
    this.clampView();
    this.arrowX = b2;
    this.arrowY = b3;
    this.arrowDx = arrowDy;
    this.arrowDy = c;
  }

  // Keeps the target view within the board's scroll range
  private void clampView() {
    if (this.viewY > this.scrollMaxY) this.viewY = this.scrollMaxY;
    else if (this.viewY < 0) this.viewY = 0;
    if (this.viewX > this.maxScrollX) this.viewX = this.maxScrollX;
    else if (this.viewX < 0) this.viewX = 0;
  }

  public final void onText(String a) {
    if (a.trim().equals("")) {
      return;
    }
    showMessageFor(GameMidlet.roomInfo.id, a);
    GameMidlet.engine.sendChat(a);
  }

  public static void showMessageFor(int a, String a1) {
    int b = GameMidlet.roomInfo.id == a ? 0 : 2;
    Bubble b2;
    (b2 = new Bubble()).setText(a1);
    b2.layout(40, b);
  }

  public final void pointerPressed(int x, int y) {
    if (!this.mapMode) {
      super.pointerPressed(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      GameRoomScreen self = this;
      int b = (x + self.scrollX - self.marginX) / Cell.size;
      int y2 = (y + self.scrollY - self.marginY) / Cell.size;
      if (b < 0) b = 0;
      if (b > 19) b = 19;
      if (y2 < 0) y2 = 0;
      if (y2 > 19) y2 = 19;
      self.board.setCursor(b, y2);
    } else {
      super.pointerPressed(x, y);
    }
  }

  public final void pointerReleased(int x, int y) {
    if (!this.mapMode) {
      super.pointerReleased(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      if (this.dragging3) {
        this.dragging3 = false;
        this.clampView();
      } else {
        placeMove();
      }
    } else {
      if (this.dragging3) this.clampView();
      this.dragging3 = false;
      super.pointerReleased(x, y);
    }
  }

  public final void pointerDragged(int x, int y) {
    if (!this.mapMode) {
      super.pointerDragged(x, y);
      return;
    }
    if (this.popupMenu == null && MenuScreen.activeDialog == null && y <= Display3.height - this.barImage.getHeight()) {
      if (!this.dragging3) {
        this.dragging3 = true;
        this.dragStartX = x;
        this.dragStartY = y;
      }
      this.viewX = this.scrollX += this.dragStartX - x;
      this.dragStartX = x;
      this.viewY = this.scrollY += this.dragStartY - y;
      this.dragStartY = y;
    } else {
      if (this.dragging3) this.clampView();
      super.pointerDragged(x, y);
    }
  }

  public final void paintContent() {
    if (Display3.width >= 240) Fonts.defaultFont.drawString(PropertiesLoader.lookup("076") + TextUtil.formatThousands((long) this.playerLevel) + " " + PropertiesLoader.lookup("036"), Layout.textX, Display3.height - (Layout.barHeight << 1), 20);
    else Fonts.defaultFont.drawString(PropertiesLoader.lookup("076") + TextUtil.formatThousands((long) this.playerLevel) + PropertiesLoader.lookup("071"), Layout.textX, Display3.height - (Layout.barHeight << 1), 20);
    if (!this.mapMode) {
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      Display3.graphics.translate(0, 0);
      this.drawLobby();
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      super.paintContent();
    } else {
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      Display3.graphics.setClip(0, 40, Display3.width, Display3.height - 80 - Layout.barHeight);
      Display3.graphics.translate(-this.scrollX, -this.scrollY);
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
      for (int i = 0; i < 20; i++) {
        for (int i1 = 0; i1 < 20; i1++) {
          if (this.board.cellAt(i, i1).owner != -1) Display3.graphics.drawImage(tileImages[this.board.cellAt(i, i1).mark + 1], i * Cell.size + Cell.size / 2, i1 * Cell.size + Cell.size / 2, 3);
        }
      }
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
      if (Display3.frameCount % 12 == 0) {
        if (this.blinkColor == 65280) this.blinkColor = 16777215;
        else this.blinkColor = 65280;
      }
      Display3.graphics.setColor(this.activeSlot == GameMidlet.roomInfo.id ? this.blinkColor : 11184810);
      Cell b = this.board.currentCell();
      Display3.graphics.drawRect(b.col * Cell.size - 1, b.row * Cell.size - 1, Cell.size, Cell.size);
      Display3.graphics.drawRect(b.col * Cell.size + 1, b.row * Cell.size + 1, Cell.size, Cell.size);
      Display3.graphics.translate(-Display3.graphics.getTranslateX(), -Display3.graphics.getTranslateY());
      Display3.graphics.setClip(0, 0, Display3.width, Display3.height);
      this.drawGameInfo();
      super.paintContent();
    }
    for (int k = 0; k < Bubble.bubbles.size(); k++) ((Bubble) Bubble.bubbles.elementAt(k)).draw();
  }

  private void drawLobby() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat b2;
      Image f = ImageAssets.getAvatarImage((b2 = (Seat) this.players.elementAt(i)).icon);
      if (GameMidlet.roomInfo.id == b2.id) {
        if (b2.id != -1) {
          if (f != null) Display3.graphics.drawImage(f, Display3.centerX, Display3.height - Layout.barHeight, 33);
          Fonts.defaultFont.drawString(b2.name, Display3.centerX + 20, Display3.height - Layout.barHeight - 40, 20);
          ImageAssets.getAlertStyle().drawString(b2.subtitle, Display3.centerX + 20, Display3.height - Layout.barHeight - 40 + Fonts.defaultFont.getHeight() + 1, 20);
          Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") + b2.stats.first + "+" + b2.stats.third + "%", Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
          if (b2.id == this.ownerSlot) Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, Display3.height - Layout.barHeight - 40 - 5, 3);
          else if (b2.ready) Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, Display3.height - Layout.barHeight - 40 - 5, 3);
        }
      } else if (b2.id != -1) {
        if (f != null) Display3.graphics.drawImage(f, Display3.centerX, 1, 17);
        Fonts.defaultFont.drawString(b2.name, Display3.centerX + 20, 1, 0);
        ImageAssets.getAlertStyle().drawString(b2.subtitle, Display3.centerX + 20, Fonts.defaultFont.getHeight() + 1, 20);
        Fonts.defaultFont.drawString((Display3.width >= 240 ? PropertiesLoader.lookup("081") : "Lv:") + b2.stats.first + "+" + b2.stats.third + "%", Display3.centerX + 20, (Fonts.defaultFont.getHeight() << 1) + 2, 20);
        if (b2.id == this.ownerSlot) Display3.graphics.drawImage(ImageAssets.menuIconImage, Display3.centerX, 45, 3);
        else if (b2.ready) Display3.graphics.drawImage(ImageAssets.menuHighlightImage, Display3.centerX, 45, 3);
      }
    }
  }

  private void drawGameInfo() {
    for (int i = 0; i < this.players.size(); i++) {
      Seat seat;
      Image f = ImageAssets.getAvatarImage((seat = (Seat) this.players.elementAt(i)).icon);
      String a2 = seat.name;
      String a3 = "";
      if (GameMidlet.roomInfo.id == seat.id) {
        if (seat.id != -1) {
          if (f != null) Display3.graphics.drawImage(f, Display3.centerX, Display3.height - Layout.barHeight, 33);
          if (seat.id == this.activeSlot && this.turnDeadline != 0L) {
            long g = (this.currentTime - this.turnDeadline) / 1000L;
            a3 = "(" + -g + ") ";
          }
          if (this.mySlot == seat.id) Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet], Display3.centerX + 20, Display3.height - Layout.barHeight - 20 - 10, 20);
          else Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet + 1], Display3.centerX + 20, Display3.height - Layout.barHeight - 20 - 10, 20);
          Fonts.defaultFont.drawString(a2 + " " + a3, Display3.centerX + 20, Display3.height - Layout.barHeight - Fonts.defaultFont.getHeight(), 20);
        }
      } else if (seat.id != -1) {
        if (f != null) Display3.graphics.drawImage(f, Display3.centerX, 0, 17);
        if (seat.id == this.activeSlot && this.turnDeadline != 0L) {
          long g = (this.currentTime - this.turnDeadline) / 1000L;
          a3 = "(" + -g + ") ";
        }
        if (this.mySlot == seat.id) Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet], Display3.centerX + 20, 13, 20);
        else Display3.graphics.drawImage(ImageAssets.bannerFrames[this.imageSet + 1], Display3.centerX + 20, 13, 20);
        Fonts.defaultFont.drawString(a2 + " " + a3, Display3.centerX + 20, -2, 20);
      }
    }
  }

  public final void onShow() {
    super.onShow();
    ImageAssets.loadBannerFrames();
  }

  public final void releaseImages() {
    ImageAssets.releaseBannerFrames();
  }

  public final void handle(Object payload) {
    Command2 cmd;
    if ((cmd = (Command2) ((Object[]) payload)[0]) == this.backButton) {
      placeMove();
      return;
    }
    if (cmd == this.mapButton) {
      int size = Cell.size;
      ScrollMenu menu;
      Command2 okCmd = GameMidlet.okCommand;
      GameRoomScreen self2 = this;
      (menu = new ScrollMenu(self2.rootContainer.x, Display3.height - 3 * Layout.barHeight, self2.rootContainer.width - 2 * self2.rootContainer.x, 35)).frame.value = size - 12;
      menu.leftCommand = GameMidlet.backCommand;
      menu.rightCommand = okCmd;
      menu.frame.listener = new ScrollListener(self2);
      menu.openDialog(null);
      return;
    }
    if (cmd == this.inviteButton) {
      Seat s;
      GameRoomScreen b2 = this;
      for (int i = 0; i < b2.players.size(); i++) if ((s = (Seat) b2.players.elementAt(i)) != null && s.id != GameMidlet.roomInfo.id && s.id != -1) {
        GameMidlet.beginRequest();
        GameMidlet.engine.requestPlayerInfo(s.id);
        PlayerSelection.selectedAvatar = s.icon;
      }
      return;
    }
    if (cmd == this.startButton) {
      RequestSender.getInstance().sendResign();
      return;
    }
    if (cmd == this.leaveButton) {
      this.endGame("");
      GameMidlet.setBusy(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedBoard != null) {
        GameMidlet.engine.openBoard(this.worldId);
        return;
      }
      MenuScreen.popScreen((MenuScreen) null);
      return;
    }
    if (cmd == this.readyButton) {
      GameRoomScreen b2 = this;
      boolean b;
      if (b = !((Seat) b2.players.elementAt(b2.mySeat)).ready) {
        if (GameMidlet.roomInfo.getTime() < b2.playerLevel) {
          GameMidlet.showMessage(PropertiesLoader.lookup("078"), false);
          return;
        }
        b2.waitTimer = 50;
      }
      GameMidlet.setBusy(true);
      GameMidlet.engine.setReady(b);
      return;
    }
    if (cmd == this.ownerStartButton) {
      GameRoomScreen b2 = this;
      Seat s;
      for (int i = 0; i < b2.players.size(); i++) {
        if (((s = (Seat) b2.players.elementAt(i)).id != GameMidlet.roomInfo.id && !s.ready) || s.id == -1) return;
      }
      if (b2.playerLevel > GameMidlet.roomInfo.getTime()) {
        GameMidlet.showMessage(PropertiesLoader.lookup("080"), false);
        return;
      }
      GameMidlet.setBusy(true);
      GameMidlet.engine.startGame();
      return;
    }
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
    if (cmd == this.mainMenu) {
      this.showTurnMenu();
      return;
    }
    if (cmd == this.leftCommand) {
      this.showTurnMenu();
      return;
    }
    if (cmd == this.joinButton) {
      GameRoomScreen b2 = this;
      GameMidlet.setBusy(true);
      GameMidlet.engine.leaveRoom();
      if (BoardListScreen.selectedBoard != null) {
        GameMidlet.engine.openBoard(b2.worldId);
        return;
      }
      MenuScreen.popScreen((MenuScreen) null);
    } else if (cmd == this.optionsButton) {
      Vector v;
      (v = new Vector()).addElement(this.infoButton);
      v.addElement(this.levelButton);
      v.addElement(this.aboutButton);
      this.showMenu(v, 0);
      return;
    } else if (cmd == this.infoButton) {
      GameMidlet.showInput(PropertiesLoader.lookup("049"), this.setLevelButton, GameMidlet.backCommand, 1);
      return;
    } else if (cmd == this.levelButton) {
      GameRoomScreen b2 = this;
      b2.levelLowButton = new Command2(PropertiesLoader.lookup("023"), b2);
      b2.levelMidButton = new Command2(PropertiesLoader.lookup("024"), b2);
      b2.levelHighButton = new Command2(PropertiesLoader.lookup("025"), b2);
      Vector v;
      (v = new Vector()).addElement(b2.levelLowButton);
      v.addElement(b2.levelMidButton);
      v.addElement(b2.levelHighButton);
      b2.showMenu(v, 0);
      return;
    } else if (cmd == this.aboutButton) {
      GameMidlet.showInput(PropertiesLoader.lookup("027"), this.confirmTextButton, GameMidlet.backCommand, 3);
      return;
    } else {
      if (cmd == this.kickAllButton) {
        this.removeAllPlayers();
        return;
      }
      if (cmd == this.setLevelButton) {
        MessageDialog diag = (MessageDialog) MenuScreen.activeDialog;
        try {
          int value;
          if ((value = Integer.parseInt(diag.inputField.getText())) < 0) return;
          if (value <= GameMidlet.roomInfo.getTime()) {
            GameMidlet.engine.placeBet(value);
            this.dismissActiveDialog();
            return;
          }
          GameMidlet.showMessage(PropertiesLoader.lookup("065") + GameMidlet.roomInfo.subtitle, true);
        } catch (Exception e) {
        }
      } else {
        if (cmd == this.confirmTextButton) {
          MessageDialog diag = (MessageDialog) MenuScreen.activeDialog;
          GameMidlet.engine.sendText(diag.inputField.getText());
          GameMidlet.showMessage(PropertiesLoader.lookup("055"), true);
          return;
        }
        if (cmd == this.acceptInviteButton) {
          if (!Display3.isShowing(getActiveContainer()) && !Display3.isShowing(getActiveContainer())) MenuScreen.popScreen((MenuScreen) null);
          GameMidlet.setBusy(true);
          if (BoardListScreen.selectedBoard == null) {
            MenuScreen.popScreen((MenuScreen) null);
            return;
          }
          GameMidlet.engine.openBoard(getActiveContainer().worldId);
          return;
        } else {
          if (cmd == this.exitButton) {
            this.mapMode = false;
            this.leftCommand = this.mainMenu;
            return;
          }
          super.handle(payload);
        }
      }
    }
  }

  private void showTurnMenu() {
    boolean room = true;
    for (int i = 0; i < players.size(); i++) {
      if (((Seat) players.elementAt(i)).id == -1) room = false;
    }
    Vector v = new Vector();
    if (!started && ownerSlot == GameMidlet.roomInfo.id) {
      v.addElement(optionsButton);
      if (room) v.addElement(kickAllButton);
      else v.addElement(GameMidlet.menuInvite);
    }
    if (started) {
      v.addElement(GameMidlet.menuSearch);
      v.addElement(startButton);
      v.addElement(inviteButton);
    } else if (room) {
      v.addElement(GameMidlet.menuSearch);
      v.addElement(inviteButton);
    }
    if (!started) v.addElement(joinButton);
    else v.addElement(leaveButton);
    showMenu(v, 0);
  }

  private void removeAllPlayers() {
    Seat s;
    for (int i = 0; i < this.players.size(); i++) if ((s = (Seat) this.players.elementAt(i)).id != GameMidlet.roomInfo.id && s != null) GameMidlet.engine.kick(s.id);
  }

  public final void setup(byte bw, byte bh, int ownerId, int minLevel, Vector list) {
    worldId = bw;
    levelId = bh;
    playerLevel = minLevel;
    players = list;
    setOwner(ownerId);
    for (int i = 0; i < list.size(); i++) {
      if (((Seat) list.elementAt(i)).id == GameMidlet.roomInfo.id) {
        mySeat = i;
        break;
      }
    }
    leftCommand = new Command2(PropertiesLoader.lookup("298"), this);
  }

  public final void setOwner(int id) {
    ownerSlot = id;
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      if ((player = (Seat) players.elementAt(i)).id == ownerSlot) player.ready = true;
    }
  }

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

  public final void removePlayer(int id) {
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      if ((player = (Seat) players.elementAt(i)).id == id) player.id = -1;
    }
  }

  public final void setMinLevel(int level) {
    playerLevel = level;
    for (int i = 0; i < players.size(); i++) ((Seat) players.elementAt(i)).ready = false;
  }

  public final void loadBackground() {
    for (int i = 0; i < players.size(); i++) {
      Seat player;
      (player = (Seat) players.elementAt(i)).ready = false;
    }
  }

  public static void showBubble(String a) {
    Bubble b;
    (b = new Bubble()).setText(a);
  }

  public final void showInvite(int a) {
    this.acceptInviteButton = new Command2(PropertiesLoader.lookup("035"), this);
    if (a == GameMidlet.roomInfo.id) Dialog.showMessage(PropertiesLoader.lookup("052"), null, this.acceptInviteButton, null);
  }

  public final void slideTo(int viewX, boolean direction) {
    super.slideTo(0, direction);
  }

  static void initView(GameRoomScreen v) {
    GameRoomScreen.tileImages[1] = Draw.scaleImage(ImageAssets.bannerFrames[v.imageSet], Cell.size - 4, Cell.size - 4);
    GameRoomScreen.tileImages[2] = Draw.scaleImage(ImageAssets.bannerFrames[v.imageSet + 1], Cell.size - 4, Cell.size - 4);
    v.maxScrollX = 20 * Cell.size - Display3.width;
    if (v.maxScrollX < 0) v.maxScrollX = 0;
    v.scrollMaxY = 20 * Cell.size - (Display3.height - 80 - Layout.barHeight);
    if (v.scrollMaxY < 0) v.scrollMaxY = 0;
    int h = Display3.height - Layout.barHeight * 3;
    v.viewW = 20 * Cell.size > Display3.width ? Display3.width : 20 * Cell.size;
    v.viewH = 20 * Cell.size > h ? h : 20 * Cell.size;
    v.marginX = Display3.width - 20 * Cell.size >> 1;
    if (v.marginX < 0) v.marginX = 0;
    v.marginY = Display3.height - Layout.barHeight - 20 * Cell.size >> 1;
    if (v.marginY < 40) v.marginY = 40;
    Cell c = v.board.currentCell();
    v.viewX = c.col * Cell.size - (v.viewW >> 1);
    v.viewY = c.row * Cell.size - (v.viewH >> 1);
    v.clampView();
  }

  static {
    GameRoomScreen.tileImages = new Image[3];
  }
}
