import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet
  implements Handler, MessageHandler
{
  public static LobbyClient engine = null;

  public static MenuScreen currentScreen;

  public static Seat roomInfo;

  public static int counter = 0;

  public static String counterText = "0";

  // "remember me" of the login screen: the saved user and password are kept after login
  public static boolean paused;

  // news waiting: the news item of the main menu shows its emblem
  public static boolean loading;

  // the register hint is shown once on the first login screen
  public static boolean ready = true;

  public static boolean active;

  public static boolean initialized = false;

  private static String hotline;

  public static GameMidlet instance;

  private static Command2 panelCommand;

  private static Command2 infoCommand;

  private static Command2 inviteCommand;

  private static Command2 listCommand;

  private static Command2 playCommand;

  private static Command2 roomsCommand;

  private static Command2 leaveCommand;

  private static Command2 purchaseCommand;

  private static Command2 roomListCommand;

  private static Command2 karaokeCommand;

  private static Command2 wallCommand;

  private static Command2 tienLenCommand;

  private static Command2 phomCommand;

  private static Command2 xiZachCommand;

  private static Command2 caoCaiCommand;

  private static Command2 xepGachCommand;

  private static Command2 coTuongCommand;

  private static Command2 coVuaCommand;

  private static Command2 caroCommand;

  private static Command2 tienLenMbCommand;

  private static Command2 caoRuaCommand;

  private static Command2 game11Command;

  private static Command2 game12Command;

  public static Command2 cancelCommand;

  // the names other classes use for the cancel and back commands
  public static Command2 screenMode, menuHistory, closeCommand, exitCommand;

  public static Command2 okCommand;

  public static Command2 menuMessages;

  public static Command2 menuGuide;

  public static Command2 emptyCommand;

  public static Command2 menuHint;

  public static Command2 menuScore;

  public static Command2 menuBoards;

  public static Command2 backCommand;

  private static Command2 actionCommand;

  public static Command2 menuStatus;

  public static Command2 menuTimer;

  private static Command2 sendMessageCommand;

  private static Command2 refreshStatsCommand;

  public static Command2 menuRoomList;

  public static Command2 menuQuit;

  public static Command2 menuInvite;

  private static Command2 transferConfirmCommand;

  private static Command2 acceptInviteCommand;

  private static Command2 joinRoomCommand;

  private static Command2 guildCommand;

  public static ListType[] gameTypes;

  // id of the game chosen from the game list, -1 while none is chosen
  public static byte gameType = -1;

  public static Client[] menuListItems;

  public static Client[] gameItems;

  private static String gameName;

  public static String statusText;

  public static boolean enabled = false;

  public static int difficulty;

  private static byte tableType;

  private static byte tableMode;

  public static Command2 menuSearch;

  private static Command2 slot4Command;

  private static Command2 slot3Command;

  private static Command2 slot2Command;

  public static void pause()
  {
    Display3.instance.showCanvas();
  }

  public static void destroy()
  {
    Display3.running = false;
    if (engine != null)
      try
      {
        engine.disconnect();
      }
      catch (ProtocolException localException)
      {
        localException.printStackTrace();
      }
    if (Display3.instance != null)
      Display3.instance.midlet.notifyDestroyed();
    currentScreen = null;
    instance = null;
    roomInfo = null;

    Display3.instance = null;
  }

  public static void markBusy()
  {
    Display3.busy = true;
  }

  public static void showNotice(String paramString)
  {
    showNotice(paramString, false);
  }

  public static void showNotice(String paramString, boolean paramBoolean)
  {
    Dialog.showMessage(paramString, null, okCommand, null, paramBoolean);
  }

  public static void showLoading()
  {
    showLoading(true);
  }

  public static void showLoading(boolean paramBoolean)
  {
    new MessageDialog2(PropertiesLoader.lookup("005"), null, cancelCommand, null, 2).show(true);
  }

  public static void showWarning(String paramString, boolean paramBoolean)
  {
    Dialog.showConfirm(paramString, null, okCommand, null, true);
  }

  public static void showWarning(String paramString)
  {
    showWarning(paramString, true);
  }

  public static void showRanking(Vector paramVector)
  {
    RankingMenu localRankingMenu = new RankingMenu(paramVector);
    localRankingMenu.slideTo(1, true);
  }

  public static void showAvatarShop(Vector paramVector)
  {
    AvatarShopScreen localAvatarShop = new AvatarShopScreen();
    localAvatarShop.setItems(paramVector);
    localAvatarShop.slideTo(1, true);
  }

  public static void showItemList(Vector paramVector)
  {
    ItemInfoScreen localItemList = new ItemInfoScreen();
    localItemList.setItems(paramVector);
    localItemList.slideTo(1, true);
  }

  public static void showDetail(String paramString1, String paramString2)
  {
    showScrollText("DETAIL", paramString1, paramString2, null);
  }

  public GameMidlet()
  {
    (engine = new LobbyClient(new SocketTransport())).send(this);
    tienLenCommand = new Command2(1, PropertiesLoader.lookup("064"), this);
    phomCommand = new Command2(2, PropertiesLoader.lookup("064"), this);
    xiZachCommand = new Command2(3, PropertiesLoader.lookup("064"), this);
    caoCaiCommand = new Command2(4, PropertiesLoader.lookup("064"), this);
    xepGachCommand = new Command2(5, PropertiesLoader.lookup("064"), this);
    coTuongCommand = new Command2(6, PropertiesLoader.lookup("064"), this);
    coVuaCommand = new Command2(7, PropertiesLoader.lookup("064"), this);
    caroCommand = new Command2(8, PropertiesLoader.lookup("064"), this);
    tienLenMbCommand = new Command2(108, PropertiesLoader.lookup("064"), this);
    panelCommand = new Command2(10, PropertiesLoader.lookup("064"), this);
    infoCommand = new Command2(11, PropertiesLoader.lookup("064"), this);
    inviteCommand = new Command2(12, PropertiesLoader.lookup("064"), this);
    listCommand = new Command2(13, PropertiesLoader.lookup("064"), this);
    playCommand = new Command2(14, PropertiesLoader.lookup("064"), this);
    roomsCommand = new Command2(15, PropertiesLoader.lookup("064"), this);
    leaveCommand = new Command2(16, PropertiesLoader.lookup("064"), this);
    purchaseCommand = new Command2(17, PropertiesLoader.lookup("064"), this);
    roomListCommand = new Command2(18, PropertiesLoader.lookup("064"), this);

    okCommand = new Command2(30, PropertiesLoader.lookup("035"), this);
    Preferences.dialogCommand = okCommand;
    cancelCommand = new Command2(31, PropertiesLoader.lookup("127"), this);
    screenMode = cancelCommand;
    emptyCommand = new Command2(32, PropertiesLoader.lookup("192"), this);
    menuBoards = new Command2(33, PropertiesLoader.lookup("194"), this);
    backCommand = new Command2(34, PropertiesLoader.lookup("007"), this);
    menuHistory = closeCommand = exitCommand = backCommand;
    menuStatus = new Command2(35, PropertiesLoader.lookup("143"), this);
    actionCommand = new Command2(36, PropertiesLoader.lookup("159"), this);
    menuHint = new Command2(37, PropertiesLoader.lookup("193"), this);
    menuTimer = new Command2(38, PropertiesLoader.lookup("121"), this);
    transferConfirmCommand = new Command2(39, PropertiesLoader.lookup("035"), this);
    menuScore = new Command2(40, PropertiesLoader.lookup("155"), this);
    refreshStatsCommand = new Command2(41, PropertiesLoader.lookup("156"), this);
    menuRoomList = new Command2(42, PropertiesLoader.lookup("102"), this);
    menuQuit = new Command2(43, PropertiesLoader.lookup("010"), this);
    menuGuide = new Command2(44, PropertiesLoader.lookup("154"), this);
    menuMessages = new Command2(45, PropertiesLoader.lookup("158"), this);
    sendMessageCommand = new Command2(46, PropertiesLoader.lookup("035"), this);
    acceptInviteCommand = new Command2(47, PropertiesLoader.lookup("035"), this);
    caoRuaCommand = new Command2(48, PropertiesLoader.lookup("064"), this);
    game11Command = new Command2(49, PropertiesLoader.lookup("064"), this);
    game12Command = new Command2(50, PropertiesLoader.lookup("064"), this);
    joinRoomCommand = new Command2(65, "Vào phòng", this);
    menuSearch = new Command2(54, PropertiesLoader.lookup("026"), this);
    slot4Command = new Command2(51, PropertiesLoader.lookup("043"), this);
    slot3Command = new Command2(52, PropertiesLoader.lookup("044"), this);
    slot2Command = new Command2(53, PropertiesLoader.lookup("045"), this);
    menuInvite = new Command2(55, PropertiesLoader.lookup("011"), this);

    karaokeCommand = new Command2(68, PropertiesLoader.lookup("064"), this);
    wallCommand = new Command2(71, PropertiesLoader.lookup("064"), this);
    guildCommand = new Command2(74, PropertiesLoader.lookup("064"), this);

    initialized = true;
  }

  public static String getAppName()
  {
    return Display3.instance.midlet.getAppProperty("MIDlet-Name");
  }

  public static String getAppVersion()
  {
    return Display3.instance.midlet.getAppProperty("MIDlet-Version");
  }

  public static String getAppVendor()
  {
    return Display3.instance.midlet.getAppProperty("MIDlet-Vendor");
  }

  public static int getRef()
  {
    String str = Display3.instance.midlet.getAppProperty("ref");
    if (str != null)
      return Integer.parseInt(str);
    return 0;
  }

  public static void start()
  {
    Display3.instance.start();

    Preferences.title = new StringBuffer().append(getAppVersion()).append("Beta").toString();
    new AppRunner(new AppStarter()).start(0);
  }

  public static void init(MIDlet paramMIDlet) throws IOException
  {
    Display3.create(paramMIDlet);
    ImageAssets.loadLogo();
  }

  public static void setDefaultDifficulty()
  {
    difficulty = 4;
  }

  // shows the splash and loads the texts, fonts and images behind it
  public static void setup()
  {
    SplashScreen localSplashScreen = new SplashScreen();
    Display3.setCurrent(localSplashScreen);
    new StartupTask(localSplashScreen).run();
  }

  public static void initialize()
  {
    ImageAssets.loadCoreImages();
    reloadLabels();
    buildMenuLists();
  }

  public static void reloadLabels()
  {
    tienLenCommand.label = PropertiesLoader.lookup("064");
    phomCommand.label = PropertiesLoader.lookup("064");
    xiZachCommand.label = PropertiesLoader.lookup("064");
    caoCaiCommand.label = PropertiesLoader.lookup("064");
    xepGachCommand.label = PropertiesLoader.lookup("064");
    coTuongCommand.label = PropertiesLoader.lookup("064");
    coVuaCommand.label = PropertiesLoader.lookup("064");
    caroCommand.label = PropertiesLoader.lookup("064");
    tienLenMbCommand.label = PropertiesLoader.lookup("064");
    panelCommand.label = PropertiesLoader.lookup("064");
    infoCommand.label = PropertiesLoader.lookup("064");
    inviteCommand.label = PropertiesLoader.lookup("064");
    listCommand.label = PropertiesLoader.lookup("064");
    playCommand.label = PropertiesLoader.lookup("064");
    roomsCommand.label = PropertiesLoader.lookup("064");
    leaveCommand.label = PropertiesLoader.lookup("064");
    purchaseCommand.label = PropertiesLoader.lookup("064");
    roomListCommand.label = PropertiesLoader.lookup("064");

    okCommand.label = PropertiesLoader.lookup("035");
    cancelCommand.label = PropertiesLoader.lookup("127");
    emptyCommand.label = PropertiesLoader.lookup("192");
    menuBoards.label = PropertiesLoader.lookup("194");
    backCommand.label = PropertiesLoader.lookup("007");
    menuStatus.label = PropertiesLoader.lookup("143");
    actionCommand.label = PropertiesLoader.lookup("159");
    menuHint.label = PropertiesLoader.lookup("193");
    menuTimer.label = PropertiesLoader.lookup("121");
    transferConfirmCommand.label = PropertiesLoader.lookup("035");
    menuScore.label = PropertiesLoader.lookup("155");
    refreshStatsCommand.label = PropertiesLoader.lookup("156");
    menuRoomList.label = PropertiesLoader.lookup("102");
    menuQuit.label = PropertiesLoader.lookup("010");
    menuGuide.label = PropertiesLoader.lookup("154");
    menuMessages.label = PropertiesLoader.lookup("158");
    sendMessageCommand.label = PropertiesLoader.lookup("035");
    acceptInviteCommand.label = PropertiesLoader.lookup("035");
    caoRuaCommand.label = PropertiesLoader.lookup("064");
    game11Command.label = PropertiesLoader.lookup("064");
    game12Command.label = PropertiesLoader.lookup("064");
    menuSearch.label = PropertiesLoader.lookup("026");
    slot4Command.label = PropertiesLoader.lookup("043");
    slot3Command.label = PropertiesLoader.lookup("044");
    slot2Command.label = PropertiesLoader.lookup("045");
    menuInvite.label = PropertiesLoader.lookup("011");
    karaokeCommand.label = PropertiesLoader.lookup("064");
    wallCommand.label = PropertiesLoader.lookup("064");
    guildCommand.label = PropertiesLoader.lookup("064");
  }

  public static void buildMenuLists()
  {
    IndicatorItem localIconItem = new IndicatorItem(1, PropertiesLoader.lookup("105"), panelCommand);

    IconItem localBadgeItem = new IconItem(8, PropertiesLoader.lookup("162"), infoCommand);

    AvatarBanner localCounterItem = new AvatarBanner(0, PropertiesLoader.lookup("104"), inviteCommand);

    menuListItems = new Client[] { new Client(2, PropertiesLoader.lookup("125"), playCommand), new Client(5, PropertiesLoader.lookup("032"), listCommand), localIconItem, localCounterItem, new Client(3, PropertiesLoader.lookup("100"), leaveCommand), new Client(4, PropertiesLoader.lookup("015"), roomsCommand), new Client(7, PropertiesLoader.lookup("151"), roomListCommand), localBadgeItem, new Client(6, PropertiesLoader.lookup("101"), purchaseCommand), new Client(9, "Karaoke", karaokeCommand), new Client(10, "Tường", wallCommand), new Client(11, "Bang hội", guildCommand) };
  }

  public static MessageDialog showDialog(String paramString, Command2 paramCommand2, Command2 paramCommand21, int paramInt)
  {
    Object obj = paramCommand21 != null ? paramCommand21 : cancelCommand;

    MessageDialog localMessageDialog = new MessageDialog(paramString, paramCommand2, (Command2)obj, paramInt);

    localMessageDialog.show(true);
    return localMessageDialog;
  }

  public static void showPlayerSelection(int paramInt1, String paramString1, String paramString2, short paramShort, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9)
  {
    PlayerSelection localSelection = new PlayerSelection();
    localSelection.userId = paramInt1;
    localSelection.userName = paramString1;
    localSelection.fullName = paramString2;
    PlayerSelection.selectedAvatar = paramShort;
    localSelection.gender = paramString3;

    localSelection.birthday = paramString4;
    localSelection.address = paramString5;
    localSelection.phone = paramString6;
    localSelection.email = paramString7;
    localSelection.status = paramString9;
    localSelection.show(true);
  }

  public static void showScores(Vector paramVector)
  {
    ScoreScreen localScoreScreen = new ScoreScreen();
    localScoreScreen.setItems(paramVector);
    localScoreScreen.slideTo(1, true);
  }

  public static void showKaraoke(int paramInt)
  {
    KaraokeScreen.searchPrice = paramInt;
    if (!(Display3.current instanceof KaraokeScreen))
    {
      KaraokeScreen localKaraoke = new KaraokeScreen();
      localKaraoke.slideTo(1, true);
    }
  }

  public static void showRoom(RoomData paramRoomData)
  {
    ProfileEditor localRoomScreen;
    if ((Display3.current instanceof ProfileEditor))
    {
      localRoomScreen = (ProfileEditor)Display3.getCurrent();
      localRoomScreen.dismissActiveDialog();
    }
    else
    {
      MenuScreen.history.push(Display3.getCurrent());

      localRoomScreen = new ProfileEditor();
      localRoomScreen.setItems(gameTypes);
      localRoomScreen.slide(1);
    }
    if (paramRoomData != null)
    {
      localRoomScreen.setProfile(paramRoomData);
    }
  }

  private void selectGame(byte paramByte)
  {
    gameType = paramByte;
    Vector localVector = new Vector();
    localVector.addElement(joinRoomCommand);
    localVector.addElement(new Command2(67, PropertiesLoader.lookup("009"), this));
    localVector.addElement(menuQuit);
    localVector.addElement(new Command2(66, "Hướng dẫn", this));
    ((MenuScreen)Display3.getCurrent()).showMenu(localVector, 0);
  }

  public static void showListPopup(Vector paramVector)
  {
    new MoveListPanel(paramVector).openDialog(null);
  }

  public final void handle(Object paramObject)
  {
    if ((paramObject instanceof Command))
    {
      Display3.instance.showCanvas();
      return;
    }
    Command2 localCommand2 = (Command2)((Object[])paramObject)[0];
    MessageDialog localMessageDialog = null;
    switch (localCommand2.type)
    {
    case -1:
      Display3.busy = false;
      Display3.instance.showCanvas();
      break;
    case 1:
      selectGame((byte)1);
      break;
    case 2:
      selectGame((byte)3);
      break;
    case 3:
      selectGame((byte)6);
      break;
    case 4:
      selectGame((byte)4);
      break;
    case 5:
      selectGame((byte)9);
      break;
    case 6:
      selectGame((byte)7);
      break;
    case 7:
      selectGame((byte)8);
      break;
    case 8:
      selectGame((byte)10);
      break;
    case 10:
      if (!"105".equals(((MenuScreen)Display3.getCurrent()).screenId))
      {
        Panel localPanel = new Panel();
        localPanel.slideTo(1, true);
      }
      break;
    case 11:
      showLoading(true);
      engine.sendRequestInfo(6);
      break;
    case 12:
      acceptInvite();
      break;
    case 65:
      showLoading(true);
      engine.sendSessionClose((int)gameType);
      break;
    case 13:
      ListScreen.fromStats = false;
      showLoading(true);
      ListScreen.currentMode = 2;
      engine.sendBuy(1);
      break;
    case 14:
      Vector localVector = new Vector();
      localVector.addElement(new Byte((byte)1));
      localVector.addElement(new Byte((byte)2));
      localVector.addElement(new Byte((byte)3));
      localVector.addElement(new Byte((byte)4));
      localVector.addElement(new Byte((byte)5));
      localVector.addElement(new Byte((byte)6));
      localVector.addElement(new Byte((byte)7));
      localVector.addElement(new Byte((byte)8));
      localVector.addElement(new Byte((byte)10));
      localVector.addElement(new Byte((byte)9));
      buildGameItems(localVector);

      Client.iconImage = ImageAssets.buttonImage;
      Navigator localNavigator = new Navigator();
      localNavigator.slideTo(0, true);
      break;
    case 15:
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      listRooms();
      break;
    case 16:
      showLoading(true);
      engine.sendLeaveRoom();
      break;
    case 17:
      showLoading(true);
      LobbyClient.sendPurchaseCheck(0);
      break;
    case 18:
      showLoading(true);
      engine.sendListRooms(1);
      break;
    case 30:
    case 31:
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      break;
    case 32:
      break;
    case 33:
      showLoading(true);
      new Thread(new LoadFirstTask(this)).start();
      showNotice(PropertiesLoader.lookup("196"), true);
      break;
    case 34:
      MenuScreen.goBack((MenuScreen)null);
      break;
    case 35:
      showLoading(true);
      new Thread(new LoadSecondTask(this)).start();
      break;
    case 36:
      showLoading(true);
      new Thread(new RecordStoreCleaner(this)).start();
      break;
    case 37:
      showLoading(true);
      engine.sendRequestInfo(1);
      break;
    case 38:
      showTransferDialog();
      break;
    case 39:
      localMessageDialog = (MessageDialog)MenuScreen.activeDialog;
      String str1 = localMessageDialog.getInputText(0);
      String str2 = localMessageDialog.getInputText(1);
      if (("".equals(str1)) || ("".equals(str2)))
        return;
      int i1 = 0;
      try
      {
        i1 = Integer.parseInt(str2.length() == 0 ? "0" : str2);
        Command2 localCommand21 = new Command2(PropertiesLoader.lookup("019"), new CommandAction(this, str1, i1));
        String str3 = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(PropertiesLoader.lookup("122")).append(" ").toString()).append(str1).append(". ").toString()).append(PropertiesLoader.lookup("123")).append(" ").toString()).append(i1).append(".").toString();

        Dialog.showMessage(str3, localCommand21, null, cancelCommand, true);

        return;
      }
      catch (Exception localException1)
      {
        showNotice(PropertiesLoader.lookup("160"));
        return;
      }
    case 40:
      ListScreen.fromStats = true;
      showLoading(true);
      engine.sendRequestStats();
      break;
    case 41:
      showLoading(true);
      engine.sendRequestStats();
      break;
    case 42:
      showLoading(true);

      ListScreen.currentMode = 2;
      engine.sendBuy(1);
      break;
    case 43:
      showLoading(true);
      engine.sendMove(0, gameType);
      break;
    case 44:
      InputField localInputField = ((MenuScreen)Display3.getCurrent()).textField;
      PageListScreen localInputDialog = new PageListScreen(localInputField);
      localInputDialog.show(false);
      break;
    case 45:
      showDialog(PropertiesLoader.lookup("158"), sendMessageCommand, cancelCommand, 0);
      break;
    case 46:
      localMessageDialog = (MessageDialog)MenuScreen.activeDialog;
      if ("".equals(localMessageDialog.inputField.getText()))
      {
        ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      }
      else
      {
        String str5 = new StringBuffer().append(new StringBuffer().append(localMessageDialog.inputField.getText()).append("(").toString()).append(Display3.getCurrent().toString()).append(")").toString();
        engine.sendChatTo(5, str5);
        showNotice(PropertiesLoader.lookup("195"), true);
      }
      break;
    case 47:
      acceptInvite();
      break;
    case 48:
      selectGame((byte)5);
      break;
    case 49:
      selectGame((byte)11);
      break;
    case 50:
      selectGame((byte)12);
      break;
    case 51:
      LobbyClient.sendSlotRequest(4);
      break;
    case 52:
      LobbyClient.sendSlotRequest(3);
      break;
    case 53:
      LobbyClient.sendSlotRequest(2);
      break;
    case 54:
      Vector localVector1 = new Vector();
      localVector1.addElement(slot4Command);
      localVector1.addElement(slot3Command);
      localVector1.addElement(slot2Command);
      currentScreen.showMenu(localVector1, 0);
      break;
    case 55:
      showLoading(true);
      engine.sendSeat(0);
      break;
    case 66:
      showLoading(true);
      new Thread(new LoadSecondTask(this)).start();
      break;
    case 68:
      showLoading(true);
      LobbyClient.sendServerCommand((byte)0, null);
      break;
    case 67:
      showLoading(true);
      engine.sendRefresh();
      break;
    case 71:
      Vector localVector2 = new Vector();
      localVector2.addElement(new Command2(72, "Tường mình", this));
      localVector2.addElement(new Command2(73, "Tường bạn bè", this));
      ((MenuScreen)Display3.getCurrent()).showMenu(localVector2, 0);
      break;
    case 74:
      showNotice("Chức năng Bang hội đang phát triển", false);
      break;
    case 72:
      showLoading(true);
      engine.sendMoneyIn(roomInfo.id, 0);
      break;
    case 73:
      showLoading(true);
      ListScreen.currentMode = 5;
      engine.sendBuy(1);

      break;
    case 108:
      selectGame((byte)2);
      break;
    }
  }

  public static void showTransferDialog()
  {
    String[] arrayOfString = { PropertiesLoader.lookup("122"), PropertiesLoader.lookup("123") };

    int[] arrayOfInt = { 0, 1 };
    showDialog(PropertiesLoader.lookup("121"), arrayOfString, arrayOfInt, transferConfirmCommand, cancelCommand);
  }

  public static void listRooms()
  {
    showLoading(true);
    engine.listRooms();
  }

  private static void acceptInvite()
  {
    showLoading(true);
    engine.sendAcceptInvite();
  }

  public static void showMainMenu()
  {
    Client.iconImage = ImageAssets.menuImage;
    MainMenuScreen localMainMenu;
    if (!"MAINMENU".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      localMainMenu = new MainMenuScreen();
    }
    else
    {
      localMainMenu = (MainMenuScreen)Display3.getCurrent();
      localMainMenu.dismissActiveDialog();
    }
    localMainMenu.slideTo(0, true);
  }

  public static void showPreferences()
  {
    if (!MenuScreen.history.empty())
    {
      MenuScreen.history.removeAllElements();
    }
    new Preferences().show();
  }

  private static void setCounter(int paramInt)
  {
    counter = paramInt;
    counterText = String.valueOf(paramInt);
  }

  public static void incrementCounter(int paramInt)
  {
    setCounter(counter + 1);
  }

  public static void resetCounter()
  {
    setCounter(0);
  }

  public static MessageDialog showDialog(String paramString, String[] paramArrayOfString, int[] paramArrayOfInt, Command2 paramCommand2, Command2 paramCommand21)
  {
    MessageDialog localMessageDialog = new MessageDialog(paramString, paramArrayOfString, paramArrayOfInt, paramCommand2, paramCommand21);

    localMessageDialog.show(true);
    return localMessageDialog;
  }

  public static void showRoomList(Vector paramVector)
  {
    switch (gameType)
    {
    case 1:
      BoardListScreen.screenMode = 1;
      gameName = "Tiến lên";
      break;
    case 2:
      BoardListScreen.screenMode = 1;
      gameName = "Tiến lên MB";
      break;
    case 3:
      BoardListScreen.screenMode = 1;
      gameName = "Phỏm";
      break;
    case 4:
      BoardListScreen.screenMode = 1;
      gameName = "Cào cái";
      break;
    case 5:
      BoardListScreen.screenMode = 1;
      gameName = "Cào rùa";
      break;
    case 6:
      BoardListScreen.screenMode = 1;
      gameName = "Xì zách";
      break;
    case 7:
      BoardListScreen.screenMode = 0;
      gameName = "Cờ tướng";
      break;
    case 8:
      BoardListScreen.screenMode = 0;
      gameName = "Cờ vua";
      break;
    case 9:
      BoardListScreen.screenMode = 0;
      gameName = "Xếp gạch";
      break;
    case 10:
      BoardListScreen.screenMode = 0;
      gameName = "Caro";
      break;
    }

    RoomListScreen localRoomListScreen;
    if (!"ROOMLIST".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      localRoomListScreen = new RoomListScreen();
      localRoomListScreen.statusText = new StringBuffer().append(PropertiesLoader.lookup("073")).append(gameName).toString();
    }
    else
    {
      localRoomListScreen = (RoomListScreen)Display3.getCurrent();
      localRoomListScreen.dismissActiveDialog();
    }
    localRoomListScreen.setItems(paramVector);
    localRoomListScreen.slideTo(1, false);
  }

  public static void showBoardList(Vector paramVector)
  {
    if (!"BOARDLIST".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      if (!MenuScreen.history.empty() && (MenuScreen.history.peek() instanceof BoardListScreen))
      {
        BoardListScreen localBoardListScreen2 = (BoardListScreen)MenuScreen.history.pop();
        localBoardListScreen2.setBoards(paramVector);
        return;
      }
      BoardListScreen localBoardListScreen1 = new BoardListScreen();
      localBoardListScreen1.setBoards(paramVector);
      localBoardListScreen1.statusText = new StringBuffer().append(PropertiesLoader.lookup("074")).append(gameName).toString();
      localBoardListScreen1.slideTo(1, false);
      return;
    }
    BoardListScreen localBoardListScreen3 = (BoardListScreen)Display3.getCurrent();
    localBoardListScreen3.dismissActiveDialog();
  }

  public static void showListScreen(Vector paramVector, int paramInt1, int paramInt2)
  {
    ListScreen localObject = new ListScreen();
    switch (paramInt2)
    {
    case 2:
      localObject.setList(paramInt2, paramVector, PropertiesLoader.lookup("103"));
      break;
    case 3:
      localObject.setList(paramInt2, paramVector, PropertiesLoader.lookup("156"));
      break;
    case 5:
      localObject.setList(paramInt2, paramVector, "Bạn bè");
      break;
    case 6:
      localObject.setList(paramInt2, paramVector, "Ai đã thích");
      break;
    default:
      if (RankingMenu.lastMessage != null)
        localObject.setList(paramInt2, paramVector, RankingMenu.lastMessage);
      else
        localObject.setList(paramInt2, paramVector, paramInt2 == 1 ? PropertiesLoader.lookup("010") : PropertiesLoader.lookup("011"));
    }

    if ("LISTSCREEN".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      localObject.slide(0);
      return;
    }
    localObject.slideTo(1, true);
  }

  public static void showListScreenWithOption(Vector paramVector, int paramInt, byte paramByte)
  {
    showListScreen(paramVector, paramInt, 1);
    ListScreen.option = paramByte;
  }

  // builds the game list entries from the game ids sent by the server
  private static void buildGameItems(Vector paramVector)
  {
    if (paramVector.isEmpty())
      return;
    gameTypes = new ListType[paramVector.size()];
    gameItems = new Client[paramVector.size()];

    for (int i1 = 0; i1 < paramVector.size(); i1++)
    {
      Byte localByte = (Byte)paramVector.elementAt(i1);
      if (localByte == null)
        continue;

      switch (localByte.byteValue())
      {
      case 1:
        gameItems[i1] = new Client(1, PropertiesLoader.lookup("012"), tienLenCommand);

        gameTypes[i1] = new ListType(1, PropertiesLoader.lookup("012"));
        break;
      case 2:
        gameItems[i1] = new Client(9, PropertiesLoader.lookup("013"), tienLenMbCommand);

        gameTypes[i1] = new ListType(2, PropertiesLoader.lookup("013"));
        break;
      case 3:
        gameItems[i1] = new Client(0, PropertiesLoader.lookup("014"), phomCommand);

        gameTypes[i1] = new ListType(3, PropertiesLoader.lookup("014"));
        break;
      case 4:
        gameItems[i1] = new Client(7, PropertiesLoader.lookup("179"), caoCaiCommand);

        gameTypes[i1] = new ListType(4, PropertiesLoader.lookup("179"));
        break;
      case 5:
        gameItems[i1] = new Client(11, PropertiesLoader.lookup("300"), caoRuaCommand);

        gameTypes[i1] = new ListType(5, PropertiesLoader.lookup("300"));
        break;
      case 6:
        gameItems[i1] = new Client(8, PropertiesLoader.lookup("180"), xiZachCommand);

        gameTypes[i1] = new ListType(6, PropertiesLoader.lookup("180"));
        break;
      case 7:
        gameItems[i1] = new Client(3, PropertiesLoader.lookup("165"), coTuongCommand);

        gameTypes[i1] = new ListType(7, PropertiesLoader.lookup("165"));
        break;
      case 8:
        gameItems[i1] = new Client(5, PropertiesLoader.lookup("178"), coVuaCommand);

        gameTypes[i1] = new ListType(8, PropertiesLoader.lookup("178"));
        break;
      case 9:
        gameItems[i1] = new Client(4, PropertiesLoader.lookup("163"), xepGachCommand);

        gameTypes[i1] = new ListType(9, PropertiesLoader.lookup("163"));
        break;
      case 10:
        gameItems[i1] = new Client(2, PropertiesLoader.lookup("164"), caroCommand);

        gameTypes[i1] = new ListType(10, PropertiesLoader.lookup("164"));
        break;
      case 11:
        gameItems[i1] = new Client(10, PropertiesLoader.lookup("302"), game11Command);

        gameTypes[i1] = new ListType(11, PropertiesLoader.lookup("302"));
        break;
      case 12:
        gameItems[i1] = new Client(6, PropertiesLoader.lookup("301"), game12Command);

        gameTypes[i1] = new ListType(12, PropertiesLoader.lookup("301"));
        break;
      }
    }
  }

  public static void sendSms(String paramString)
  {
    try
    {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      Display3.instance.midlet.platformRequest(new StringBuffer().append("sms:?body=").append(paramString).toString());
    }
    catch (Exception localException)
    {
      SmsComposeForm localFallback = new SmsComposeForm(PropertiesLoader.lookup("143"), paramString, instance, Display.getDisplay(Display3.instance.midlet));
      Display3.busy = true;
      Display.getDisplay(Display3.instance.midlet).setCurrent(localFallback);
    }
  }

  public static void callHotline(String paramString)
  {
    try
    {
      if (paramString != null)
      {
        Display3.instance.midlet.platformRequest(new StringBuffer().append("tel:").append(paramString).toString());
        String tmpHotline = paramString;
        try
        {
          RecordStore2.write("Hotline", tmpHotline.getBytes());
        }
        catch (Exception ee)
        {
        }
        hotline = paramString;
        return;
      }
      MIDlet localMIDlet = Display3.instance.midlet;
      StringBuffer localStringBuffer = new StringBuffer().append("tel:");
      if (hotline == null)
      {
        byte[] data = RecordStore2.read("Hotline", 1);
        hotline = (data == null) ? null : new String(data);

        if (hotline == null) {
          hotline = Display3.instance.midlet.getAppProperty("Hotline");
        }
      }
      localMIDlet.platformRequest(localStringBuffer.append(hotline).toString());
    }
    catch (ConnectionNotFoundException localConnectionNotFoundException1)
    {
    }
  }

  public static void cancelPendingDialog()
  {
    if ((MenuScreen.activeDialog != null) && ((MenuScreen.activeDialog instanceof MessageDialog2)) && (((MessageDialog2)MenuScreen.activeDialog).mode == 2))
    {
      MenuScreen.activeDialog.close();
    }
  }

  public static void showScrollText(String paramString1, String paramString2, String paramString3, Command2 paramCommand2)
  {
    MenuScreen localMenuScreen = new MenuScreen(true);
    localMenuScreen.statusText = paramString2;
    localMenuScreen.screenId = paramString1;
    localMenuScreen.rightCommand = backCommand;
    ScrollPanel localTextView = new ScrollPanel();
    localTextView.hasVerticalScroll = true;
    localTextView.setBounds(0, Layout.barHeight, localMenuScreen.rootContainer.width, localMenuScreen.rootContainer.height - (Layout.barHeight << 1));
    localMenuScreen.rootContainer.addChild(localTextView);
    localTextView.setText(paramString3, Fonts.defaultFont);
    localMenuScreen.slideTo(1, true);
  }

  public static void showCardTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((TienLenScreen)(currentScreen = new TienLenScreen())).initRoom(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showDealerTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((TradeTableScreen)(currentScreen = new TradeTableScreen())).setTable(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showChessTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((ChessScreen)(currentScreen = new ChessScreen())).setup(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showBoardTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((GameRoomScreen)(currentScreen = new GameRoomScreen())).setup(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showPuzzleTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((TetrisScreen)(currentScreen = new TetrisScreen())).setup(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showDuelTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((TeamScreen)(currentScreen = new TeamScreen())).setup(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showBettingTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((GameScreen)(currentScreen = new GameScreen())).setup(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  public static void showMatchTable(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    setTable(paramByte1, paramByte2);
    ((PhomGame)(currentScreen = new PhomGame())).setupRound(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
    currentScreen.slide(0);
  }

  // The names the Phom and Xi Zach relays open their tables by.
  public static void loadRooms(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    showMatchTable(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
  }

  public static void replaceItems(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector)
  {
    showDealerTable(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
  }

  private static void setTable(byte paramByte1, byte paramByte2)
  {
    tableType = paramByte1;
    tableMode = paramByte2;
  }

  public static void showWallScreen(Vector paramVector, int paramInt1, String paramString, int paramInt2)
  {
    WallScreen localWallScreen;
    if (((MenuScreen)Display3.getCurrent() instanceof WallScreen))
      localWallScreen = (WallScreen)Display3.getCurrent();
    else
    {
      localWallScreen = new WallScreen();
      if (((MenuScreen)Display3.getCurrent() instanceof ListScreen))
        localWallScreen.slideTo(1, false);
      else
        localWallScreen.slideTo(1, true);
    }
    localWallScreen.showWall(paramVector, paramInt1, paramString, paramInt2);
  }

  public static void updateWall(int paramInt1, int paramInt2, int paramInt3)
  {
    if (((MenuScreen)Display3.getCurrent() instanceof WallScreen))
    {
      WallScreen localWallScreen = (WallScreen)Display3.getCurrent();
      localWallScreen.updateItemCount(paramInt1, paramInt2, paramInt3);
    }
  }

  public final void onStart()
  {
    if (engine.listener != null)
      engine.listener.handle(null);
    engine.sendClientInfo();
  }

  public final void onEvent(SceneEvent paramServerEvent, ByteHolder paramEventArgs)
  {
  }

  public final void onMessage(Message paramMessage)
  {
    CommandDispatcher.getInstance().dispatch(paramMessage);
  }

  public final void onStop()
  {
  }

  // the names the other classes call these by
  public static void setBusy(boolean b) { showLoading(b); }
  public static void showWait(boolean b) { showLoading(b); }
  public static void setLoading(boolean b) { showLoading(b); }
  public static void setFlag(boolean b) { showLoading(b); }
  public static void setRunning(boolean b) { showLoading(b); }
  public static void setReloading(boolean b) { showLoading(b); }
  public static void setPaused(boolean b) { showLoading(b); }
  public static void setLoggedIn(boolean b) { showLoading(b); }
  public static void setDirty(boolean b) { showLoading(b); }
  public static void setCreating(boolean b) { showLoading(b); }
  public static void updateLoading() { showLoading(true); }
  public static void beginRequest() { showLoading(); }
  public static void prepareRequest() { showLoading(); }
  public static void prepareSession() { showLoading(); }
  public static void prepareEngine() { showLoading(); }
  public static void setWaiting() { showLoading(); }
  public static void refreshState() { showLoading(); }
  public static void resume() { showLoading(); }
  public static void hideMenus() { showLoading(); }
  public static void clearScreen() { showLoading(); }
  public static void closeMenus() { showLoading(); }
  public static void openLobby() { showLoading(); }
  public static void goBack() { showLoading(); }
  public static void resetView() { cancelPendingDialog(); }
  public static void refresh() { cancelPendingDialog(); }
  public static void refreshScreen() { cancelPendingDialog(); }
  public static void prepareRoom() { cancelPendingDialog(); }
  public static void closeDialog() { cancelPendingDialog(); }
  public static void closeDialogs() { cancelPendingDialog(); }
  public static void resetScreen() { cancelPendingDialog(); }
  public static void showMessage(String s) { showNotice(s); }
  public static void showMessage(String s, boolean b) { showNotice(s, b); }
  public static void showInfo(String s) { showNotice(s); }
  public static void showDialog(String s) { showNotice(s); }
  public static void showDialog(String s, boolean b) { showNotice(s, b); }
  public static void showMessage(String h, String t, String s, Command2 c) { showScrollText(h, t, s, c); }
  public static void showAlert(String h, String t, String s, Command2 c) { showScrollText(h, t, s, c); }
  public static void openDialog(String h, String t, String s, Command2 c) { showScrollText(h, t, s, c); }
  public static void showAlert(String s) { showWarning(s); }
  public static void showAlert(String s, boolean b) { showWarning(s, b); }
  public static void showError(String s) { showWarning(s); }
  public static void showText(String s) { showWarning(s); }
  public static void error(String s) { showWarning(s); }
  public static void showHint(String s, boolean b) { showWarning(s, b); }
  public static MessageDialog showConfirm(String s, Command2 a, Command2 b, int i) { return showDialog(s, a, b, i); }
  public static MessageDialog showPrompt(String s, Command2 a, Command2 b, int i) { return showDialog(s, a, b, i); }
  public static MessageDialog showChoice(String s, Command2 a, Command2 b, int i) { return showDialog(s, a, b, i); }
  public static MessageDialog showInput(String s, Command2 a, Command2 b, int i) { return showDialog(s, a, b, i); }
  public static MessageDialog showInputDialog(String s, Command2 a, Command2 b, int i) { return showDialog(s, a, b, i); }
  public static MessageDialog showOptions(String s, String[] t, int[] o, Command2 a, Command2 b) { return showDialog(s, t, o, a, b); }
  public static void showCalendar() { showTransferDialog(); }
  public static void refreshMenu() { resetCounter(); }
  public static void restart() { destroy(); }
  public static void exit() { destroy(); }
  public static void prepare() { setDefaultDifficulty(); }
  public static String getGameName() { return getAppName(); }
  public static String getVersion() { return getAppVersion(); }
  public static String getDeveloper() { return getAppVendor(); }
  public static int getDeviceCode() { return getRef(); }
}
