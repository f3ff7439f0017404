/*
 * Keeps seat highlighting on the current PhomGame screen and the shared GameMidlet.user in
 * step. refreshRooms fills the given vector through GameMidlet.showMatchTable, then marks the chosen
 * seat and copies a time value into GameMidlet.user. changeSeat moves the mark from the old seat to the
 * new one, clears all highlights and sets flags on the old seat. applyFilter closes the active
 * dialog, pops back toward the game container and applies the filter only when mode and stake
 * match the screen's.
 */
import java.util.Vector;

/**
 * Room refresh model for seat management operations.
 */
public final class RoomModel {

    /**
     * Loads the rooms, highlights the selected seat and syncs the room info time.
     */
    public static void refreshRooms(byte stake, byte mode, int selectedSeatId, int keyCode, Vector seats) {
        // loadRooms runs first because the loop reads the seats it leaves in the vector.
        GameMidlet.showMatchTable(stake, mode, selectedSeatId, keyCode, seats);
        for (int i = 0; i < seats.size(); i++) {
            Seat seat;
            // Every seat with the selected id is highlighted; earlier highlights are not cleared
            // here.
            if ((seat = (Seat) seats.elementAt(i)).id == selectedSeatId) {
                seat.ready = true;
            }
            // GameMidlet.user takes its time from the seat whose id matches GameMidlet.user.id.
            if (seat.id == GameMidlet.user.id) {
                GameMidlet.user.setTime(seat.getTime());
            }
        }
    }

    /**
     * Handle seat selection.
     * Clears current seat, marks new seat and flags the old seat.
     */
    public final void changeSeat(int oldSelectedSeatId, int newSelectedSeatId) {
        ((PhomGame) GameMidlet.currentScreen).clearSeat(oldSelectedSeatId);
        ((PhomGame) GameMidlet.currentScreen).markSeat(newSelectedSeatId);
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
            // Every seat that still carries the old id gets flags set to 3.
            if ((seat = (Seat) ((PhomGame) GameMidlet.currentScreen).seats.elementAt(i)).id == oldSelectedSeatId) {
                seat.flags = 3;
            }
        }
    }

    /**
     * Apply filter.
     * Handles screen transition and applies filter to current screen.
     */
    public final void applyFilter(byte stake, byte mode, byte soundEnabled, Vector highlightedSeatIds, int maxPlayers, int currentSelectedSeat) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        // A screen is popped only when the current display is not the active PhomGame container.
        if (Display3.current != PhomGame.getActiveContainer()) {
            MenuScreen.popScreen((MenuScreen) null);
        }
        // When either the mode or the stake differs, the dialog and screen changes above are the
        // only effect.
        if (((PhomGame) GameMidlet.currentScreen).zoneId == stake && ((PhomGame) GameMidlet.currentScreen).tableId == mode) {
            for (int i = 0; i < ((PhomGame) GameMidlet.currentScreen).seats.size(); i++) {
                Seat seat;
                (seat = (Seat) ((PhomGame) GameMidlet.currentScreen).seats.elementAt(i)).ready = false;
            }
            ((PhomGame) GameMidlet.currentScreen).setFilter(soundEnabled, highlightedSeatIds, maxPlayers, currentSelectedSeat);
        }
    }

    // The names MessageDispatcher calls these by.
    public static void updateSeats(byte stake, byte mode, int selectedSeatId, int keyCode, Vector seats) { refreshRooms(stake, mode, selectedSeatId, keyCode, seats); }
    public final void updateRoom(int oldSelectedSeatId, int newSelectedSeatId) { changeSeat(oldSelectedSeatId, newSelectedSeatId); }
    public final void newTable(byte stake, byte mode, byte seconds, Vector cards, int turnId, int nextId) { applyFilter(stake, mode, seconds, cards, turnId, nextId); }
}
