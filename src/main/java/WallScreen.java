/*
 * Shows a user's wall: a header with a status input and avatar above a scrolling list of posts,
 * each able to expand into a page of comments. User commands go through handle, which sends
 * requests to the game engine; the answers come back through showWall, showComments,
 * showNoComments and updateLikes, which rebuild the widgets. The index of each post in posts
 * matches the index of its row in the post list, which is child 1 of listContainer after the
 * header. Page moves are requested first and committed only when the response arrives, tracked by
 * pageDirection.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class WallScreen extends MenuScreen implements Handler {
  private WidgetGroup listContainer;
  private WidgetGroup headerContainer;
  private MessageBubble statusInput;
  private MenuItem avatarItem;
  private MenuItem shareButton;
  /**
   * Posts of the page on screen, in the same order as the rows of the post list.
   */
  private Vector posts = new Vector();
  /**
   * Comments last shown; showComments compares by reference and skips a list it already holds.
   */
  private Vector comments = new Vector();
  /**
   * Owner id of the wall on screen; delete options appear only when it equals the current user's
   * id.
   */
  private int wallId;
  /**
   * These selections use -1 for none, and the menu command checks them before offering post or
   * comment actions.
   */
  public static int selectedCommentId = -1;
  public static byte avatarWidth = 32;
  public static int selectedPostId = -1;
  /**
   * Author picked in the list; reset to -1 after adding that author as a friend or visiting their
   * wall.
   */
  public int selectedUserId = -1;
  public boolean selectedUserIsFriend = false;
  public static short ownerAvatar = -1;
  /**
   * Becomes true once a wall response passes 1 for more pages; it is sent with each new post.
   */
  private boolean hasMore = false;
  /**
   * Zero-based page of posts; the page label shows it plus one.
   */
  private int pageIndex = 0;
  Player selectedPost;
  /**
   * Pending page move: 1 for next, -1 for previous, 0 for none; showWall applies it to pageIndex.
   */
  private int pageDirection = 0;
  public static byte avatarHeight = 32;
  private Command2 commentCommand;
  private Command2 sendCommentCommand;
  private Command2 shareCommand;
  private Command2 likeCommand;
  private Command2 unlikeCommand;
  private Command2 deletePostCommand;
  private Command2 deleteCommentCommand;
  private Command2 whoLikedCommand;
  private Command2 menuCommand;
  private Command2 addFriendCommand;
  private Command2 visitWallCommand;
  /**
   * Reply count at which a post's comment list gets its paging bar.
   */
  private static byte maxCollapsedReplies = 3;
  /**
   * Post count at which the wall gets its page bar.
   */
  private static byte maxExpandedItems = 7;

  /**
   * Creates the commands with the type codes handle switches on, and the status input whose centre
   * command shares its text. The list container starts one item height from the top and is two
   * item heights shorter than the screen, e.g. y 20 and height 280 on a 320-pixel screen with
   * 20-pixel items.
   */
  public WallScreen() {
    super(true);
    rightCommand = GameMidlet.backCommand;
    statusText = PropertiesLoader.lookup("T\u01b0\u1eddng");
    likeCommand = new Command2(11, PropertiesLoader.lookup("Th\u00edch"), this);
    unlikeCommand = new Command2(12, PropertiesLoader.lookup("K.Th\u00edch"), this);
    deletePostCommand = new Command2(13, PropertiesLoader.lookup("X\u00f3a tr\u1ea1ng th\u00e1i"),
        this);
    deleteCommentCommand = new Command2(14, PropertiesLoader.lookup("X\u00f3a b\u00ecnh lu\u1eadn"),
        this);
    shareCommand = new Command2(16, PropertiesLoader.lookup("Chia s\u1ebb"), this);
    commentCommand = new Command2(17, PropertiesLoader.lookup("B\u00ecnh lu\u1eadn"), this);
    sendCommentCommand = new Command2(18, PropertiesLoader.lookup("OK"), this);
    whoLikedCommand = new Command2(19, PropertiesLoader.lookup("Ai \u0111\u00e3 th\u00edch"), this);
    visitWallCommand = new Command2(21,
        PropertiesLoader.lookup("Th\u0103m t\u01b0\u1eddng b\u1ea1n"), this);
    menuCommand = new Command2(22, PropertiesLoader.lookup("Menu"), this);
    addFriendCommand = new Command2(20, "K\u1ebft b\u1ea1n", this);
    statusInput = new MessageBubble(Layout.itemWidth);
    statusInput.font = Fonts.defaultFont;
    statusInput.focusedFont = Fonts.defaultFont;
    statusInput.hint = PropertiesLoader.lookup("Tr\u1ea1ng th\u00e1i c\u1ee7a b\u1ea1n");
    statusInput.middleCommand = shareCommand;
    statusInput.rightCommand = GameMidlet.backCommand;
    avatarItem = new TargetUpdater(this);
    avatarItem.margin = 0;
    avatarItem.handle(ImageAssets.placeholderImage);
    avatarItem.setBounds(0, Layout.itemWidth + Layout.inset,
        avatarWidth, avatarHeight);
    avatarItem.focusable = false;
    listContainer = new WhitePanel(this);
    listContainer.spacing = 0;
    listContainer.hasVerticalScroll = false;
    listContainer.margin = Layout.inset;
    shareButton = new MenuItem(PropertiesLoader.lookup("Chia s\u1ebb"));
    shareButton.middleCommand = shareCommand;
    // The header exists before the list is added, so showWall can fill it.
    this.buildHeader();
    this.rootContainer.addChild(listContainer, false);
    listContainer.spacing = 0;
    this.listContainer.setBounds(0,
        Layout.itemHeight, Display3.width, Display3.height - (Layout.itemHeight << 1));
    this.listContainer.setLayoutMode(1);
  }

  /**
   * The header spans the screen width and twice the item width in height; showWall rebuilds it if
   * it is ever null.
   */
  private void buildHeader() {
    this.headerContainer = new WidgetGroup();
    this.headerContainer.setLayoutMode(0);
    this.headerContainer.setBounds(0, 0, Display3.width, Layout.itemWidth << 1);
  }

  /**
   * Updates every post with this id, not only the first.
   */
  public final void updateLikes(int postId, int likes, int liked) {
    for (int i = 0; i < this.posts.size(); ++i) {
      Player post;
      if ((post = (Player) this.posts.elementAt(i)).postId == postId) {
        post.setLikes(likes, liked);
      }
    }
  }

  /**
   * Rebuilds the comment rows of the matching post from the new list. It takes the post list as
   * child 1 of listContainer, so showWall must have built it; row i belongs to post i. Each
   * comment row opens the menu command, with a TabSelectAction linking it to its post and comment.
   */
  public final void showComments(Vector comments, int postId, int commentCount) {
    if (this.comments != comments) {
      this.comments = comments;
      WidgetGroup list;
      list = (WidgetGroup) this.listContainer.getChild(1);

      for (int i = 0; i < this.posts.size(); ++i) {
        Player post;
        if ((post = (Player) this.posts.elementAt(i)).postId == postId) {
          post.setCommentCount(commentCount);
          ExpandablePanel row;
          (row = (ExpandablePanel) list.getChild(i)).list.removeAllChildren();
          Player comment;
          MenuItem commentItem;
          for (int j = 0; j < this.comments.size(); ++j) {
            comment = (Player) this.comments.elementAt(j);
            (
                    commentItem =
                        new MenuItem(comment.name + ": " + comment.text + " - (" + comment.time
                            + ")")).font = Fonts.defaultFont;
            commentItem.selectedFont = Fonts.defaultFont;
            commentItem.middleCommand = this.menuCommand;
            commentItem.commandListener = new TabSelectAction(this, post, comment);
            commentItem.handle(Fonts.smallFont);
            commentItem.height = Layout.itemHeight;
            commentItem.focusable = true;
            row.addItem(commentItem);
          }

          MenuItem nextButton;
          MenuItem prevButton;
          (nextButton = new MenuItem(">")).width = (prevButton = new MenuItem("<")).width =
              ((row.width) >> 1) - 1;
          nextButton.alignment = Graphics.RIGHT | Graphics.TOP;
          // Types 32 and 33 page this post's comments forward and back in handle.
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
          if (this.comments.size() >= maxCollapsedReplies || post.commentPage > 0) {
            row.addItem(pageBar);
          }
          pageBar.height = nextButton.height;
          pageBar.width = row.width;
          row.setExpanded(false); // the comments' list shows under the post
          row.layout();
          list.layout();
          this.listContainer.layout();
          // Only the first matching post is rebuilt.
          return;
        }
      }
    }
  }

  /**
   * A null list answering a forward page request is ignored, so the old page stays. Otherwise the
   * pending move is committed: on page index 2 a back request sets pageDirection to -1, and its
   * response drops pageIndex to 1 and the label to <2>.
   */
  public final void showWall(Vector wallPosts, int wallId, String username, int hasMore) {
    if (wallPosts != null || this.pageDirection != 1) {
      WidgetGroup postList;
      // Commit the page change that was requested before this response arrived
      if (this.pageDirection == -1) {
        --this.pageIndex;
      } else if (this.pageDirection == 1) {
        ++this.pageIndex;
      }

      this.pageDirection = 0;
      if (hasMore == 1) {
        this.hasMore = true;
      }

      // A wall id of -1 keeps the current wall.
      if (wallId != -1) {
        this.wallId = wallId;
      }

      // A null or empty username keeps the old title.
      if (username != null && !username.equals("")) {
        this.statusText =
            PropertiesLoader.lookup("T\u01b0\u1eddng c\u1ee7a ") + " " + username;
      }

      if (this.headerContainer == null) {
        this.buildHeader();
      }

      // Header children are added once; later calls reuse them.
      if (this.headerContainer.getChildCount() == 0) {
        this.headerContainer.addChild(this.statusInput);
        this.headerContainer.addChild(this.avatarItem);
      }

      // The header is re-added first so the post list stays at child index 1.
      this.listContainer.removeAllChildren();
      this.listContainer.addChild(this.headerContainer);
      this.statusInput.reset();
      this.avatarItem.setBounds(0, 0, avatarWidth, avatarHeight);
      // The input sits right of the avatar, 40 high; its width is the list width less twice
      // padding plus margin, 3 pixels and the avatar width, e.g. 240 - 2*(2+4) - 3 - 32 = 193.
      this.statusInput.setBounds(this.avatarItem.width + Layout.inset,
          0, this.listContainer.width - (this.listContainer.padding + this.listContainer.margin << 1)
              - 3 - avatarWidth, 40);
      this.avatarItem.padding = 1;
      // A null or empty list leaves only the header on screen, and posts keeps the previous page.
      if (wallPosts != null && !wallPosts.isEmpty()) {
        this.posts = wallPosts;
        (postList =
                new WidgetGroup(0, this.headerContainer.height, Display3.width, this.listContainer.height
                    - this.headerContainer.height
                    - (this.listContainer.margin + this.listContainer.padding << 1))).spacing =
            0;
        postList.setLayoutMode(1);
        postList.hasVerticalScroll = true;

        for (int i = 0; i < this.posts.size(); ++i) {
          Player post = (Player) this.posts.elementAt(i);
          ExpandablePanel row;
          (row =
              new ExpandablePanel(post, 0, 0, this.listContainer.width - (this.listContainer.margin << 1), 0, (byte) 1)).view.textFont =
              Fonts.boldFont;
          row.view.labelFont = Fonts.defaultFont;
          row.view.focusLabelFont = Fonts.defaultFont;
          row.view.rightFont = Fonts.boldFont;
          row.view.middleCommand = this.menuCommand;
          // Selecting a post opens the menu command, with ItemSelectAction2 bound to that post.
          row.view.commandListener = new ItemSelectAction2(this, post);
          postList.addChild(row);
        }

        WidgetGroup pageBar = new WidgetGroup();
        MenuItem prevButton;
        (prevButton = new MenuItem()).middleCommand = new Command2(31, "L\u00f9i",
            this);
        prevButton.setText("<<<");
        pageBar.addChild(prevButton);
        TextLabel pageLabel;
        (pageLabel = new TextLabel("<" + (this.pageIndex + 1) + ">", (byte) 0)).setFocused(false);
        pageBar.addChild(pageLabel);
        pageLabel.alignment = Graphics.HCENTER | Graphics.TOP;
        MenuItem nextButton;
        (nextButton = new MenuItem()).middleCommand = new Command2(30, "Ti\u1ebfp", this);
        nextButton.setText(">>>");
        nextButton.alignment = Graphics.RIGHT | Graphics.TOP;
        pageBar.addChild(nextButton);
        pageBar.height = nextButton.height;
        pageBar.width = postList.width;
        pageBar.columns = 0;
        pageBar.setLayoutMode(2);
        // The page bar shows on any page after the first, or when the page holds at least
        // maxExpandedItems posts.
        if (this.pageIndex > 0 || this.posts.size() >= maxExpandedItems) {
          postList.addChild(pageBar);
        }

        // The three bar parts share the width, each a third less one pixel, e.g. 79 of 240.
        int width = postList.width / 3 - 1;
        pageLabel.width = width;
        prevButton.width = width;
        nextButton.width = width;
        this.listContainer.addChild(postList);
        this.listContainer.setLayoutMode(1);
        postList.spacing = 0;
      }
    }
  }

  /**
   * Answers an empty comment page for selectedPost, which must be set. A page above 0 means a
   * forward request found nothing, so commentPage steps back; on page 0 the count becomes 0 and
   * the row's comments are cleared.
   */
  public final void showNoComments() {
    WidgetGroup list;
    list = (WidgetGroup) this.listContainer.getChild(1);

    for (int i = 0; i < this.posts.size(); ++i) {
      Player post;
      if ((post = (Player) this.posts.elementAt(i)).postId == this.selectedPost.postId) {
        if (post.commentPage > 0) {
          --post.commentPage;
        } else {
          post.setCommentCount(0);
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

  /**
   * Sets the comment page on every post with this id.
   */
  private void setCommentPage(int postId, int page) {
    if (!this.posts.isEmpty()) {
      for (int i = 0; i < this.posts.size(); ++i) {
        Player post;
        if ((post = (Player) this.posts.elementAt(i)).postId == postId) {
          post.commentPage = page;
        }
      }
    }
  }

  /**
   * Returns the first post with this id on the current page, or null.
   */
  private Player findPost(int postId) {
    if (!this.posts.isEmpty()) {
      for (int i = 0; i < this.posts.size(); ++i) {
        Player post;
        if ((post = (Player) this.posts.elementAt(i)).postId == postId) {
          return post;
        }
      }
    }

    return null;
  }

  /**
   * The parameter is an array whose first element is the Command2 that fired; its type picks the
   * action, and requests that wait for the engine show loading first.
   */
  public final void handle(Object param) {
    Command2 command = (Command2)((Object[]) param)[0];
    switch (command.type) {
      case 11: {
        GameMidlet.showLoading();
        GameMidlet.engine.sendLike(this.wallId, selectedPostId);
        break;
      }

      case 12: {
        GameMidlet.showLoading();
        GameMidlet.engine.sendUnlike(this.wallId, selectedPostId);
        break;
      }

      case 13: {
        GameMidlet.showLoading();
        GameMidlet.engine.deletePost(selectedPostId);
        break;
      }

      case 14: {
        GameMidlet.showLoading();
        GameMidlet.engine.deleteComment(this.wallId, selectedPost.postId,
            selectedCommentId);
        break;
      }

      // Blank or whitespace-only text is not sent; otherwise the trimmed text is posted and the
      // input cleared.
      case 16: {
        if (!"".equals(statusInput.getText().trim())) {
          GameMidlet.showLoading();
          GameMidlet.engine.sendPost(this.wallId, statusInput.getText()
              .trim(), this.hasMore);
          statusInput.setText("");
          this.pageDirection = 0;
        }
        break;
      }

      // Opens a dialog whose OK command is type 18.
      case 17: {
        GameMidlet.showDialog("B\u00ecnh lu\u1eadn", this.sendCommentCommand,
            GameMidlet.backCommand, 0);
        break;
      }

      // Reads the dialog opened by type 17, so the active dialog must be a MessageDialog; blank
      // input leaves it open.
      case 18: {
        MessageDialog dialog;
        if (!"".equals((dialog = (MessageDialog) MenuScreen.activeDialog)
            .inputField.getText().trim())) {
          GameMidlet.engine.sendComment(this.wallId, selectedPostId,
              dialog.inputField.getText().trim());
          dialog.close();
        }
        break;
      }

      case 19: {
        GameMidlet.showLoading();
        GameMidlet.engine.requestLikes(selectedPostId);
        break;
      }

      // Both adding a friend and visiting a wall need a selected author and clear the selection
      // after sending.
      case 20: {
        if (selectedUserId != -1) {
          GameMidlet.showLoading();
          GameMidlet.engine.addFriend(selectedUserId);
          selectedUserId = -1;
          return;
        }
        break;
      }

      case 21: {
        if (selectedUserId != -1) {
          GameMidlet.showLoading();
          GameMidlet.engine.requestWall(selectedUserId, 0);
          selectedUserId = -1;
          return;
        }
        break;
      }

      // Builds the context menu: comment plus like or unlike for a selected post, delete entries
      // only on the user's own wall, add friend or visit wall for authors other than the user and
      // the wall owner, who-liked when the post has likes, and back last.
      case 22: {
        Vector menuItems = new Vector();
        if (selectedPostId != -1) {
          Player item = findPost(selectedPostId);
          menuItems.addElement(commentCommand);
          if (item != null) {
            if (item.liked == 0) {
              menuItems.addElement(likeCommand);
            } else {
              menuItems.addElement(unlikeCommand);
            }
          }
        }

        if (GameMidlet.user.id == this.wallId) {
          if (selectedCommentId != -1) {
            menuItems.addElement(deleteCommentCommand);
          }

          if (selectedPostId != -1) {
            menuItems.addElement(deletePostCommand);
          }
        }

        if (!selectedUserIsFriend) {
          if (selectedUserId != GameMidlet.user.id && selectedUserId != this.wallId) {
            menuItems.addElement(addFriendCommand);
          }
        } else if (selectedUserId != GameMidlet.user.id
            && selectedUserId != this.wallId) {
          menuItems.addElement(visitWallCommand);
        }

        Player item2;
        if (selectedPostId != -1 && (item2 = findPost(selectedPostId)) != null
            && item2.likes > 0) {
          menuItems.addElement(whoLikedCommand);
        }

        menuItems.addElement(GameMidlet.backCommand);
        this.showMenu(menuItems, 2);
        return;
      }

      // A pending forward request is not sent twice; pageIndex changes only when showWall gets the
      // answer.
      case 30: {
        if (this.pageDirection != 1) {
          GameMidlet.showLoading();
          GameMidlet.engine.requestWall(this.wallId, this.pageIndex + 1);
          this.pageDirection = 1;
        }
        break;
      }

      // Going back needs a page above 0 and no back request pending.
      case 31: {
        if (this.pageDirection != -1) {
          if (this.pageIndex > 0) {
            GameMidlet.showLoading();
            GameMidlet.engine.requestWall(this.wallId, this.pageIndex - 1);
            this.pageDirection = -1;
          }
        }
        break;
      }

      // The comment page is advanced before the answer arrives; showNoComments steps it back if
      // that page is empty.
      case 32: {
        if (this.selectedPost != null) {
          GameMidlet.showLoading();
          GameMidlet.engine.requestComments(this.selectedPost.postId, this.selectedPost.commentPage + 1);
          this.setCommentPage(this.selectedPost.postId, this.selectedPost.commentPage + 1);
        }
        break;
      }

      // Going back needs selectedPost to still be in posts with its comment page above 0.
      case 33:
        if (this.selectedPost != null && findPost(selectedPost.postId).commentPage > 0) {
          GameMidlet.showLoading();
          GameMidlet.engine.requestComments(this.selectedPost.postId, this.selectedPost.commentPage - 1);
          this.setCommentPage(this.selectedPost.postId, this.selectedPost.commentPage - 1);
        }
        break;
    }
  }

  /**
   * Gives other classes the avatar item of a given screen.
   */
  static MenuItem getAvatarItem(WallScreen screen) {
    return screen.avatarItem;
  }
}
