import java.util.Vector;

public final class CommandActions implements Handler {
  public static void loadCredentials() {
    try {
      if (GameMidlet.paused) {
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

  public static void showThreadList(Vector threads) {
    GameMidlet.showRoomList(threads);
  }

  public static void showRoomList(Vector rooms) {
    GameMidlet.showBoardList(rooms);
  }

  public static void showListPage(int tag, Vector items) {
    GameMidlet.showListScreen(items, tag, 0);
  }

  public static void showListPageBy(int tag, byte order, Vector items) {
    GameMidlet.showListScreenWithOption(items, tag, order);
  }

  public static void showBoardList(Vector tables) {
    if (ListScreen.currentMode == 5) {
      GameMidlet.showListScreen(tables, 0, 5);
    } else if (ListScreen.currentMode == 6) {
      GameMidlet.showListScreen(tables, 0, 6);
    } else {
      GameMidlet.showListScreen(tables, 0, 2);
    }
  }

  public static void selectOwnItem(Vector availableItems) {
    Seat item;
    if (availableItems.size() > 0) {
      for (int i = 0; i < availableItems.size(); ++i) {
        if ((item = (Seat) availableItems.elementAt(i)).getName()
            .equals(ListScreen.password)) {
          GameMidlet.setLoggedIn(true);
          GameMidlet.engine.sendSetTable(item.id);
          return;
        }
      }
    }

    GameMidlet.showMessage(PropertiesLoader.lookup("089"));
  }

  public static void handleLoadResult(byte status) {
    if (status == 0) {
      GameMidlet.showMessage(PropertiesLoader.lookup("090"), true);
      if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).screenId)
          && (ListScreen.currentMode == 2 || ListScreen.currentMode == 5)) {
        GameMidlet.engine.sendBuy(1);
      }
    } else if (status == 2) {
      GameMidlet.showMessage(PropertiesLoader.lookup("093"), true);
    } else {
      GameMidlet.showMessage(PropertiesLoader.lookup("094"), true);
    }
  }

  public static void handleSaveResult(byte h) {
    if (h == 0) {
      GameMidlet.showMessage(PropertiesLoader.lookup("095"), true);
      GameMidlet.engine.sendBuy(1);
    } else {
      GameMidlet.showMessage(PropertiesLoader.lookup("096"), true);
    }
  }

  public final void addPendingMessage(MenuItem2 message) {
    boolean uiHandled = false;
    if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).screenId)) {
      ListScreen listScreen;
      if ((listScreen = (ListScreen) Display3.getCurrent()).currentMode == 2
          && !listScreen.selectMode) {
        uiHandled = listScreen.receiveMessage(message.index, message.title,
            message.subtitle);
      }
    }

    if (!uiHandled) {
      Panel.messages.insertElementAt(message, 0);
      if (!"MESSAGE".equals(((MenuScreen) Display3.getCurrent()).screenId)) {
        setCurrentTitle(PropertiesLoader.lookup("223") + message.title);
        GameMidlet.incrementCounter(1);
      }
    }
  }

  public static void storeImage(int p, byte[] ibt) {
    ImageAssets.cacheImage(p, ibt);
  }

  public static void showSearchResults(Vector a) {
    GameMidlet.showScores(a);
  }

  public static void setCurrentTitle(String title) {
    GameMidlet.statusText = title;
    ((MenuScreen) Display3.getCurrent()).showProgress(title);
  }

  public final void confirmAction(String message, String url) {
    Dialog.showMessage(message, new Command2(PropertiesLoader.lookup("098"),
        new UrlOpener(this, url)), null, GameMidlet.backCommand);
  }

  public final void setDisplayMode(byte tab, boolean isChallenge) {
    GameMidlet.gameType = tab;
  }

  public static void openRecord(long time, String log) {
    GameMidlet.roomInfo.setTime(time);
    GameMidlet.showMessage(log, true);
  }

  public final void handleNotice(byte type, String message) {
    switch (type) {
      case 1:
        GameMidlet.showNotice(message);
        break;
      case 2:
      case 9:
        GameMidlet.showError(message);
        break;
      case 3:
      case 10:
        Dialog.showMessage(PropertiesLoader.lookup("224"), null,
            new Command2(PropertiesLoader.lookup("035"), new LinkOpener(
                this, message)), null);
        break;
      case 6:
        GameMidlet.openDialog("NEWS", PropertiesLoader.lookup("162"),
            message, null);
        break;
      case 7:
        GameMidlet.loading = message != null && "1".equals(message);
    }
  }

  public static void showWelcome() {
    GameMidlet.showMessage(PropertiesLoader.lookup("150"), true);
  }

  static void showChatList(Vector list) {
    GameMidlet.showListScreen(list, 0, 3);
  }

  final void confirmJoin(byte idx1, byte idx2, byte idx3, String host,
      String message) {
    String h;
    h = ((MenuScreen) Display3.getCurrent()).screenId;
    if (!connecting && ("BOARDLIST".equals(h) || "ROOMLIST".equals(h))) {
      Dialog.showMessage(message, new Command2(PropertiesLoader.lookup("035"),
          new JoinAction(this, idx1, idx2, idx3, host)), null,
          new Command2(PropertiesLoader.lookup("020"), new ExitAction(
              this)));
    }
  }

  static void showPendingList(Vector list) {
    GameMidlet.showRanking(list);
  }

  public static void setCurrentScreen(RoomData roomData) {
    GameMidlet.roomInfo.details = roomData;
    GameMidlet.showRoom(roomData);
  }

  static void refreshCurrentScreen(Vector list) {
    if (GameMidlet.roomInfo.details != null) {
      GameMidlet.showRoom(GameMidlet.roomInfo.details);
    }

  }

  static void setHistory(Vector a) {
    CodeName.registry = a;
    if (Display3.getCurrent() instanceof ProfileEditor) {
      ((ProfileEditor) Display3.getCurrent()).loadBackground();
    }
  }

  public final void handle(Object param) {
  }

  public static void showStatus(int value) {
    GameMidlet.showKaraoke(value);
  }

  public static void updateMenuItems(Vector a) {
    if (Display3.current instanceof KaraokeScreen) {
      ((KaraokeScreen) Display3.getCurrent()).showResults(a);
    }

  }

  public static void showFolder(Vector matches) {
    GameMidlet.showAvatarShop(matches);
  }

  public static void applyAvatar(short icon) {
    GameMidlet.showMessage(PropertiesLoader.lookup("097"));
    GameMidlet.roomInfo.icon = icon;
    Seat room = GameMidlet.roomInfo;
    short id = icon;
    int i = 0;
    int price;
    // Take the chosen avatar off the pending list and charge its price
    while (true) {
      if (i >= AvatarShopScreen.purchases.size()) {
        price = 0;
        break;
      }
      SongItem entry;
      if ((entry = (SongItem) AvatarShopScreen.purchases.elementAt(i)).iconIndex != id) {
        i++;
        continue;
      }
      AvatarShopScreen.purchases.removeElement(entry);
      if (AvatarShopScreen.purchases.isEmpty()) {
        AvatarShopScreen.purchases = null;
      }
      price = entry.price;
      break;
    }
    room.addTime(-price);
  }

  public static void showResults(Vector rows) {
    GameMidlet.showItemList(rows);
  }

  public static void reportError(String title, String message, int time) {
    GameMidlet.roomInfo.addTime(-time);
    GameMidlet.showDetail(title, message);
  }

  public static void showFilteredList(Vector items, int type, String query,
      int maxResults) {
    GameMidlet.showWallScreen(items, type, query, maxResults);
  }

  public static void applyOption(int a, int b, int c) {
    GameMidlet.updateWall(a, b, c);
  }

  static boolean markConnected(boolean flag) {
    connecting = flag;
    return true;
  }

  private static boolean connecting = false;
}
