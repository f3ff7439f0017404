import java.util.Vector;

/**
 * Relays the Bai Cao table events decoded by AuxMessageRouter to the open GameScreen.
 * Events that carry the zone and table are dropped when they are not the screen's.
 */
public final class BetTableRelay {

    private static GameScreen screen() {
        return (GameScreen) GameMidlet.currentScreen;
    }

    private static boolean isTable(byte zone, byte table) {
        return GameMidlet.currentScreen instanceof GameScreen && screen().zoneId == zone && screen().tableId == table;
    }

    /** Table snapshot: opens the table screen with its seats. */
    public final void openTable(byte zone, byte table, int ownerId, int bet, Vector seats) {
        GameMidlet.showBettingTable(zone, table, ownerId, bet, seats);
    }

    /** A player left; ownerId holds the table now. */
    public final void changeOwner(int leaverId, int ownerId) {
        screen().removePlayer(leaverId);
        screen().setOwner(ownerId);
    }

    public final void setReady(int playerId, boolean ready) {
        if (playerId == GameMidlet.user.id) {
            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        }
        screen().setMarked(playerId, ready);
    }

    /** The player was put out of the table. */
    public final void removePlayer(byte zone, byte table, int playerId) {
        if (isTable(zone, table)) {
            screen().removePlayer(playerId);
            screen().showKickedDialog(playerId);
        }
    }

    public final void addPlayer(int seatIndex, LayoutConfig seat) {
        screen().setSlot(seatIndex, seat);
    }

    public final void showText(byte zone, byte table, int playerId, String text) {
        if (isTable(zone, table)) {
            screen().showNote(playerId, text);
        }
    }

    /** The deal: the own cards, face down until turned, and the seconds to turn them. */
    public final void deal(byte zone, byte table, Vector cards, byte seconds) {
        if (isTable(zone, table)) {
            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
            screen().startDealing(cards, seconds);
        }
    }

    /** Another player turned his cards up. */
    public final void showCards(byte zone, byte table, int playerId, Vector cards) {
        if (isTable(zone, table)) {
            screen().assignCards(playerId, cards);
        }
    }

    public final void setBet(byte zone, byte table, int playerId, int bet) {
        if (isTable(zone, table)) {
            screen().setSlotValue(bet, playerId);
        }
    }

    /** Joining a round under way: rows [pid, card, card, card]. */
    public final void restore(byte zone, byte table, int seconds, int[][] hands) {
        if (isTable(zone, table)) {
            screen().restoreState(seconds, hands.length, hands);
        }
    }

    /** The end of the round: the hands are face up already (30), the money follows (58). */
    public final void finish(byte zone, byte table) {
        if (isTable(zone, table)) {
            screen().setSavedCards(0, new int[0][]);
            screen().clearMarks();
        }
    }

    /** Money won or lost by a player, with the server's text. */
    public final void applyMoney(byte zone, byte table, int playerId, int delta, String text) {
        if (isTable(zone, table)) {
            if (playerId == GameMidlet.user.id) {
                GameMidlet.user.addMoney(delta);
            }
            for (int i = 0; i < screen().slots.size(); i++) {
                LayoutConfig slot = (LayoutConfig) screen().slots.elementAt(i);
                if (slot.id == playerId) {
                    slot.addMoney(delta);
                }
            }
            screen().showNote(playerId, text);
            screen().showFloatingText(playerId, delta > 0 ? "+" + delta : "" + delta);
        }
    }

    public final void setLabel(int playerId, String text) {
        screen().setLabel(playerId, text);
    }
}
