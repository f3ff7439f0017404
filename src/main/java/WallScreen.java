import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class WallScreen extends MenuScreen implements Handler {
  private WidgetGroup listContainer;
  private WidgetGroup headerContainer;
  private MessageBubble inputField;
  private MenuItem bottomBar;
  private MenuItem shareButton;
  private Vector entries = new Vector();
  private Vector subEntries = new Vector();
  private int threadId;
  public static int ownerId = -1;
  public static byte margin = 32;
  public static int selectedId = -1;
  public int pendingFriendId = -1;
  public boolean isFriendsOnly = false;
  public static short pageFlag = -1;
  private boolean hasMore = false;
  private int pageIndex = 0;
  Player selectedUser;
  private int pageDirection = 0;
  public static byte itemSpacing = 32;
  private Command2 commentCommand;
  private Command2 okCommand;
  private Command2 shareCommand;
  private Command2 likeCommand;
  private Command2 unlikeCommand;
  private Command2 clearStatusCommand;
  private Command2 clearCommentsCommand;
  private Command2 whoLikedCommand;
  private Command2 menuCommand;
  private Command2 addFriendCommand;
  private Command2 topWallCommand;
  private static byte maxCollapsedReplies = 3;
  private static byte maxExpandedItems = 7;

  public WallScreen() {
    super(true);
    rightCommand = GameMidlet.closeCommand;
    statusText = PropertiesLoader.lookup("T\u01b0\u1eddng");
    likeCommand = new Command2(11, PropertiesLoader.lookup("Th\u00edch"), this);
    unlikeCommand = new Command2(12, PropertiesLoader.lookup("K.Th\u00edch"), this);
    clearStatusCommand = new Command2(13, PropertiesLoader.lookup("X\u00f3a tr\u1ea1ng th\u00e1i"),
        this);
    clearCommentsCommand = new Command2(14, PropertiesLoader.lookup("X\u00f3a b\u00ecnh lu\u1eadn"),
        this);
    shareCommand = new Command2(16, PropertiesLoader.lookup("Chia s\u1ebb"), this);
    commentCommand = new Command2(17, PropertiesLoader.lookup("B\u00ecnh lu\u1eadn"), this);
    okCommand = new Command2(18, PropertiesLoader.lookup("OK"), this);
    whoLikedCommand = new Command2(19, PropertiesLoader.lookup("Ai \u0111\u00e3 th\u00edch"), this);
    topWallCommand = new Command2(21,
        PropertiesLoader.lookup("Th\u0103m t\u01b0\u1eddng b\u1ea1n"), this);
    menuCommand = new Command2(22, PropertiesLoader.lookup("Menu"), this);
    addFriendCommand = new Command2(20, "K\u1ebft b\u1ea1n", this);
    inputField = new MessageBubble(Layout.itemWidth);
    inputField.font = Fonts.defaultFont;
    inputField.focusedFont = Fonts.defaultFont;
    inputField.hint = PropertiesLoader.lookup("Tr\u1ea1ng th\u00e1i c\u1ee7a b\u1ea1n");
    inputField.middleCommand = shareCommand;
    inputField.rightCommand = GameMidlet.closeCommand;
    bottomBar = new TargetUpdater(this);
    bottomBar.margin = 0;
    bottomBar.handle(ImageAssets.placeholderImage);
    bottomBar.setBounds(0, Layout.itemWidth + Layout.inset,
        margin, itemSpacing);
    bottomBar.focusable = false;
    listContainer = new WhitePanel(this);
    listContainer.spacing = 0;
    listContainer.hasVerticalScroll = false;
    listContainer.margin = Layout.inset;
    shareButton = new MenuItem(PropertiesLoader.lookup("Chia s\u1ebb"));
    shareButton.middleCommand = shareCommand;
    this.buildHeader();
    this.rootContainer.addChild(listContainer, false);
    listContainer.spacing = 0;
    this.listContainer.setBounds(0,
        Layout.itemHeight, Display3.width, Display3.height - (Layout.itemHeight << 1));
    this.listContainer.setLayoutMode(1);
  }

  private void buildHeader() {
    this.headerContainer = new WidgetGroup();
    this.headerContainer.setLayoutMode(0);
    this.headerContainer.setBounds(0, 0, Display3.width, Layout.itemWidth << 1);
  }

  public final void updateItemCount(int slot, int score, int priority) {
    for (int i = 0; i < this.entries.size(); ++i) {
      Player post;
      if ((post = (Player) this.entries.elementAt(i)).slot == slot) {
        ((Player) this.entries.elementAt(i)).setScoreAndPriority(score, priority);
      }
    }
  }

  public final void showSubEntries(Vector subEntries, int slot, int level) {
    if (this.subEntries != subEntries) {
      this.subEntries = subEntries;
      WidgetGroup list;
      list = (WidgetGroup) this.listContainer.getChild(1);

      for (int i = 0; i < this.entries.size(); ++i) {
        Player post;
        if ((post = (Player) this.entries.elementAt(i)).slot == slot) {
          ((Player) this.entries.elementAt(i)).setLevel(level);
          ExpandablePanel row;
          (row = (ExpandablePanel) list.getChild(i)).list.removeAllChildren();
          Player reply;
          MenuItem replyItem;
          for (int j = 0; j < this.subEntries.size(); ++j) {
            reply = (Player) this.subEntries.elementAt(j);
            (
                    replyItem =
                        new MenuItem(reply.name + ": " + reply.subtitle + " - (" + reply.label
                            + ")")).font = Fonts.defaultFont;
            replyItem.selectedFont = Fonts.defaultFont;
            replyItem.middleCommand = this.menuCommand;
            replyItem.commandListener = new TabSelectAction(this, post, reply);
            replyItem.handle(Fonts.smallFont);
            replyItem.height = Layout.itemHeight;
            replyItem.focusable = true;
            row.addItem(replyItem);
          }

          MenuItem nextButton;
          MenuItem prevButton;
          (nextButton = new MenuItem(">")).width = (prevButton = new MenuItem("<")).width =
              ((row.width) >> 1) - 1;
          nextButton.alignment = Graphics.RIGHT | Graphics.TOP;
          nextButton.middleCommand = new Command2(32,
              PropertiesLoader.lookup("Ti\u1ebfp"), this);
          prevButton.middleCommand = new Command2(33,
              PropertiesLoader.lookup("L\u00f9i"), this);
          WidgetGroup pageBar;
          (pageBar = new WidgetGroup()).addChild(prevButton);
          pageBar.addChild(nextButton);
          pageBar.setLayoutMode(2);
          pageBar.columns = 2;
          // Paging buttons only when there may be more replies to page through
          if (this.subEntries.size() >= maxCollapsedReplies || post.channel > 0) {
            row.addItem(pageBar);
          }
          pageBar.height = nextButton.height;
          pageBar.width = row.width;
          row.setExpanded(false); // the comments' list shows under the post
          row.layout();
          list.layout();
          this.listContainer.layout();
          return;
        }
      }
    }
  }

  public final void showWall(Vector wallPosts, int wallId, String username, int hasMore) {
    if (wallPosts != null || this.pageDirection != 1) {
      WidgetGroup navigationBar;
      WallScreen post = this;
      // Commit the page change that was requested before this response arrived
      if (this.pageDirection == -1) {
        --post.pageIndex;
      } else if (this.pageDirection == 1) {
        ++post.pageIndex;
      }

      this.pageDirection = 0;
      if (hasMore == 1) {
        this.hasMore = true;
      }

      if (wallId != -1) {
        this.threadId = wallId;
      }

      if (username != null && !username.equals("")) {
        this.statusText =
            PropertiesLoader.lookup("T\u01b0\u1eddng c\u1ee7a ") + " " + username;
      }

      if (this.headerContainer == null) {
        this.buildHeader();
      }

      if (this.headerContainer.getChildCount() == 0) {
        this.headerContainer.addChild(this.inputField);
        this.headerContainer.addChild(this.bottomBar);
      }

      this.listContainer.removeAllChildren();
      this.listContainer.addChild(this.headerContainer);
      this.inputField.reset();
      this.bottomBar.setBounds(0, 0, margin, itemSpacing);
      this.inputField.setBounds(this.bottomBar.width + Layout.inset,
          0, this.listContainer.width - (this.listContainer.padding + this.listContainer.margin << 1)
              - 3 - margin, 40);
      this.bottomBar.padding = 1;
      if (wallPosts != null && !wallPosts.isEmpty()) {
        this.entries = wallPosts;
        (navigationBar =
                new WidgetGroup(0, this.headerContainer.height, Display3.width, this.listContainer.height
                    - this.headerContainer.height
                    - (this.listContainer.margin + this.listContainer.padding << 1))).spacing =
            0;
        navigationBar.setLayoutMode(1);
        navigationBar.hasVerticalScroll = true;

        for (int i = 0; i < this.entries.size(); ++i) {
          Player post2 = (Player) this.entries.elementAt(i);
          ExpandablePanel row;
          (row =
              new ExpandablePanel(post2, 0, 0, this.listContainer.width - (this.listContainer.margin << 1), 0, (byte) 1)).view.textFont =
              Fonts.boldFont;
          row.view.labelFont = Fonts.defaultFont;
          row.view.focusLabelFont = Fonts.defaultFont;
          row.view.rightFont = Fonts.boldFont;
          row.view.middleCommand = this.menuCommand;
          row.view.commandListener = new ItemSelectAction2(this, post2);
          navigationBar.addChild(row);
        }

        WidgetGroup replyBar = new WidgetGroup();
        MenuItem prevButton;
        (prevButton = new MenuItem()).middleCommand = new Command2(31, "L\u00f9i",
            this);
        prevButton.setText("<<<");
        replyBar.addChild(prevButton);
        TextLabel pageLabel;
        (pageLabel = new TextLabel("<" + (this.pageIndex + 1) + ">", (byte) 0)).setFocused(false);
        replyBar.addChild(pageLabel);
        pageLabel.alignment = Graphics.HCENTER | Graphics.TOP;
        MenuItem nextButton;
        (nextButton = new MenuItem()).middleCommand = new Command2(30, "Ti\u1ebfp", this);
        nextButton.setText(">>>");
        nextButton.alignment = Graphics.RIGHT | Graphics.TOP;
        replyBar.addChild(nextButton);
        replyBar.height = nextButton.height;
        replyBar.width = navigationBar.width;
        replyBar.columns = 0;
        replyBar.setLayoutMode(2);
        if (this.pageIndex > 0 || this.entries.size() >= maxExpandedItems) {
          navigationBar.addChild(replyBar);
        }

        int width = navigationBar.width / 3 - 1;
        pageLabel.width = width;
        prevButton.width = width;
        nextButton.width = width;
        this.listContainer.addChild(navigationBar);
        this.listContainer.setLayoutMode(1);
        navigationBar.spacing = 0;
      }
    }
  }

  public final void loadBackground() {
    WidgetGroup list;
    list = (WidgetGroup) this.listContainer.getChild(1);

    for (int i = 0; i < this.entries.size(); ++i) {
      Player post;
      if ((post = (Player) this.entries.elementAt(i)).slot == this.selectedUser.slot) {
        if (post.channel > 0) {
          --post.channel;
        } else {
          post.setLevel(0);
          ExpandablePanel row;
          (row = (ExpandablePanel) list.getChild(i)).list.removeAllChildren();
          row.setExpanded(true); // no comments left: the empty list goes
          row.layout();
          listContainer.layout();
        }

        return;
      }
    }
  }

  private void setItemPage(int slot, int pageIndex) {
    if (!this.entries.isEmpty()) {
      for (int i = 0; i < this.entries.size(); ++i) {
        Player item;
        if ((item = (Player) this.entries.elementAt(i)).slot == slot) {
          item.channel = pageIndex;
        }
      }
    }
  }

  private Player findItemById(int id) {
    if (!this.entries.isEmpty()) {
      for (int i = 0; i < this.entries.size(); ++i) {
        Player entry;
        if ((entry = (Player) this.entries.elementAt(i)).slot == id) {
          return entry;
        }
      }
    }

    return null;
  }

  public final void handle(Object param) {
    Command2 command = (Command2)((Object[]) param)[0];
    switch (command.type) {
      case 11: {
        GameMidlet.beginRequest();
        GameMidlet.engine.sendItemTransfer(this.threadId, selectedId);
        break;
      }

      case 12: {
        GameMidlet.beginRequest();
        GameMidlet.engine.sendItemSwap(this.threadId, selectedId);
        break;
      }

      case 13: {
        GameMidlet.beginRequest();
        GameMidlet.engine.sendItemRemove(selectedId);
        break;
      }

      case 14: {
        GameMidlet.beginRequest();
        GameMidlet.engine.sendItemGift(this.threadId, selectedUser.slot,
            ownerId);
        break;
      }

      case 16: {
        if (!"".equals(inputField.getText().trim())) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendItemName(this.threadId, inputField.getText()
              .trim(), this.hasMore);
          inputField.setText("");
          this.pageDirection = 0;
        }
        break;
      }

      case 17: {
        GameMidlet.showPrompt("B\u00ecnh lu\u1eadn", this.okCommand,
            GameMidlet.backCommand, 0);
        break;
      }

      case 18: {
        MessageDialog dialog;
        if (!"".equals((dialog = (MessageDialog) MenuScreen.activeDialog)
            .inputField.getText().trim())) {
          GameMidlet.engine.sendItemGrant(this.threadId, selectedId,
              dialog.inputField.getText().trim());
          dialog.close();
        }
        break;
      }

      case 19: {
        GameMidlet.beginRequest();
        GameMidlet.engine.sendClearBalance(selectedId);
        break;
      }

      case 20: {
        if (pendingFriendId != -1) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendSetTable(pendingFriendId);
          pendingFriendId = -1;
          return;
        }
        break;
      }

      case 21: {
        if (pendingFriendId != -1) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendMoneyIn(pendingFriendId, 0);
          pendingFriendId = -1;
          return;
        }
        break;
      }

      case 22: {
        Vector menuItems = new Vector();
        if (selectedId != -1) {
          Player item = findItemById(selectedId);
          menuItems.addElement(commentCommand);
          if (item != null) {
            if (item.priority == 0) {
              menuItems.addElement(likeCommand);
            } else {
              menuItems.addElement(unlikeCommand);
            }
          }
        }

        if (GameMidlet.roomInfo.id == this.threadId) {
          if (ownerId != -1) {
            menuItems.addElement(clearCommentsCommand);
          }

          if (selectedId != -1) {
            menuItems.addElement(clearStatusCommand);
          }
        }

        if (!isFriendsOnly) {
          if (pendingFriendId != GameMidlet.roomInfo.id && pendingFriendId != this.threadId) {
            menuItems.addElement(addFriendCommand);
          }
        } else if (pendingFriendId != GameMidlet.roomInfo.id
            && pendingFriendId != this.threadId) {
          menuItems.addElement(topWallCommand);
        }

        Player item2;
        if (selectedId != -1 && (item2 = findItemById(selectedId)) != null
            && item2.score > 0) {
          menuItems.addElement(whoLikedCommand);
        }

        menuItems.addElement(GameMidlet.closeCommand);
        this.showMenu(menuItems, 2);
        return;
      }

      case 30: {
        if (this.pageDirection != 1) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendMoneyIn(this.threadId, this.pageIndex + 1);
          this.pageDirection = 1;
        }
        break;
      }

      case 31: {
        if (this.pageDirection != -1) {
          if (this.pageIndex > 0) {
            GameMidlet.beginRequest();
            GameMidlet.engine.sendMoneyIn(this.threadId, this.pageIndex - 1);
            this.pageDirection = -1;
          }
        }
        break;
      }

      case 32: {
        if (this.selectedUser != null) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendMoneyOut(this.selectedUser.slot, this.selectedUser.channel + 1);
          this.setItemPage(this.selectedUser.slot, this.selectedUser.channel + 1);
        }
        break;
      }

      case 33:
        if (this.selectedUser != null && findItemById(selectedUser.slot).channel > 0) {
          GameMidlet.beginRequest();
          GameMidlet.engine.sendMoneyOut(this.selectedUser.slot, this.selectedUser.channel - 1);
          this.setItemPage(this.selectedUser.slot, this.selectedUser.channel - 1);
        }
        break;
    }
  }

  static MenuItem getBottomBar(WallScreen screen) {
    return screen.bottomBar;
  }
}
