/**
 * OK of the SMS top-up confirm: sends the top-up SMS (the item's keyword and the user name, to the
 * item's number) through the phone (LobbyClient.startFetch / FetchTask). ConfirmCallback tells of
 * the sending; ErrorCallback falls back to the phone's own SMS editor.
 */
final class DeleteChoiceHandler implements Handler {
    final RecordStore2 option;

    DeleteChoiceHandler(ScoreScreen screen, RecordStore2 option) {
        this.option = option;
    }

    public final void handle(Object o) {
        GameMidlet.showLoading(true);
        GameMidlet.engine.startFetch(this.option.keyword + GameMidlet.user.name, "sms://" + this.option.number,
                new ConfirmCallback(this), new ErrorCallback(this));
    }
}
