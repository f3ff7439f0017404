/**
 * Expandable panel bound to a Cell2 whose selected flag mirrors the expanded state. When an event
 * comes from a ListView, that view's model becomes the bound cell. On the middle command the event
 * goes to the parent handler first, and the resulting expanded value is then copied into the cell.
 * The first time the panel is found collapsed afterwards, dirtyFlag moves from 0 to 1. The
 * constructor labels the middle command from property 041.
 */
public final class ListItem extends ExpandablePanel {
    public Cell2 room;
    private byte dirtyFlag;

    public final void handle(Object event) {
        Command2 command = (Command2) ((Object[]) event)[0];
        UiComponent component;
        if ((component = (UiComponent) ((Object[]) event)[1]) instanceof ListView) {
            room = (Cell2) ((ListView) component).model;
        }
        if (command == view.middleCommand) {
            super.handle(event);
            room.selected = expanded;
            if (!expanded) {
                if (dirtyFlag == 0) {
                    dirtyFlag = 1;
                }

            }
        }
    }

    public ListItem(Display2 display2, int x, int y, int width, int height, byte flag) {
        super(display2, 0, 0, width, 0, (byte) 0);
        dirtyFlag = 0;
        room = new Cell2();
        room.selected = expanded;
        view.middleCommand.label = PropertiesLoader.lookup("041");
    }


}
