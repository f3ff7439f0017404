/**
 * Accepts a table invitation (reply 70 [game, room, table, password, text]): picks the game, so its
 * replies reach its router, and joins the table.
 */
final class JoinAction implements Handler {
    private final CommandActions actions;
    private final byte gameType;
    private final byte roomId;
    private final byte tableId;
    private final String password;

    JoinAction(CommandActions actions, byte gameType, byte roomId, byte tableId, String password) {
        this.actions = actions;
        this.gameType = gameType;
        this.roomId = roomId;
        this.tableId = tableId;
        this.password = password;
    }

    public final void handle(Object o) {
        this.actions.setGameType(this.gameType, false);
        GameMidlet.showLoading(true);
        GameMidlet.engine.enterBoard(this.roomId, this.tableId, this.password);
    }
}
