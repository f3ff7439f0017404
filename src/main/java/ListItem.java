public final class ListItem extends ExpandablePanel {
    public Cell2 settings;
    private byte dirtyFlag;

    public final void handle(Object bool) {
        Command2 command = (Command2) ((Object[]) bool)[0];
        UiComponent component;
        if ((component = (UiComponent) ((Object[]) bool)[1]) instanceof ListView) {
            settings = (Cell2) ((ListView) component).model;
        }
        if (command == view.middleCommand) {
            super.handle(bool);
            settings.selected = expanded;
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
        settings = new Cell2();
        settings.selected = expanded;
        view.middleCommand.label = PropertiesLoader.lookup("041");
    }


}
