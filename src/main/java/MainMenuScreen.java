/*
 * Builds the main menu from the shared GameMidlet.menuListItems in a scrolling, wrapping widget
 * group and routes soft-key commands. The left key opens an options menu, which offers login only
 * when a user is set. Exit asks for confirmation. Confirming dismisses the dialog and destroys the
 * midlet.
 */
import java.util.Vector;

public final class MainMenuScreen extends MenuScreen implements Handler{
  public static int columns = 2;
  private Command2 exitButton;
  private Command2 exitYesButton;
  private Command2 loginButton;

  public MainMenuScreen() {
    super(true);

    this.statusText = (GameMidlet.user == null) ? PropertiesLoader.lookup("183") : "PlayZone";
    this.screenId = "MAINMENU";
    this.leftCommand = new Command2(1, PropertiesLoader.lookup("298"), this);
    this.rightCommand = this.loginButton = new Command2(3, PropertiesLoader.lookup("181"), this);
    this.exitButton = new Command2(5, PropertiesLoader.lookup("031"), this);
    this.exitYesButton = new Command2(PropertiesLoader.lookup("019"), this);
    Client[] menuListItems = GameMidlet.menuListItems;
    WidgetGroup menuList;
    (menuList = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight << 1))).columns = 0;
    for (int i = 0; menuListItems != null && i < menuListItems.length; i++) {
      // Each item is sized and unfocused before it is added, so the layout below uses current
      // sizes.
      menuListItems[i].layoutSize();
      (menuListItems[i]).focused = false;
      menuList.addChild(menuListItems[i], false);
    }
    this.rootContainer.addChild(menuList);
    menuList.wrapSelection = true;
    menuList.hasVerticalScroll = true;
    menuList.margin = Layout.margin;
    menuList.setLayoutMode(columns);
    // This needs at least one menu item, or there is no child 0.
    menuList.getChild(0).requestFocus();
    // After layout, each position becomes the offset of the item's center from the group's center
    // less the margin, scaled by item size; x 10, width 20, group width 100, margin 5 gives
    // (10+10-50-5)*20 = -700.
    for (int i = 0; menuListItems != null && i < menuListItems.length; i++) {
      (menuListItems[i]).x = ((menuListItems[i]).x + menuListItems[i].width / 2 - menuList.width / 2 - menuList.margin) * (menuListItems[i]).width;
      (menuListItems[i]).y = ((menuListItems[i]).y + menuListItems[i].height / 2 - menuList.height / 2 - menuList.margin) * (menuListItems[i]).height;
    }
  }

  public final void onShow()
  {
    Client.iconImage = ImageAssets.backgroundImage;
    // Focus goes back to the leaf that was active before the screen was shown.
    rootContainer.getActiveLeaf().requestFocus();
    super.onShow();
  }

  public final void handle(Object event) {
    Object[] eventParams = (Object[])event;
    Command2 c = ((Command2)eventParams[0]);
    if(c == leftCommand)
    {
      LobbyClient.helpUrl = "http://playzone.example/help1.txt";
      Vector menu = new Vector();
      if (GameMidlet.user != null)
      {
        // The login command is listed only when a user is set.
        menu.addElement(loginButton);
      }
      menu.addElement(GameMidlet.feedbackCommand);
      menu.addElement(GameMidlet.cancelCommand);
      menu.addElement(GameMidlet.friendsCommand);
      menu.addElement(GameMidlet.termsCommand);
      menu.addElement(exitButton);
      showMenu(menu, 0);
    }
    else if(c == loginButton)
    {
      GameMidlet.showLogin();
    }
    else if(c == exitButton)
    {
      // The confirmation offers exitYesButton, which is handled below, and the shared back
      // command.
      Dialog.showMessage(PropertiesLoader.lookup("236"), exitYesButton, null, GameMidlet.backCommand);
    }
    else if(c == exitYesButton)
    {
      ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
      GameMidlet.destroy();
    }
  }
}
