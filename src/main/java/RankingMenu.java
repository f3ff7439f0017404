import java.util.Vector;

/**
 * The "193" list (reply 62 type 1): one row per ranking, each row an Object[] {Byte id, String
 * name}. Choosing a row asks for that ranking (ActionListener); the list screen that shows the
 * reply takes its title from selectedTitle.
 */
public final class RankingMenu extends MenuScreen {
    public static String selectedTitle;

    public RankingMenu(Vector rows) {
        super(true);
        this.statusText = PropertiesLoader.lookup("193");
        this.screenId = "193";
        this.rightCommand = GameMidlet.backCommand;
        WidgetGroup list = new WidgetGroup(0, Layout.barHeight, Display3.width, Display3.height - (Layout.barHeight * 2));
        list.hasVerticalScroll = true;
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.elementAt(i);
            MenuItem item = new MenuItem((String) row[1]);
            item.middleCommand = new Command2(PropertiesLoader.lookup("230"), new ActionListener(this, row, item));
            list.addChild(item, false);
        }
        this.rootContainer.addChild(list);
        list.setLayoutMode(1);
    }
}
