/*
 * Receives results from the game engine and turns them into screen changes, notices and stored
 * state. Most methods are static and read shared state on GameMidlet, ListScreen and Display3;
 * several cast the current display to MenuScreen and need it to be one. Dialogs built by the
 * instance methods hand this object to JoinAction, ExitAction, UrlOpener and LinkOpener. The
 * private flag ignoreInvites, set through setIgnoreInvites, decides whether join invitations reach
 * the user.
 */
import java.util.Vector;

public final class CommandActions implements Handler {
  /**
   * Saves the login under the store names "user" and "pass" when remembering is on, otherwise
   * deletes both; storage errors are swallowed, so the main menu opens either way.
   */
  public static void onLogin() {
    try {
      if (GameMidlet.rememberLogin) {
        RecordStore2.writeText("user", Preferences.username);
        RecordStore2.writeText("pass", Preferences.password);
      } else {
        RecordStore2.deleteStore("user");
        RecordStore2.deleteStore("pass");
      }
    } catch (Exception e) {
    }

    GameMidlet.showMainMenu();
  }

  public static void showOnlinePlayers(int page, Vector players) {
    GameMidlet.showListScreen(players, page, 0);
  }

  public static void showGamePlayers(int page, byte game, Vector players) {
    GameMidlet.showListScreenWithOption(players, page, game);
  }

  /**
   * Keeps list mode 5 or 6 if the list screen is already in one of them; any other mode falls back
   * to mode 2. The list always starts at page 0.
   */
  public static void showFriendList(Vector friends) {
    if (ListScreen.currentMode == 5) {
      GameMidlet.showListScreen(friends, 0, 5);
    } else if (ListScreen.currentMode == 6) {
      GameMidlet.showListScreen(friends, 0, 6);
    } else {
      GameMidlet.showListScreen(friends, 0, 2);
    }
  }

  /**
   * Compares each result's name exactly, case included, with ListScreen.friendName. The first
   * match sends a friend request and returns, while an empty or unmatched list ends in a notice.
   */
  public static void addFoundFriend(Vector found) {
    Seat player;
    if (found.size() > 0) {
      for (int i = 0; i < found.size(); ++i) {
        if ((player = (Seat) found.elementAt(i)).getName()
            .equals(ListScreen.friendName)) {
          GameMidlet.showLoading(true);
          GameMidlet.engine.addFriend(player.id);
          return;
        }
      }
    }

    GameMidlet.showNotice(PropertiesLoader.lookup("089"));
  }

  /**
   * Status 0 is success, 2 gets its own notice and every other value a shared one. After success
   * the first friend page is requested again only when a list screen in mode 2 or 5 is showing.
   */
  public static void handleAddFriendResult(byte status) {
    if (status == 0) {
      GameMidlet.showNotice(PropertiesLoader.lookup("090"), true);
      if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).screenId)
          && (ListScreen.currentMode == 2 || ListScreen.currentMode == 5)) {
        GameMidlet.engine.requestFriends(1);
      }
    } else if (status == 2) {
      GameMidlet.showNotice(PropertiesLoader.lookup("093"), true);
    } else {
      GameMidlet.showNotice(PropertiesLoader.lookup("094"), true);
    }
  }

  /**
   * On status 0 the first friend page is reloaded; any other status only shows a notice.
   */
  public static void handleRemoveFriendResult(byte status) {
    if (status == 0) {
      GameMidlet.showNotice(PropertiesLoader.lookup("095"), true);
      GameMidlet.engine.requestFriends(1);
    } else {
      GameMidlet.showNotice(PropertiesLoader.lookup("096"), true);
    }
  }

  /**
   * A list screen in mode 2 that is not in select mode gets the first chance to take the message.
   * If it declines or is not showing, the message goes to index 0 of Panel.messages, so the newest
   * comes first. The title and unread count change only when the message screen is not already
   * showing.
   */
  public final void addPendingMessage(MenuItem2 message) {
    boolean uiHandled = false;
    if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).screenId)) {
      ListScreen listScreen;
      if ((listScreen = (ListScreen) Display3.getCurrent()).currentMode == 2
          && !listScreen.selectMode) {
        uiHandled = listScreen.receiveMessage(message.senderId, message.sender,
            message.text);
      }
    }

    if (!uiHandled) {
      Panel.messages.insertElementAt(message, 0);
      if (!"MESSAGE".equals(((MenuScreen) Display3.getCurrent()).screenId)) {
        setCurrentTitle(PropertiesLoader.lookup("223") + message.sender);
        GameMidlet.incrementUnreadCount(1);
      }
    }
  }

  /**
   * Keeps the title on GameMidlet.statusText as well as showing it as the current screen's
   * progress text.
   */
  public static void setCurrentTitle(String title) {
    GameMidlet.statusText = title;
    ((MenuScreen) Display3.getCurrent()).showProgress(title);
  }

  public final void confirmOpenUrl(String message, String url) {
    Dialog.showMessage(message, new Command2(PropertiesLoader.lookup("098"),
        new UrlOpener(this, url)), null, GameMidlet.backCommand);
  }

  public final void setGameType(byte game, boolean isChallenge) {
    GameMidlet.gameType = game;
  }

  /**
   * The balance is set outright, not added to, before the notice shows.
   */
  public static void showTransferResult(long balance, String text) {
    GameMidlet.user.setMoney(balance);
    GameMidlet.showNotice(text, true);
  }

  /**
   * Type 1 shows a notice, 2 and 9 a warning, 3 and 10 a dialog whose command opens the message
   * through LinkOpener, and 6 a scrolling news text. Type 7 sets the news flag, true only for the
   * exact text "1". Other types do nothing.
   */
  public final void handleNotice(byte type, String message) {
    switch (type) {
      case 1:
        GameMidlet.showNotice(message);
        break;
      case 2:
      case 9:
        GameMidlet.showWarning(message);
        break;
      case 3:
      case 10:
        Dialog.showMessage(PropertiesLoader.lookup("224"), null,
            new Command2(PropertiesLoader.lookup("035"), new LinkOpener(
                this, message)), null);
        break;
      case 6:
        GameMidlet.showScrollText("NEWS", PropertiesLoader.lookup("162"),
            message, null);
        break;
      case 7:
        GameMidlet.hasNews = message != null && "1".equals(message);
    }
  }

  public static void showProfileSaved() {
    GameMidlet.showNotice(PropertiesLoader.lookup("150"), true);
  }

  static void showTopList(Vector players) {
    GameMidlet.showListScreen(players, 0, 3);
  }

  /**
   * The join dialog appears only while invites are not ignored and the board or room list is on
   * screen; otherwise the invite is dropped without feedback.
   */
  final void confirmJoin(byte game, byte room, byte table, String password,
      String message) {
    String hint;
    hint = ((MenuScreen) Display3.getCurrent()).screenId;
    if (!ignoreInvites && ("BOARDLIST".equals(hint) || "ROOMLIST".equals(hint))) {
      Dialog.showMessage(message, new Command2(PropertiesLoader.lookup("035"),
          new JoinAction(this, game, room, table, password)), null,
          new Command2(PropertiesLoader.lookup("020"), new ExitAction(
              this)));
    }
  }

  /**
   * Caches the profile on the user so refreshProfile can show it again.
   */
  public static void showProfile(RoomData profile) {
    GameMidlet.user.details = profile;
    GameMidlet.showProfile(profile);
  }

  /**
   * Redisplays the profile cached by showProfile; with none cached nothing happens.
   */
  static void refreshProfile(Vector list) {
    if (GameMidlet.user.details != null) {
      GameMidlet.showProfile(GameMidlet.user.details);
    }

  }

  /**
   * Replaces the shared province registry, then refreshes the province choice if a ProfileEditor
   * is on screen.
   */
  static void setProvinces(Vector provinces) {
    CodeName.registry = provinces;
    if (Display3.getCurrent() instanceof ProfileEditor) {
      ((ProfileEditor) Display3.getCurrent()).showProvinces();
    }
  }

  public final void handle(Object param) {
  }

  public static void showKaraokeResults(Vector songs) {
    if (Display3.current instanceof KaraokeScreen) {
      ((KaraokeScreen) Display3.getCurrent()).showResults(songs);
    }

  }

  /**
   * The notice and new icon are set before charging. With entries for icon 5 at 100 and icon 7 at
   * 50, applyAvatar(7) removes the second entry and subtracts 50; an icon without an entry costs
   * 0.
   */
  public static void applyAvatar(short icon) {
    GameMidlet.showNotice(PropertiesLoader.lookup("097"));
    GameMidlet.user.icon = icon;
    int i = 0;
    int price;
    // Take the chosen avatar off the pending list and charge its price
    while (true) {
      if (i >= AvatarShopScreen.purchases.size()) {
        price = 0;
        break;
      }
      SongItem entry;
      if ((entry = (SongItem) AvatarShopScreen.purchases.elementAt(i)).iconIndex != icon) {
        i++;
        continue;
      }
      AvatarShopScreen.purchases.removeElement(entry);
      // An emptied purchase list is replaced by null rather than kept empty.
      if (AvatarShopScreen.purchases.isEmpty()) {
        AvatarShopScreen.purchases = null;
      }
      price = entry.price;
      break;
    }
    GameMidlet.user.addMoney(-price);
  }

  /**
   * The price comes off the local balance before the detail text is shown.
   */
  public static void showPaidInfo(String title, String message, int price) {
    GameMidlet.user.addMoney(-price);
    GameMidlet.showDetail(title, message);
  }

  /**
   * Always returns true after storing the flag.
   */
  static boolean setIgnoreInvites(boolean flag) {
    ignoreInvites = flag;
    return true;
  }

  /**
   * While true, confirmJoin drops every invitation; it starts false.
   */
  private static boolean ignoreInvites = false;
}
