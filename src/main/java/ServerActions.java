import java.util.Vector;

/**
 * Relays the Tien Len table events decoded by GameCommandRouter to the open TienLenScreen.
 * Events that carry the zone and table are dropped when they are not the screen's.
 */
public final class ServerActions {

    private static TienLenScreen screen() {
        return (TienLenScreen) GameMidlet.currentScreen;
    }

    private static boolean isTable(byte zone, byte table) {
        return GameMidlet.currentScreen instanceof TienLenScreen && screen().zoneId == zone && screen().tableId == table;
    }

    /** Table snapshot: opens the table screen with its seats. */
    public final void openTable(byte zone, byte table, int ownerId, int bet, Vector seats) {
        GameMidlet.showCardTable(zone, table, ownerId, bet, seats);
    }

    /** A player left; the owner may have changed. */
    public final void changeOwner(int leaverId, int ownerId) {
        screen().removePlayer(leaverId);
        screen().setOwner(ownerId);
    }

    public final void setReady(int playerId, boolean ready) {
        if (playerId == GameMidlet.user.id) {
            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        }
        for (int i = 0; i < screen().players.size(); i++) {
            Hand hand = (Hand) screen().players.elementAt(i);
            if (hand.id == playerId) {
                hand.ready = ready;
            }
        }
    }

    /** A player left or was put out of the table (the own player: the dialog back to the table list). */
    public final void removePlayer(int playerId) {
        screen().removePlayer(playerId);
        screen().showKickedDialog(playerId);
    }

    public final void addPlayer(int seatIndex, Hand hand) {
        hand.ready = false;
        screen().setPlayer(seatIndex, hand);
    }

    public final void showText(byte zone, byte table, String text, int playerId) {
        if (isTable(zone, table)) {
            screen().showStatus(playerId, text);
        }
    }

    /** The owner set the table's stake. */
    public final void setBet(byte zone, byte table, int bet) {
        if (isTable(zone, table)) {
            screen().setBet(bet);
        }
    }

    /** The deal: the own 13 cards, the seconds per turn and who plays first. */
    public final void deal(Vector cards, int firstId, byte seconds) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        screen().startTurn(firstId, seconds, cards);
    }

    public final void playCards(int playerId, byte[] cards, int nextId) {
        screen().onCardsPlayed(playerId, cards, nextId);
    }

    /** A player passed; nextId plays, on a new trick when newTrick is set. */
    public final void pass(int playerId, int nextId, boolean newTrick) {
        screen().setTurn(playerId, nextId, newTrick);
    }

    /** The end of the round (winnerId -1: none): the result stays on the table until the centre key (btnWait) clears it; the money each player won or lost follows as 58. */
    public final void finish(int winnerId, byte[] counts) {
        screen().markPassed();
    }

    public final void updatePlayer(byte zone, byte table, int playerId, byte emote, int flipped, int balance) {
        if (isTable(zone, table)) {
            if (playerId == GameMidlet.user.id) {
                GameMidlet.user.setMoney(balance);
            }
            screen().setPlayerResult(playerId, emote, balance, flipped);
        }
    }

    /** Money won or lost by a player, with the server's text. */
    public final void applyMoney(int playerId, int delta, String text) {
        if (playerId == GameMidlet.user.id) {
            GameMidlet.user.addMoney(delta);
        }
        for (int i = 0; i < screen().players.size(); i++) {
            Hand hand = (Hand) screen().players.elementAt(i);
            if (hand.id == playerId) {
                hand.addMoney(delta);
            }
        }
        screen().showStatus(playerId, text);
        screen().showBubble(playerId, delta > 0 ? "+" + delta : "" + delta);
    }

    /** A player's cards shown face up. */
    public final void showCards(byte zone, byte table, Reply reply) {
        if (isTable(zone, table)) {
            screen().setRevealedCards(reply.playerId, reply.cards);
        }
    }
}
