/**
 * A row of the "193" list: shows the loading dialog, then asks for the players: the online ones when
 * the row's id (row[0]) is byte 0, otherwise those of the game with that id. It then keeps the
 * row's text in RankingMenu.selectedTitle, the title of the list that shows the reply.
 */
final class ActionListener implements Handler {

    private final Object[] row;
    private final MenuItem item;
    

    ActionListener(RankingMenu parent, Object[] row, MenuItem item) {
        this.row = row;
        this.item = item;
    }

    public final void handle(Object source) {
        GameMidlet.showLoading(true);
        byte game;
        if ((game = ((Byte) row[0]).byteValue()) == 0) {
            GameMidlet.engine.requestOnlinePlayers(0);
        } else {
            GameMidlet.engine.requestPlayers(0, game);
        }
        RankingMenu.selectedTitle = item.text;
    }
}
