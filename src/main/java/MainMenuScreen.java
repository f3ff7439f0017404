import java.util.Vector;

public final class MainMenuScreen extends MenuScreen implements Handler{
  public static int columns = 2;
  private Command2 helpButton;
  private Command2 exitButton;
  private Command2 playButton;

  public MainMenuScreen() {
    super(true);

    this.statusText = (GameMidlet.roomInfo == null) ? PropertiesLoader.lookup("183") : "PlayZone";
    this.screenId = "MAINMENU";
    this.leftCommand = new Command2(1, PropertiesLoader.lookup("298"), this);
    this.rightCommand = this.playButton = new Command2(3, PropertiesLoader.lookup("181"), this);
    this.helpButton = new Command2(5, PropertiesLoader.lookup("031"), this);
    this.exitButton = new Command2(PropertiesLoader.lookup("019"), this);
    Client[] menuListItems = GameMidlet.menuListItems;
    MainMenuScreen self = this;
    WidgetGroup menuList;
    (menuList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight << 1))).columns = 0;
    for (int i = 0; menuListItems != null && i < menuListItems.length; i++) {
      menuListItems[i].layoutSize();
      (menuListItems[i]).focused = false;
      menuList.addChild(menuListItems[i], false);
    }
    self.rootContainer.addChild(menuList);
    menuList.wrapSelection = true;
    menuList.hasVerticalScroll = true;
    menuList.margin = Layout.margin;
    menuList.setLayoutMode(columns);
    menuList.getChild(0).requestFocus();
    for (int i = 0; menuListItems != null && i < menuListItems.length; i++) {
      (menuListItems[i]).x = ((menuListItems[i]).x + menuListItems[i].width / 2 - menuList.width / 2 - menuList.margin) * (menuListItems[i]).width;
      (menuListItems[i]).y = ((menuListItems[i]).y + menuListItems[i].height / 2 - menuList.height / 2 - menuList.margin) * (menuListItems[i]).height;
    }
  }

  public final void onShow()
  {
    Client.iconImage = ImageAssets.backgroundImage;
    rootContainer.getActiveLeaf().requestFocus();
    super.onShow();
  }

  public final void handle(Object event) {
    Object[] eventParams = (Object[])event;
    Command2 c = ((Command2)eventParams[0]);
    if(c == leftCommand)
    {
      LobbyClient.helpUrl = "http://playzone.example/help1.txt";
      Vector localVector = new Vector();
      if (GameMidlet.roomInfo != null)
      {
        localVector.addElement(playButton);
      }
      localVector.addElement(GameMidlet.menuMessages);
      localVector.addElement(GameMidlet.cancelCommand);
      localVector.addElement(GameMidlet.menuRoomList);
      localVector.addElement(GameMidlet.menuBoards);
      localVector.addElement(helpButton);
      showMenu(localVector, 0);
    }
    else if(c == playButton)
    {
      GameMidlet.showPreferences();
    }
    else if(c == helpButton)
    {
      Dialog.showMessage(PropertiesLoader.lookup("236"), exitButton, null, GameMidlet.backCommand);
    }
    else if(c == exitButton)
    {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      GameMidlet.exit();
    }
  }
}
