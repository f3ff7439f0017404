/** OK of the inbox reply dialog ("218" + sender): sends the text to the sender of the chosen message. */
final class SelectHandler implements Handler {
    private final Panel panel;

    SelectHandler(Panel panel) {
        this.panel = panel;
    }

    public final void handle(Object o) {
        String text = ((MessageDialog) MenuScreen.activeDialog).inputField.getText();
        if (text.length() == 0) {
            return;
        }
        MenuItem2 message = (MenuItem2) Panel.messages.elementAt(this.panel.selectedIndex);
        GameMidlet.engine.sendChatTo(message.index, text);
        GameMidlet.showMessage(PropertiesLoader.lookup("234"), true);
        this.panel.cooldown = 100;
    }
}
