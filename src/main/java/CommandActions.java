import java.util.Vector;

public final class CommandActions implements Handler {
  public static void loadCredentials() {
    try {
      if (GameMidlet.paused) {
        RecordStore2.writeText("user", Preferences.savedUser);
        RecordStore2.writeText("pass", Preferences.savedPass);
      } else {
        RecordStore2.deleteStore("user");
        RecordStore2.deleteStore("pass");
      }
    } catch (Exception e) {
    }

    GameMidlet.showStart();
  }

  public static void showThreadList(Vector threads) {
    GameMidlet.showThreadList(threads);
  }

  public static void showRoomList(Vector rooms) {
    GameMidlet.showRoomList(rooms);
  }

  public static void showListPage(int tag, Vector items) {
    GameMidlet.showList(items, tag, 0);
  }

  public static void showListPageBy(int tag, byte order, Vector items) {
    GameMidlet.showList(items, tag, order);
  }

  public static void showBoardList(Vector tables) {
    if (ListScreen.currentMode == 5) {
      GameMidlet.showList(tables, 0, 5);
    } else if (ListScreen.currentMode == 6) {
      GameMidlet.showList(tables, 0, 6);
    } else {
      GameMidlet.showList(tables, 0, 2);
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
      if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).hint)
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
    if ("LISTSCREEN".equals(((MenuScreen) Display3.getCurrent()).hint)) {
      ListScreen listScreen;
      if ((listScreen = (ListScreen) Display3.getCurrent()).currentMode == 2
          && !listScreen.selectMode) {
        uiHandled = listScreen.receiveMessage(message.index, message.title,
            message.subtitle);
      }
    }

    if (!uiHandled) {
      Panel.messages.insertElementAt(message, 0);
      if (!"MESSAGE".equals(((MenuScreen) Display3.getCurrent()).hint)) {
        setCurrentTitle(PropertiesLoader.lookup("223") + message.title);
        GameMidlet.setBadge(1);
      }
    }
  }

  public static void storeImage(int p, byte[] ibt) {
    ImageAssets.cacheImage(p, ibt);
  }

  public static void showSearchResults(Vector a) {
    GameMidlet.showSearchResults(a);
  }

  public static void setCurrentTitle(String title) {
    GameMidlet.selectedBoard = title;
    ((MenuScreen) Display3.getCurrent()).showProgress(title);
  }

  public final void confirmAction(String message, String url) {
    Dialog.show(message, new Command2(PropertiesLoader.lookup("098"),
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
        Dialog.show(PropertiesLoader.lookup("224"), null,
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
    GameMidlet.showList(list, 0, 3);
  }

  final void confirmJoin(byte idx1, byte idx2, byte idx3, String host,
      String message) {
    String h;
    h = ((MenuScreen) Display3.getCurrent()).hint;
    if (!connecting && ("BOARDLIST".equals(h) || "ROOMLIST".equals(h))) {
      Dialog.show(message, new Command2(PropertiesLoader.lookup("035"),
          new JoinAction(this, idx1, idx2, idx3, host)), null,
          new Command2(PropertiesLoader.lookup("020"), new CancelAction(
              this)));
    }
  }

  static void showPendingList(Vector list) {
    GameMidlet.showList(list);
  }

  public static void setCurrentScreen(RoomData roomData) {
    GameMidlet.roomInfo.details = roomData;
    GameMidlet.showRoomData(roomData);
  }

  static void refreshCurrentScreen(Vector list) {
    if (GameMidlet.roomInfo.details != null) {
      GameMidlet.showRoomData(GameMidlet.roomInfo.details);
    }

  }

  static void setHistory(Vector a) {
    CodeName.registry = a;
    if (Display3.getCurrent() instanceof HistoryScreen) {
      ((HistoryScreen) Display3.getCurrent()).refresh();
    }
  }

  public final void handle(Object param) {
  }

  public static void showStatus(int value) {
    GameMidlet.showStatus(value);
  }

  public static void updateMenuItems(Vector a) {
    if (Display3.current instanceof KaraokeScreen) {
      ((KaraokeScreen) Display3.getCurrent()).showResults(a);
    }

  }

  public static void showFolder(Vector matches) {
    GameMidlet.showFolder(matches);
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
      if (i >= AvatarList.items.size()) {
        price = 0;
        break;
      }
      AvatarItem entry;
      if ((entry = (AvatarItem) AvatarList.items.elementAt(i)).id != id) {
        i++;
        continue;
      }
      AvatarList.items.removeElement(entry);
      if (AvatarList.items.isEmpty()) {
        AvatarList.items = null;
      }
      price = entry.price;
      break;
    }
    room.addTime(-price);
  }

  public static void showResults(Vector rows) {
    GameMidlet.showResults(rows);
  }

  public static void reportError(String title, String message, int time) {
    GameMidlet.roomInfo.addTime(-time);
    GameMidlet.showPrompt(title, message);
  }

  public static void showFilteredList(Vector items, int type, String query,
      int maxResults) {
    GameMidlet.showList(items, type, query, maxResults);
  }

  public static void applyOption(int a, int b, int c) {
    GameMidlet.applyOption(a, b, c);
  }

  static boolean markConnected(boolean flag) {
    connecting = true;
    return true;
  }

  private static boolean connecting = false;
}
