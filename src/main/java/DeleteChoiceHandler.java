/**
 * OK of the SMS top-up confirm: sends the top-up SMS (the item's keyword and the user name, to the
 * item's number) through the phone (LobbyClient.startFetch / FetchTask). ConfirmCallback tells of
 * the sending; ErrorCallback falls back to the phone's own SMS editor.
 */
final class DeleteChoiceHandler implements Handler {
    final RecordStore2 items;

    DeleteChoiceHandler(ScoreScreen screen, RecordStore2 items) {
        this.items = items;
    }

    public final void handle(Object o) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.startFetch(this.items.nickname + GameMidlet.roomInfo.name, "sms://" + this.items.suffix,
                new ConfirmCallback(this), new ErrorCallback(this));
    }
}
