/*
 * Holds the app-wide lobby state as static fields: the lobby client, the signed-in seat, the
 * current table screen, the unread count and the chosen game. It routes every menu and dialog
 * command through handle(), which switches on the command's type number. Server results come back
 * through the static show methods, which open or reuse screens. Server messages reach onMessage
 * and go on to CommandDispatcher. init(midlet) has to run first because most methods reach the
 * midlet and the current screen through Display3.instance, and the constructor has to run before
 * reloadLabels or buildMenuLists because both read the command fields it fills.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet
  implements Handler, MessageHandler
{
  /**
   * The single lobby client, created and given this object as handler in the constructor. The
   * static request helpers call it without a null check, so they rely on the constructor having
   * run.
   */
  public static LobbyClient engine = null;

  /**
   * The table screen opened last by one of the showXxxTable methods. Case 54 of handle() puts the
   * table-size menu on this screen rather than on Display3's current one.
   */
  public static MenuScreen currentScreen;

  public static Seat user;

  public static int unreadCount = 0;

  /**
   * Kept equal to String.valueOf(unreadCount) by setUnreadCount, so it changes only through that
   * method.
   */
  public static String unreadCountText = "0";

  // "remember me" of the login screen: the saved user and password are kept after login
  public static boolean rememberLogin;

  // news waiting: the news item of the main menu shows its emblem
  public static boolean hasNews;

  // the register hint is shown once on the first login screen
  public static boolean showRegisterHint = true;

  public static boolean active;

  public static boolean initialized = false;

  /**
   * Cached phone number for callHotline. It is filled from the number passed in, or else from the
   * "Hotline" record or the "Hotline" app property.
   */
  private static String hotline;

  /**
   * Passed to SmsComposeForm in sendSms, and cleared by destroy.
   */
  public static GameMidlet instance;

  /**
   * The type number each command gets in the constructor is the value handle() switches on, so a
   * new command needs both a unique number and a matching case.
   */
  private static Command2 inboxCommand;

  private static Command2 newsCommand;

  private static Command2 profileCommand;

  private static Command2 chatCommand;

  private static Command2 playCommand;

  private static Command2 servicesCommand;

  private static Command2 shopCommand;

  private static Command2 itemsCommand;

  private static Command2 topUpCommand;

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

  public static Command2 okCommand;

  public static Command2 feedbackCommand;

  public static Command2 emoticonsCommand;

  public static Command2 emptyCommand;

  public static Command2 findPlayersCommand;

  public static Command2 rankingCommand;

  public static Command2 termsCommand;

  public static Command2 backCommand;

  private static Command2 clearStoresCommand;

  public static Command2 helpCommand;

  public static Command2 transferCommand;

  private static Command2 sendFeedbackCommand;

  private static Command2 refreshStatsCommand;

  public static Command2 friendsCommand;

  public static Command2 playersCommand;

  public static Command2 onlineCommand;

  private static Command2 transferConfirmCommand;

  private static Command2 profileOkCommand;

  private static Command2 joinRoomCommand;

  private static Command2 guildCommand;

  /**
   * Built by buildGameItems at the same indexes as gameItems, and passed to ProfileEditor in
   * showProfile.
   */
  public static ListType[] gameTypes;

  // id of the game chosen from the game list, -1 while none is chosen
  public static byte gameType = -1;

  /**
   * Filled by buildMenuLists; its order is the order of the main menu entries.
   */
  public static Client[] menuListItems;

  public static Client[] gameItems;

  /**
   * Set by showRoomList from gameType and appended to the status text of the room list and board
   * list screens. It keeps its old value when gameType matches no case.
   */
  private static String gameName;

  public static String statusText;

  public static boolean enabled = false;

  public static int language;

  /**
   * roomId and tableId are both written only through setTable, which each table screen opener
   * calls before building its screen.
   */
  private static byte roomId;

  private static byte tableId;

  public static Command2 tableSizeCommand;

  private static Command2 slot4Command;

  private static Command2 slot3Command;

  private static Command2 slot2Command;

  /**
   * Returns the display to the app's canvas.
   */
  public static void pause()
  {
    Display3.instance.showCanvas();
  }

  /**
   * The running flag is cleared first and the server connection closed before the midlet is told
   * it is destroyed. The static references are cleared afterwards, so any later call that goes
   * through Display3.instance fails.
   */
  public static void destroy()
  {
    Display3.running = false;
    if (engine != null)
      try
      {
        // A ProtocolException is only printed, so a failed disconnect does not stop the rest of
        // the shutdown.
        engine.disconnect();
      }
      catch (ProtocolException e)
      {
        e.printStackTrace();
      }
    if (Display3.instance != null)
      Display3.instance.midlet.notifyDestroyed();
    currentScreen = null;
    instance = null;
    user = null;

    Display3.instance = null;
  }

  public static void markBusy()
  {
    Display3.busy = true;
  }

  public static void showNotice(String text)
  {
    showNotice(text, false);
  }

  /**
   * closeCurrent is passed to Dialog.showMessage, and the only button is the shared OK command
   * (type 30), which closes the dialog.
   */
  public static void showNotice(String text, boolean closeCurrent)
  {
    Dialog.showMessage(text, null, okCommand, null, closeCurrent);
  }

  public static void showLoading()
  {
    showLoading(true);
  }

  /**
   * Opens a mode-2 MessageDialog2 whose button is cancelCommand. cancelPendingDialog recognises
   * the loading dialog by that mode 2.
   */
  public static void showLoading(boolean closeCurrent)
  {
    new MessageDialog2(PropertiesLoader.lookup("005"), null, cancelCommand, null, 2).show(true);
  }

  /**
   * Shown through Dialog.showConfirm with the shared OK command as its only button.
   */
  public static void showWarning(String text, boolean closeCurrent)
  {
    Dialog.showConfirm(text, null, okCommand, null, true);
  }

  public static void showWarning(String text)
  {
    showWarning(text, true);
  }

  public static void showRanking(Vector rows)
  {
    RankingMenu menu = new RankingMenu(rows);
    menu.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  public static void showAvatarShop(Vector avatars)
  {
    AvatarShopScreen shop = new AvatarShopScreen();
    shop.setItems(avatars);
    shop.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  public static void showItemList(Vector items)
  {
    ItemInfoScreen screen = new ItemInfoScreen();
    screen.setItems(items);
    screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  /**
   * The screen id "DETAIL" lets other code recognise this screen by its screenId string.
   */
  public static void showDetail(String title, String text)
  {
    showScrollText("DETAIL", title, text, null);
  }

  /**
   * Registers this object as the lobby client's handler and creates each command field with this
   * object as its handler. Labels come from PropertiesLoader keys; joinRoomCommand takes a literal
   * label instead. initialized is set only once all commands exist.
   */
  public GameMidlet()
  {
    (engine = new LobbyClient(new SocketTransport())).addHandler(this);
    // Command types 1 to 8 are not game ids: handle() maps them, for example type 2 to game 3 and
    // type 5 to game 9.
    tienLenCommand = new Command2(1, PropertiesLoader.lookup("064"), this);
    phomCommand = new Command2(2, PropertiesLoader.lookup("064"), this);
    xiZachCommand = new Command2(3, PropertiesLoader.lookup("064"), this);
    caoCaiCommand = new Command2(4, PropertiesLoader.lookup("064"), this);
    xepGachCommand = new Command2(5, PropertiesLoader.lookup("064"), this);
    coTuongCommand = new Command2(6, PropertiesLoader.lookup("064"), this);
    coVuaCommand = new Command2(7, PropertiesLoader.lookup("064"), this);
    caroCommand = new Command2(8, PropertiesLoader.lookup("064"), this);
    // Type 108 maps to game 2 in handle().
    tienLenMbCommand = new Command2(108, PropertiesLoader.lookup("064"), this);
    inboxCommand = new Command2(10, PropertiesLoader.lookup("064"), this);
    newsCommand = new Command2(11, PropertiesLoader.lookup("064"), this);
    profileCommand = new Command2(12, PropertiesLoader.lookup("064"), this);
    chatCommand = new Command2(13, PropertiesLoader.lookup("064"), this);
    playCommand = new Command2(14, PropertiesLoader.lookup("064"), this);
    servicesCommand = new Command2(15, PropertiesLoader.lookup("064"), this);
    shopCommand = new Command2(16, PropertiesLoader.lookup("064"), this);
    itemsCommand = new Command2(17, PropertiesLoader.lookup("064"), this);
    topUpCommand = new Command2(18, PropertiesLoader.lookup("064"), this);

    // Types 30 to 55 are general actions. Several of them share key "035" for their label but
    // differ in type, so each one leads to its own case.
    okCommand = new Command2(30, PropertiesLoader.lookup("035"), this);
    cancelCommand = new Command2(31, PropertiesLoader.lookup("127"), this);
    emptyCommand = new Command2(32, PropertiesLoader.lookup("192"), this);
    termsCommand = new Command2(33, PropertiesLoader.lookup("194"), this);
    backCommand = new Command2(34, PropertiesLoader.lookup("007"), this);
    helpCommand = new Command2(35, PropertiesLoader.lookup("143"), this);
    clearStoresCommand = new Command2(36, PropertiesLoader.lookup("159"), this);
    findPlayersCommand = new Command2(37, PropertiesLoader.lookup("193"), this);
    transferCommand = new Command2(38, PropertiesLoader.lookup("121"), this);
    transferConfirmCommand = new Command2(39, PropertiesLoader.lookup("035"), this);
    rankingCommand = new Command2(40, PropertiesLoader.lookup("155"), this);
    refreshStatsCommand = new Command2(41, PropertiesLoader.lookup("156"), this);
    friendsCommand = new Command2(42, PropertiesLoader.lookup("102"), this);
    playersCommand = new Command2(43, PropertiesLoader.lookup("010"), this);
    emoticonsCommand = new Command2(44, PropertiesLoader.lookup("154"), this);
    feedbackCommand = new Command2(45, PropertiesLoader.lookup("158"), this);
    sendFeedbackCommand = new Command2(46, PropertiesLoader.lookup("035"), this);
    profileOkCommand = new Command2(47, PropertiesLoader.lookup("035"), this);
    caoRuaCommand = new Command2(48, PropertiesLoader.lookup("064"), this);
    game11Command = new Command2(49, PropertiesLoader.lookup("064"), this);
    game12Command = new Command2(50, PropertiesLoader.lookup("064"), this);
    // The literal label is not re-read by reloadLabels, unlike the other labels.
    joinRoomCommand = new Command2(65, "Vào phòng", this);
    tableSizeCommand = new Command2(54, PropertiesLoader.lookup("026"), this);
    slot4Command = new Command2(51, PropertiesLoader.lookup("043"), this);
    slot3Command = new Command2(52, PropertiesLoader.lookup("044"), this);
    slot2Command = new Command2(53, PropertiesLoader.lookup("045"), this);
    onlineCommand = new Command2(55, PropertiesLoader.lookup("011"), this);

    // Karaoke (68), wall (71) and guild (74) come after the 65 to 67 range used by the game popup
    // in selectGame.
    karaokeCommand = new Command2(68, PropertiesLoader.lookup("064"), this);
    wallCommand = new Command2(71, PropertiesLoader.lookup("064"), this);
    guildCommand = new Command2(74, PropertiesLoader.lookup("064"), this);

    initialized = true;
  }

  /**
   * These getters read attributes from the application descriptor, so Display3.instance must be
   * set, which holds after init and before destroy.
   */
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

  /**
   * Returns 0 when the "ref" property is absent. A non-numeric value makes Integer.parseInt throw
   * NumberFormatException.
   */
  public static int getRef()
  {
    String str = Display3.instance.midlet.getAppProperty("ref");
    if (str != null)
      return Integer.parseInt(str);
    return 0;
  }

  /**
   * Display3 is started before the version text is built. For version "1.2" the text becomes
   * "1.2Beta", with no space between the two parts.
   */
  public static void start()
  {
    Display3.instance.start();

    Preferences.versionText = new StringBuffer().append(getAppVersion()).append("Beta").toString();
    new AppRunner(new AppStarter()).start(0);
  }

  /**
   * Must be the first call, because Display3.create binds the display layer to the midlet that the
   * later getters and platform requests use.
   */
  public static void init(MIDlet midlet) throws IOException
  {
    Display3.create(midlet);
    ImageAssets.loadLogo();
  }

  public static void setDefaultLanguage()
  {
    // Sets the language value to 4 directly.
    language = 4;
  }

  // shows the splash and loads the texts, fonts and images behind it
  public static void setup()
  {
    SplashScreen splash = new SplashScreen();
    Display3.setCurrent(splash);
    // run() is called directly rather than on a new thread, so setup returns only after the
    // startup task has finished.
    new StartupTask(splash).run();
  }

  /**
   * The order matters: images are loaded first, then the command labels are refreshed, and only
   * then are the menu entries built from freshly looked-up texts.
   */
  public static void initialize()
  {
    ImageAssets.loadCoreImages();
    reloadLabels();
    buildMenuLists();
  }

  /**
   * Re-reads each command label from PropertiesLoader so the labels match the texts currently
   * loaded. joinRoomCommand and the commands created inside handle and selectGame carry literal
   * labels and are not refreshed here.
   */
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
    inboxCommand.label = PropertiesLoader.lookup("064");
    newsCommand.label = PropertiesLoader.lookup("064");
    profileCommand.label = PropertiesLoader.lookup("064");
    chatCommand.label = PropertiesLoader.lookup("064");
    playCommand.label = PropertiesLoader.lookup("064");
    servicesCommand.label = PropertiesLoader.lookup("064");
    shopCommand.label = PropertiesLoader.lookup("064");
    itemsCommand.label = PropertiesLoader.lookup("064");
    topUpCommand.label = PropertiesLoader.lookup("064");

    okCommand.label = PropertiesLoader.lookup("035");
    cancelCommand.label = PropertiesLoader.lookup("127");
    emptyCommand.label = PropertiesLoader.lookup("192");
    termsCommand.label = PropertiesLoader.lookup("194");
    backCommand.label = PropertiesLoader.lookup("007");
    helpCommand.label = PropertiesLoader.lookup("143");
    clearStoresCommand.label = PropertiesLoader.lookup("159");
    findPlayersCommand.label = PropertiesLoader.lookup("193");
    transferCommand.label = PropertiesLoader.lookup("121");
    transferConfirmCommand.label = PropertiesLoader.lookup("035");
    rankingCommand.label = PropertiesLoader.lookup("155");
    refreshStatsCommand.label = PropertiesLoader.lookup("156");
    friendsCommand.label = PropertiesLoader.lookup("102");
    playersCommand.label = PropertiesLoader.lookup("010");
    emoticonsCommand.label = PropertiesLoader.lookup("154");
    feedbackCommand.label = PropertiesLoader.lookup("158");
    sendFeedbackCommand.label = PropertiesLoader.lookup("035");
    profileOkCommand.label = PropertiesLoader.lookup("035");
    caoRuaCommand.label = PropertiesLoader.lookup("064");
    game11Command.label = PropertiesLoader.lookup("064");
    game12Command.label = PropertiesLoader.lookup("064");
    tableSizeCommand.label = PropertiesLoader.lookup("026");
    slot4Command.label = PropertiesLoader.lookup("043");
    slot3Command.label = PropertiesLoader.lookup("044");
    slot2Command.label = PropertiesLoader.lookup("045");
    onlineCommand.label = PropertiesLoader.lookup("011");
    karaokeCommand.label = PropertiesLoader.lookup("064");
    wallCommand.label = PropertiesLoader.lookup("064");
    guildCommand.label = PropertiesLoader.lookup("064");
  }

  /**
   * Inbox, news and profile use IndicatorItem, IconItem and AvatarBanner instead of plain Client,
   * and each entry fires its command's type into handle() when chosen.
   */
  public static void buildMenuLists()
  {
    IndicatorItem inboxItem = new IndicatorItem(1, PropertiesLoader.lookup("105"), inboxCommand);

    IconItem newsItem = new IconItem(8, PropertiesLoader.lookup("162"), newsCommand);

    AvatarBanner profileItem = new AvatarBanner(0, PropertiesLoader.lookup("104"), profileCommand);

    // The array order is the order shown on the main menu. Karaoke, wall and guild use literal
    // labels rather than PropertiesLoader keys.
    menuListItems = new Client[] { new Client(2, PropertiesLoader.lookup("125"), playCommand), new Client(5, PropertiesLoader.lookup("032"), chatCommand), inboxItem, profileItem, new Client(3, PropertiesLoader.lookup("100"), shopCommand), new Client(4, PropertiesLoader.lookup("015"), servicesCommand), new Client(7, PropertiesLoader.lookup("151"), topUpCommand), newsItem, new Client(6, PropertiesLoader.lookup("101"), itemsCommand), new Client(9, "Karaoke", karaokeCommand), new Client(10, "Tường", wallCommand), new Client(11, "Bang hội", guildCommand) };
  }

  /**
   * When cancel is null, the shared cancelCommand (type 31) is used, which only closes the active
   * dialog.
   */
  public static MessageDialog showDialog(String text, Command2 confirm, Command2 cancel, int constraints)
  {
    MessageDialog dialog = new MessageDialog(text, confirm, cancel != null ? cancel : cancelCommand, constraints);

    dialog.show(true);
    return dialog;
  }

  /**
   * The guild argument goes into fullName and ups into quits. The avatar goes into the static
   * PlayerSelection.selectedAvatar, which all instances share.
   */
  public static void showPlayerProfile(int userId, String userName, String guild, short avatar, String money, String level, String progress, String wins, String losses, String draws, String ups)
  {
    PlayerSelection profile = new PlayerSelection();
    profile.userId = userId;
    profile.userName = userName;
    profile.fullName = guild;
    PlayerSelection.selectedAvatar = avatar;
    profile.money = money;

    profile.level = level;
    profile.levelPercent = progress;
    profile.wins = wins;
    profile.losses = losses;
    profile.quits = ups;
    profile.show(true);
  }

  public static void showTopUpOptions(Vector options)
  {
    ScoreScreen screen = new ScoreScreen();
    screen.setItems(options);
    screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  /**
   * The search price is always updated, but a new KaraokeScreen is opened only when one is not
   * already current.
   */
  public static void showKaraoke(int searchPrice)
  {
    KaraokeScreen.searchPrice = searchPrice;
    if (!(Display3.current instanceof KaraokeScreen))
    {
      KaraokeScreen screen = new KaraokeScreen();
      screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
    }
  }

  /**
   * An open editor is reused after its dialog is closed. Otherwise the current screen is pushed
   * onto the history by hand, because slide() is used here instead of slideTo. A null profile
   * opens or keeps the editor without filling it.
   */
  public static void showProfile(RoomData profile)
  {
    ProfileEditor editor;
    if ((Display3.current instanceof ProfileEditor))
    {
      editor = (ProfileEditor)Display3.getCurrent();
      editor.dismissActiveDialog();
    }
    else
    {
      MenuScreen.history.push(Display3.getCurrent());

      editor = new ProfileEditor();
      editor.setItems(gameTypes);
      editor.slide(MenuScreen.SLIDE_FROM_RIGHT);
    }
    if (profile != null)
    {
      editor.setProfile(profile);
    }
  }

  /**
   * Stores the game id so the join room (65) and players (43) actions know which game to use, then
   * shows a four-entry popup on the current screen. The commands of types 67 and 66 are created
   * anew on each call.
   */
  private void selectGame(byte game)
  {
    gameType = game;
    Vector menu = new Vector();
    menu.addElement(joinRoomCommand);
    menu.addElement(new Command2(67, PropertiesLoader.lookup("009"), this));
    menu.addElement(playersCommand);
    menu.addElement(new Command2(66, "Hướng dẫn", this));
    ((MenuScreen)Display3.getCurrent()).showMenu(menu, 0);
  }

  public static void showListPopup(Vector moves)
  {
    new MoveListPanel(moves).openDialog(null);
  }

  /**
   * Two kinds of event arrive here. A platform Command sends the display back to the canvas.
   * Anything else must be an Object[] whose first element is a Command2, or the cast below throws
   * ClassCastException.
   */
  public final void handle(Object event)
  {
    if ((event instanceof Command))
    {
      Display3.instance.showCanvas();
      return;
    }
    Command2 command = (Command2)((Object[])event)[0];
    MessageDialog dialog = null;
    switch (command.type)
    {
    // Type -1 clears the busy flag that markBusy and sendSms set, then returns to the canvas.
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
    // The inbox panel opens only when the current screen's id is not "105", so repeated presses do
    // not stack a second panel.
    case 10:
      if (!"105".equals(((MenuScreen)Display3.getCurrent()).screenId))
      {
        Panel inbox = new Panel();
        inbox.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
      }
      break;
    case 11:
      showLoading(true);
      engine.sendRequestInfo(6);
      break;
    case 12:
      requestProfile();
      break;
    // Uses the gameType chosen earlier by selectGame. It still holds -1 if no game was ever
    // chosen.
    case 65:
      showLoading(true);
      engine.requestRooms(gameType);
      break;
    // The list mode is set before the friends request so the reply is shown as list mode 2. Case
    // 42 does the same without touching fromStats.
    case 13:
      ListScreen.fromStats = false;
      showLoading(true);
      ListScreen.currentMode = 2;
      engine.requestFriends(1);
      break;
    // The game ids are fixed here, with 10 placed before 9. buildGameItems turns them into
    // gameItems and gameTypes in that same order.
    case 14:
      Vector games = new Vector();
      games.addElement(new Byte((byte)1));
      games.addElement(new Byte((byte)2));
      games.addElement(new Byte((byte)3));
      games.addElement(new Byte((byte)4));
      games.addElement(new Byte((byte)5));
      games.addElement(new Byte((byte)6));
      games.addElement(new Byte((byte)7));
      games.addElement(new Byte((byte)8));
      games.addElement(new Byte((byte)10));
      games.addElement(new Byte((byte)9));
      buildGameItems(games);

      // The shared Client icon image is switched for the game list; showMainMenu switches it back
      // to the menu image.
      Client.iconImage = ImageAssets.buttonImage;
      Navigator navigator = new Navigator();
      navigator.slideTo(0, true);
      break;
    case 15:
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      requestServices();
      break;
    case 16:
      showLoading(true);
      engine.requestAvatarShop();
      break;
    case 17:
      showLoading(true);
      LobbyClient.sendPurchaseCheck(0);
      break;
    case 18:
      showLoading(true);
      engine.sendListRooms(1);
      break;
    // OK and cancel both just close the active dialog of the current screen.
    case 30:
    case 31:
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      break;
    case 32:
      break;
    // The loading dialog, the background task and the notice are started in that order, and the
    // notice opens at once without waiting for the task to finish.
    case 33:
      showLoading(true);
      new Thread(new LoadFirstTask(this)).start();
      showNotice(PropertiesLoader.lookup("196"), true);
      break;
    case 34:
      MenuScreen.goBack(null);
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
    // Reads the two transfer inputs by index, 0 for the recipient and 1 for the amount. If either
    // is empty, the method returns and leaves the dialog open.
    case 39:
      dialog = (MessageDialog)MenuScreen.activeDialog;
      String recipient = dialog.getInputText(0);
      String amountText = dialog.getInputText(1);
      if (("".equals(recipient)) || ("".equals(amountText)))
        return;
      int amount = 0;
      try
      {
        // A non-numeric amount such as "12a" makes parseInt throw, and the catch below shows the
        // notice for key "160" instead.
        amount = Integer.parseInt(amountText.length() == 0 ? "0" : amountText);
        // The recipient and amount travel inside the CommandAction, which runs only if the user
        // confirms.
        Command2 confirm = new Command2(PropertiesLoader.lookup("019"), new CommandAction(this, recipient, amount));
        // For recipient "abc" and amount 500, the text is built as text "122", then " abc. ", then
        // text "123", then " 500.".
        String question = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(PropertiesLoader.lookup("122")).append(" ").toString()).append(recipient).append(". ").toString()).append(PropertiesLoader.lookup("123")).append(" ").toString()).append(amount).append(".").toString();

        Dialog.showMessage(question, confirm, null, cancelCommand, true);

        return;
      }
      catch (Exception e)
      {
        showNotice(PropertiesLoader.lookup("160"));
        return;
      }
    // Case 40 marks the list as opened from stats. Case 41 repeats the same request and leaves
    // that flag as it is.
    case 40:
      ListScreen.fromStats = true;
      showLoading(true);
      engine.requestTopList();
      break;
    case 41:
      showLoading(true);
      engine.requestTopList();
      break;
    case 42:
      showLoading(true);

      ListScreen.currentMode = 2;
      engine.requestFriends(1);
      break;
    case 43:
      showLoading(true);
      engine.requestPlayers(0, gameType);
      break;
    // The picker is bound to the text field of the current screen, which must be a MenuScreen with
    // that field set.
    case 44:
      InputField input = ((MenuScreen)Display3.getCurrent()).textField;
      PageListScreen picker = new PageListScreen(input);
      picker.show(false);
      break;
    case 45:
      showDialog(PropertiesLoader.lookup("158"), sendFeedbackCommand, cancelCommand, 0);
      break;
    // Empty feedback only closes the dialog. Otherwise the current screen's toString is appended
    // in parentheses, for example "hello(Screen)", and the text is sent with sendChatTo(5, ...).
    case 46:
      dialog = (MessageDialog)MenuScreen.activeDialog;
      if ("".equals(dialog.inputField.getText()))
      {
        ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      }
      else
      {
        String feedback = new StringBuffer().append(new StringBuffer().append(dialog.inputField.getText()).append("(").toString()).append(Display3.getCurrent().toString()).append(")").toString();
        engine.sendChatTo(5, feedback);
        showNotice(PropertiesLoader.lookup("195"), true);
      }
      break;
    case 47:
      requestProfile();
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
    // Types 51, 52 and 53 send table sizes 4, 3 and 2.
    case 51:
      LobbyClient.sendTableSize(4);
      break;
    case 52:
      LobbyClient.sendTableSize(3);
      break;
    case 53:
      LobbyClient.sendTableSize(2);
      break;
    // The size menu opens on currentScreen, the table screen opened last, rather than on
    // Display3's current screen.
    case 54:
      Vector sizes = new Vector();
      sizes.addElement(slot4Command);
      sizes.addElement(slot3Command);
      sizes.addElement(slot2Command);
      currentScreen.showMenu(sizes, 0);
      break;
    case 55:
      showLoading(true);
      engine.requestOnlinePlayers(0);
      break;
    // Type 66 does the same as help (35) and runs LoadSecondTask on a new thread.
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
      engine.sendQuickPlay();
      break;
    // Builds a two-entry popup whose commands are created on each call, with types 72 and 73
    // handled below.
    case 71:
      Vector walls = new Vector();
      walls.addElement(new Command2(72, "Tường mình", this));
      walls.addElement(new Command2(73, "Tường bạn bè", this));
      ((MenuScreen)Display3.getCurrent()).showMenu(walls, 0);
      break;
    case 74:
      showNotice("Chức năng Bang hội đang phát triển", false);
      break;
    // Asks for the signed-in user's own wall starting at page 0, so user must already be set.
    case 72:
      showLoading(true);
      engine.requestWall(user.id, 0);
      break;
    // List mode 5 makes the friends reply open in the mode that showListScreen titles with a
    // literal label.
    case 73:
      showLoading(true);
      ListScreen.currentMode = 5;
      engine.requestFriends(1);

      break;
    case 108:
      selectGame((byte)2);
      break;
    }
  }

  /**
   * Input 0 gets constraint 0 and input 1 gets constraint 1. transferConfirmCommand (type 39)
   * later reads the two inputs back in that same order.
   */
  public static void showTransferDialog()
  {
    String[] arrayOfString = { PropertiesLoader.lookup("122"), PropertiesLoader.lookup("123") };

    int[] arrayOfInt = { 0, 1 };
    showDialog(PropertiesLoader.lookup("121"), arrayOfString, arrayOfInt, transferConfirmCommand, cancelCommand);
  }

  public static void requestServices()
  {
    showLoading(true);
    engine.listRooms();
  }

  private static void requestProfile()
  {
    showLoading(true);
    engine.requestProfile();
  }

  /**
   * The icon image is restored before the menu is built. A main menu that is already current is
   * reused and its dialog closed, so a second copy is not created.
   */
  public static void showMainMenu()
  {
    Client.iconImage = ImageAssets.menuImage;
    MainMenuScreen menu;
    if (!"MAINMENU".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      menu = new MainMenuScreen();
    }
    else
    {
      menu = (MainMenuScreen)Display3.getCurrent();
      menu.dismissActiveDialog();
    }
    menu.slideTo(0, true);
  }

  /**
   * The back history is emptied so back cannot return to screens from before the login.
   */
  public static void showLogin()
  {
    if (!MenuScreen.history.empty())
    {
      MenuScreen.history.removeAllElements();
    }
    new Preferences().show();
  }

  /**
   * Updating the count and its text in one place keeps unreadCountText in step with unreadCount.
   */
  private static void setUnreadCount(int count)
  {
    unreadCount = count;
    unreadCountText = String.valueOf(count);
  }

  /**
   * Each call adds one to the count, so 3 becomes 4 with text "4", whatever the argument.
   */
  public static void incrementUnreadCount(int unused)
  {
    setUnreadCount(unreadCount + 1);
  }

  public static void resetUnreadCount()
  {
    setUnreadCount(0);
  }

  public static MessageDialog showDialog(String title, String[] labels, int[] constraints, Command2 confirm, Command2 cancel)
  {
    MessageDialog dialog = new MessageDialog(title, labels, constraints, confirm, cancel);

    dialog.show(true);
    return dialog;
  }

  /**
   * Card games 1 to 6 set screenMode 1 and board or puzzle games 7 to 10 set screenMode 0. Any
   * other id leaves both screenMode and gameName as they were.
   */
  public static void showRoomList(Vector rooms)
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

    RoomListScreen screen;
    // The status text is set only on a new screen. A room list that is already current keeps its
    // text, has its dialog closed and gets the new rooms.
    if (!"ROOMLIST".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      screen = new RoomListScreen();
      screen.statusText = new StringBuffer().append(PropertiesLoader.lookup("073")).append(gameName).toString();
    }
    else
    {
      screen = (RoomListScreen)Display3.getCurrent();
      screen.dismissActiveDialog();
    }
    screen.setItems(rooms);
    screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, false);
  }

  /**
   * If a board list is current, only its dialog is closed. If the top of the history is a board
   * list, that screen is popped and given the new tables without sliding to it. Otherwise a new
   * board list is opened.
   */
  public static void showBoardList(Vector tables)
  {
    if (!"BOARDLIST".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      if (!MenuScreen.history.empty() && (MenuScreen.history.peek() instanceof BoardListScreen))
      {
        BoardListScreen previous = (BoardListScreen)MenuScreen.history.pop();
        previous.setTables(tables);
        return;
      }
      BoardListScreen screen = new BoardListScreen();
      screen.setTables(tables);
      screen.statusText = new StringBuffer().append(PropertiesLoader.lookup("074")).append(gameName).toString();
      screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, false);
      return;
    }
    BoardListScreen current = (BoardListScreen)Display3.getCurrent();
    current.dismissActiveDialog();
  }

  public static void showListScreen(Vector rows, int page, int mode)
  {
    ListScreen screen = new ListScreen();
    // Modes 2 and 3 use keys "103" and "156" for the title, and modes 5 and 6 use literal titles.
    // Any other mode takes RankingMenu.selectedTitle when it is set, else key "010" for mode 1 or
    // "011" for the rest.
    switch (mode)
    {
    case 2:
      screen.setList(mode, rows, PropertiesLoader.lookup("103"));
      break;
    case 3:
      screen.setList(mode, rows, PropertiesLoader.lookup("156"));
      break;
    case 5:
      screen.setList(mode, rows, "Bạn bè");
      break;
    case 6:
      screen.setList(mode, rows, "Ai đã thích");
      break;
    default:
      if (RankingMenu.selectedTitle != null)
        screen.setList(mode, rows, RankingMenu.selectedTitle);
      else
        screen.setList(mode, rows, mode == 1 ? PropertiesLoader.lookup("010") : PropertiesLoader.lookup("011"));
    }

    // When a list screen is already current, slide(0) replaces it without going through slideTo.
    // Otherwise slideTo(..., true) is used.
    if ("LISTSCREEN".equals(((MenuScreen)Display3.getCurrent()).screenId))
    {
      screen.slide(0);
      return;
    }
    screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  /**
   * The game is stored after the screen has been built and shown.
   */
  public static void showListScreenWithOption(Vector rows, int page, byte game)
  {
    showListScreen(rows, page, 1);
    ListScreen.game = game;
  }

  // builds the game list entries from the game ids sent by the server
  private static void buildGameItems(Vector games)
  {
    if (games.isEmpty())
      return;
    gameTypes = new ListType[games.size()];
    gameItems = new Client[games.size()];

    for (int i = 0; i < games.size(); i++)
    {
      Byte game = (Byte)games.elementAt(i);
      if (game == null)
        continue;

      switch (game.byteValue())
      {
      case 1:
        gameItems[i] = new Client(1, PropertiesLoader.lookup("012"), tienLenCommand);

        gameTypes[i] = new ListType(1, PropertiesLoader.lookup("012"));
        break;
      case 2:
        gameItems[i] = new Client(9, PropertiesLoader.lookup("013"), tienLenMbCommand);

        gameTypes[i] = new ListType(2, PropertiesLoader.lookup("013"));
        break;
      case 3:
        gameItems[i] = new Client(0, PropertiesLoader.lookup("014"), phomCommand);

        gameTypes[i] = new ListType(3, PropertiesLoader.lookup("014"));
        break;
      case 4:
        gameItems[i] = new Client(7, PropertiesLoader.lookup("179"), caoCaiCommand);

        gameTypes[i] = new ListType(4, PropertiesLoader.lookup("179"));
        break;
      case 5:
        gameItems[i] = new Client(11, PropertiesLoader.lookup("300"), caoRuaCommand);

        gameTypes[i] = new ListType(5, PropertiesLoader.lookup("300"));
        break;
      case 6:
        gameItems[i] = new Client(8, PropertiesLoader.lookup("180"), xiZachCommand);

        gameTypes[i] = new ListType(6, PropertiesLoader.lookup("180"));
        break;
      case 7:
        gameItems[i] = new Client(3, PropertiesLoader.lookup("165"), coTuongCommand);

        gameTypes[i] = new ListType(7, PropertiesLoader.lookup("165"));
        break;
      case 8:
        gameItems[i] = new Client(5, PropertiesLoader.lookup("178"), coVuaCommand);

        gameTypes[i] = new ListType(8, PropertiesLoader.lookup("178"));
        break;
      case 9:
        gameItems[i] = new Client(4, PropertiesLoader.lookup("163"), xepGachCommand);

        gameTypes[i] = new ListType(9, PropertiesLoader.lookup("163"));
        break;
      case 10:
        gameItems[i] = new Client(2, PropertiesLoader.lookup("164"), caroCommand);

        gameTypes[i] = new ListType(10, PropertiesLoader.lookup("164"));
        break;
      case 11:
        gameItems[i] = new Client(10, PropertiesLoader.lookup("302"), game11Command);

        gameTypes[i] = new ListType(11, PropertiesLoader.lookup("302"));
        break;
      case 12:
        gameItems[i] = new Client(6, PropertiesLoader.lookup("301"), game12Command);

        gameTypes[i] = new ListType(12, PropertiesLoader.lookup("301"));
        break;
      }
    }
  }

  /**
   * The dialog is closed and the platform's SMS editor requested with the body in the URI. Any
   * failure falls back to SmsComposeForm on the native Display and marks the app busy.
   */
  public static void sendSms(String body)
  {
    try
    {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      Display3.instance.midlet.platformRequest(new StringBuffer().append("sms:?body=").append(body).toString());
    }
    catch (Exception e)
    {
      SmsComposeForm form = new SmsComposeForm(PropertiesLoader.lookup("143"), body, instance, Display.getDisplay(Display3.instance.midlet));
      Display3.busy = true;
      Display.getDisplay(Display3.instance.midlet).setCurrent(form);
    }
  }

  /**
   * With a number, it dials, saves the number to the "Hotline" record while ignoring write errors,
   * and caches it. Without one, it uses the cached number, then record 1 of "Hotline", then the
   * "Hotline" app property. A missing dial handler is silently ignored.
   */
  public static void callHotline(String number)
  {
    try
    {
      if (number != null)
      {
        Display3.instance.midlet.platformRequest(new StringBuffer().append("tel:").append(number).toString());
        try
        {
          RecordStore2.writeRecord("Hotline", number.getBytes());
        }
        catch (Exception ee)
        {
        }
        hotline = number;
        return;
      }
      MIDlet midlet = Display3.instance.midlet;
      StringBuffer url = new StringBuffer().append("tel:");
      if (hotline == null)
      {
        byte[] data = RecordStore2.readRecord("Hotline", 1);
        hotline = (data == null) ? null : new String(data);

        if (hotline == null) {
          hotline = Display3.instance.midlet.getAppProperty("Hotline");
        }
      }
      midlet.platformRequest(url.append(hotline).toString());
    }
    catch (ConnectionNotFoundException e)
    {
    }
  }

  /**
   * Only a MessageDialog2 in mode 2, the kind that showLoading opens, is closed; any other active
   * dialog stays open.
   */
  public static void cancelPendingDialog()
  {
    if ((MenuScreen.activeDialog != null) && ((MenuScreen.activeDialog instanceof MessageDialog2)) && (((MessageDialog2)MenuScreen.activeDialog).mode == 2))
    {
      MenuScreen.activeDialog.close();
    }
  }

  /**
   * The text panel sits between the top and bottom bars. With a root height of 320 and a bar
   * height of 30, it starts at y 30 and is 260 high.
   */
  public static void showScrollText(String hint, String title, String text, Command2 unused)
  {
    MenuScreen screen = new MenuScreen(true);
    screen.statusText = title;
    screen.screenId = hint;
    screen.rightCommand = backCommand;
    ScrollPanel textView = new ScrollPanel();
    textView.hasVerticalScroll = true;
    textView.setBounds(0, Layout.barHeight, screen.rootContainer.width, screen.rootContainer.height - (Layout.barHeight << 1));
    screen.rootContainer.addChild(textView);
    textView.setText(text, Fonts.defaultFont);
    screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
  }

  /**
   * Each table opener stores the room and table ids, makes the new screen the currentScreen, fills
   * it with the seat data and slides to it.
   */
  public static void showCardTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((TienLenScreen)(currentScreen = new TienLenScreen())).initRoom(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showDealerTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((TradeTableScreen)(currentScreen = new TradeTableScreen())).setTable(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showChessTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((ChessScreen)(currentScreen = new ChessScreen())).setup(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showBoardTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((GameRoomScreen)(currentScreen = new GameRoomScreen())).setup(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showPuzzleTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((TetrisScreen)(currentScreen = new TetrisScreen())).setup(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showDuelTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((TeamScreen)(currentScreen = new TeamScreen())).setup(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showBettingTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((GameScreen)(currentScreen = new GameScreen())).setup(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  public static void showMatchTable(byte roomId, byte tableId, int ownerId, int stake, Vector seats)
  {
    setTable(roomId, tableId);
    ((PhomGame)(currentScreen = new PhomGame())).setupRound(roomId, tableId, ownerId, stake, seats);
    currentScreen.slide(0);
  }

  private static void setTable(byte room, byte table)
  {
    roomId = room;
    tableId = table;
  }

  /**
   * A wall that is already current is reused. A new wall opened from a ListScreen slides with
   * false instead of true.
   */
  public static void showWallScreen(Vector posts, int wallId, String owner, int hasMore)
  {
    WallScreen screen;
    if ((Display3.getCurrent() instanceof WallScreen))
      screen = (WallScreen)Display3.getCurrent();
    else
    {
      screen = new WallScreen();
      if ((Display3.getCurrent() instanceof ListScreen))
        screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, false);
      else
        screen.slideTo(MenuScreen.SLIDE_FROM_RIGHT, true);
    }
    screen.showWall(posts, wallId, owner, hasMore);
  }

  /**
   * Like counts are applied only when a wall is the current screen; otherwise the update is
   * dropped.
   */
  public static void updateWall(int postId, int likes, int liked)
  {
    if ((Display3.getCurrent() instanceof WallScreen))
    {
      WallScreen screen = (WallScreen)Display3.getCurrent();
      screen.updateLikes(postId, likes, liked);
    }
  }

  /**
   * The listener is called with null before the client info is sent to the server.
   */
  public final void onStart()
  {
    if (engine.listener != null)
      engine.listener.handle(null);
    engine.sendClientInfo();
  }

  public final void onEvent(SceneEvent event, ByteHolder data)
  {
  }

  /**
   * Every incoming server message is handed to the shared CommandDispatcher.
   */
  public final void onMessage(Message message)
  {
    CommandDispatcher.getInstance().dispatch(message);
  }

  public final void onStop()
  {
  }
}
