/** OK of the inbox reply dialog ("218" + sender): sends the text to the sender of the chosen message. */
final class SelectHandler implements Handler {
    private final Panel inbox;

    SelectHandler(Panel inbox) {
        this.inbox = inbox;
    }

    public final void handle(Object o) {
        String text = ((MessageDialog) MenuScreen.activeDialog).inputField.getText();
        if (text.length() == 0) {
            return;
        }
        MenuItem2 message = (MenuItem2) Panel.messages.elementAt(this.inbox.selectedIndex);
        GameMidlet.engine.sendChatTo(message.senderId, text);
        GameMidlet.showNotice(PropertiesLoader.lookup("234"), true);
        this.inbox.cooldown = 100;
    }
}
