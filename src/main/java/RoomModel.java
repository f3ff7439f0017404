/*
 * Keeps seat highlighting on the current PhomGame screen and the shared GameMidlet.user in
 * step. openTable fills the given vector through GameMidlet.showMatchTable, then marks the owner's
 * seat and copies a money value into GameMidlet.user. changeOwner moves the mark from the leaver's seat to the
 * owner's, clears all highlights and sets flags on the leaver's seat. deal closes the active
 * dialog, pops back toward the game container and deals only when zone and table
 * match the screen's.
 */
import java.util.Vector;

/**
 * Room refresh model for seat management operations.
 */
public final class RoomModel {

    /**
     * Loads the rooms, highlights the owner's seat and syncs the room info time.
     */
    public static void openTable(byte zone, byte table, int ownerId, int bet, Vector seats) {
        // loadRooms runs first because the loop reads the seats it leaves in the vector.
        GameMidlet.showMatchTable(zone, table, ownerId, bet, seats);
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            // Every seat with the owner's id is highlighted; earlier highlights are not cleared
            // here.
            if ((seat = (Seat) seats.elementAt(i)).id == ownerId) {
                seat.ready = true;
            }
            // GameMidlet.user takes its time from the seat whose id matches GameMidlet.user.id.
            if (seat.id == GameMidlet.user.id) {
                GameMidlet.user.setMoney(seat.getMoney());
            }
        }
    }

    /**
     * A player left; ownerId holds the table now.
     * Clears the leaver's seat, marks the owner's seat and flags the leaver's seat.
     */
    public final void changeOwner(int leaverId, int ownerId) {
        ((PhomGame) GameMidlet.currentScreen).removePlayer(leaverId);
        ((PhomGame) GameMidlet.currentScreen).setHost(ownerId);
        // After the clear and mark calls, every seat's highlight and GameMidlet.user's highlight are
        // reset.
        PhomGame screen = (PhomGame) GameMidlet.currentScreen;
        for (int i = 0; i < screen.seats.size(); i++) {
            Seat seat;
            (seat = (Seat) screen.seats.elementAt(i)).ready = false;
        }
        GameMidlet.user.ready = false;
        for (int i = 0; i < ((PhomGame) GameMidlet.currentScreen).seats.size(); i++) {
            Seat seat;
            // Every seat that still carries the leaver's id gets flags set to 3.
            if ((seat = (Seat) ((PhomGame) GameMidlet.currentScreen).seats.elementAt(i)).id == leaverId) {
                seat.flags = 3;
            }
        }
    }

    /**
     * The deal.
     * Handles screen transition and deals on the current screen.
     */
    public final void deal(byte zone, byte table, byte seconds, Vector cards, int turnId, int nextId) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        // A screen is popped only when the current display is not the active PhomGame container.
        if (Display3.current != PhomGame.getActiveContainer()) {
            MenuScreen.popScreen(null);
        }
        // When either the zone or the table differs, the dialog and screen changes above are the
        // only effect.
        if (((PhomGame) GameMidlet.currentScreen).zoneId == zone && ((PhomGame) GameMidlet.currentScreen).tableId == table) {
            for (int i = 0; i < ((PhomGame) GameMidlet.currentScreen).seats.size(); i++) {
                Seat seat;
                (seat = (Seat) ((PhomGame) GameMidlet.currentScreen).seats.elementAt(i)).ready = false;
            }
            ((PhomGame) GameMidlet.currentScreen).dealHand(seconds, cards, turnId, nextId);
        }
    }
}
