/**
 * Marks the game busy, then asks the engine for rankings: a plain request when args[0] is byte 0,
 * otherwise a by-type request with that byte. It then records callback.actionId in
 * RankingMenu.lastMessage.
 */
final class ActionListener implements Handler {

    private final Object[] args;
    private final MenuItem callback;
    

    ActionListener(RankingMenu parent, Object[] args, MenuItem callback) {
        this.args = args;
        this.callback = callback;
    }

    public final void handle(Object source) {
        GameMidlet.showLoading(true);
        byte action;
        if ((action = ((Byte) args[0]).byteValue()) == 0) {
            GameMidlet.engine.sendSeat(0);
        } else {
            GameMidlet.engine.sendMove(0, action);
        }
        RankingMenu.lastMessage = callback.text;
    }
}
