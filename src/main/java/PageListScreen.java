// 选择条目并追加到输入框的对话框
public final class PageListScreen extends Dialog implements Handler {
    /**
     * When this is null, handle falls back to the current MenuScreen's textField on confirm.
     */
    private InputField input;

    public PageListScreen(InputField input) {
        this.input = input;
        // 关闭按钮
        rightCommand = new Command2(-1, PropertiesLoader.lookup("007"), this);
        // Each grid cell is an emoticonSize square, used as the source size when slicing the
        // strip.
        Point grid = new Point(Style.emoticonSize, Style.emoticonSize);
        // Type -2 is the confirm command in handle, and every item shares it; the close command
        // uses -1.
        middleCommand = new Command2(-2, PropertiesLoader.lookup("064"), this);

        for (int i = 0; i < Style.emoticonCodes.length; ++i) {
            MenuItem item = new MenuItem(0);
            item.margin = 2;
            padding = 1;
            item.width = Style.emoticonSize + 4;
            item.height = Style.emoticonSize + 4;
            // Cell i is cut from the strip at x = i * emoticonSize; for example, size 24 puts cell
            // 3 at x 72.
            item.setImage(Style.emoticonStrip, new PacketCodec(i * Style.emoticonSize, 0, grid));
            item.text = Style.emoticonCodes[i];
            item.middleCommand = middleCommand;
            addChild(item, false);
        }

        autoSize = true;
        columns = 5;
        setLayoutMode(2);
        // Shift binds looser than minus, so this is (screen width - dialog width) / 2; for
        // example, 240 and 200 give 20.
        targetX = x = Display3.width - width >> 1;
        targetY = (Display3.height - height >> 1) - Layout.itemWidth;
        // The cast needs the current screen to be a MenuScreen. y starts itemWidth above the
        // bottom of that screen's root container, not at targetY.
        y = ((MenuScreen) Display3.getCurrent()).rootContainer.height - Layout.itemWidth;
        hasVerticalScroll = true;
        wrapSelection = true;
        // Focus starts on the first emoticon.
        super.getChild(0).requestFocus();
    }

    public final void paintBackground() {
        Display3.graphics.setColor(Layout.backgroundColor);
        Display3.graphics.fillRect(0, 0, Display3.width, Display3.height);
    }

    public final void handle(Object context) {
        // The context is an array whose first element is the Command2 that fired.
        Object[] args = (Object[]) context;
        Command2 command = (Command2) args[0];
        switch (command.type) {
            case -2:// 将选中项文本追加到输入框
                // The dialog closes before anything else, and nothing is appended when no item has
                // focus.
                this.close();
                if (focusedChild == null) {
                    return;
                }

                // With no input, the current MenuScreen's textField is enabled and used.
                if (input == null) {
                    if (((MenuScreen) Display3.getCurrent()).textField != null) {
                        ((MenuScreen) Display3.getCurrent()).textField.enabled = true;
                    }

                    input = ((MenuScreen) Display3.getCurrent()).textField;
                }

                // The focused item's code is added after the text already in the field.
                input.setText(input.getText() + ((MenuItem) focusedChild).text);
                input.requestFocus();
                // An input that is still disabled here is enabled and added as a panel to the
                // current MenuScreen.
                if (!input.enabled) {
                    input.enabled = true;
                    ((MenuScreen) Display3.getCurrent()).addPanel(input);
                }
                break;
            case -1:// 关闭列表
                this.close();
        }
    }
}
