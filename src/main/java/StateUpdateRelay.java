/*
 * Passes server table events to the trade table screen stored in GameMidlet.currentScreen. Each
 * method casts that screen to TradeTableScreen, so a table screen must be current. openTable shows
 * the dealer table, marks the owner's seat ready, and ends any round without results. An event
 * that carries a zone and table is dropped unless both match the screen's ids. deal and finish
 * first dismiss the active dialog of the current MenuScreen, and deal also pops back to the table
 * container when another screen is showing.
 */
import java.util.Vector;

public final class StateUpdateRelay {

    public final void openTable(byte zone, byte table, int ownerId,
                                int bet, Vector seats) {

        // This call comes first because the casts below read GameMidlet.currentScreen afterwards,
        // so it must leave a TradeTableScreen there.
        GameMidlet.showDealerTable(zone, table, ownerId, bet, seats);

        ((TradeTableScreen) GameMidlet.currentScreen).ready = false;

        for (int i = 0; i < seats.size(); i++) {
            LayoutConfig seat = (LayoutConfig) seats.elementAt(i);

            // Only the owner's seat is forced ready, and the other seats keep the ready value they
            // arrived with.
            if (seat.id == ownerId) {
                seat.ready = true;
            }

            // The local user's name is refreshed from their own seat entry.
            if (seat.id == GameMidlet.user.id) {
                GameMidlet.user.setName(seat.getName());
            }
        }

        ((TradeTableScreen) GameMidlet.currentScreen).endRound(false);

    }

    public final void addPlayer(int seatIndex, LayoutConfig seat) {
        // A player who has just joined always starts not ready.
        seat.ready = false;
        ((TradeTableScreen) GameMidlet.currentScreen).setSlot(seatIndex, seat);
    }

    /**
     * Clears the leaver's slot, reloads the background and sets the new owner. Any seat still
     * listed with the leaver's id then gets its flags set to 3.
     */
    public final void changeOwner(int leaverId, int ownerId) {
        ((TradeTableScreen) GameMidlet.currentScreen).clearSlot(leaverId);

        ((TradeTableScreen) GameMidlet.currentScreen).loadBackground();
        ((TradeTableScreen) GameMidlet.currentScreen)
                .setOwner(ownerId);

        for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                .size(); i++) {
            LayoutConfig seat = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .elementAt(i);

            if (seat.id == leaverId) {
                seat.flags = 3;
            }
        }
    }

    public final void setReady(int playerId, boolean ready) {

        // Only the local player's own ready change dismisses the dialog, and the displayed screen
        // must then be a MenuScreen.
        if (playerId == GameMidlet.user.id) {
            ((MenuScreen) (Display3.getCurrent()))
                    .dismissActiveDialog();
        }

        ((TradeTableScreen) GameMidlet.currentScreen).setSlotReady(
                playerId, ready);
    }

    /**
     * Updates the player's slot value only when the event is for the table on screen.
     */
    public final void setBet(byte zone, byte table, int playerId,
                                  int bet) {
        if (((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone
                && ((TradeTableScreen) GameMidlet.currentScreen).tableId == table) {
            ((TradeTableScreen) GameMidlet.currentScreen)
                    .setSlotValue(playerId, bet);
        }
    }

    /**
     * Does the same as setBet, but takes the bet and player id in the opposite order.
     */
    public final void updateBet(byte zone, byte table, int bet, int playerId) {
        if (((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone
                && ((TradeTableScreen) GameMidlet.currentScreen).tableId == table) {
            ((TradeTableScreen) GameMidlet.currentScreen).setSlotValue(
                    playerId, bet);
        }
    }

    /**
     * Shows the text next to the sender's slot when the event is for this table.
     */
    public final void showText(byte zone, byte table, String text,
                              int playerId) {
        if (((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone
                && ((TradeTableScreen) GameMidlet.currentScreen).tableId == table) {
            ((TradeTableScreen) GameMidlet.currentScreen).showSlotMessage(
                    playerId, text);
        }
    }

    /**
     * Clears the player's slot and then shows the kicked dialog for that player.
     */
    public final void removePlayer(byte zone, byte table, int playerId) {
        if (((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone
                && ((TradeTableScreen) GameMidlet.currentScreen).tableId == table) {
            ((TradeTableScreen) GameMidlet.currentScreen).clearSlot(playerId);
            ((TradeTableScreen) GameMidlet.currentScreen).showKickedDialog(playerId);
        }
    }

    public final void deal(byte zone, byte table, byte seconds,
                           Vector cards, int firstId) {
        ((MenuScreen) (Display3.getCurrent()))
                .dismissActiveDialog();

        // When another screen is displayed, one screen is popped before the round is dealt.
        if (Display3.current != TradeTableScreen.getActiveContainer()) {
            MenuScreen.popScreen(null);
        }
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            // Each slot's ready flag is cleared before the new round starts with the given cards,
            // timer and first player.
            for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .size(); i++) {
                LayoutConfig slot = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                        .elementAt(i);
                slot.ready = false;
            }

            ((TradeTableScreen) GameMidlet.currentScreen).startRound(cards,
                    seconds, firstId);
        }
    }

    public final void showCards(byte zone, byte table, int playerId,
                                 Vector cards) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            ((TradeTableScreen) GameMidlet.currentScreen).receiveCards(playerId,
                    cards);
        }
    }

    /**
     * Starts the animation of one card moving to the player's slot.
     */
    public final void dealCard(byte zone, byte table, int playerId, byte card) {
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            ((TradeTableScreen) GameMidlet.currentScreen)
                    .startCardMove(playerId, card);
        }
    }

    public final void setTurn(byte zone, byte table, int playerId,
                                 byte seconds) {
        // Shows whose turn it is, with the given number of seconds.
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            ((TradeTableScreen) GameMidlet.currentScreen).showTurnMessage(
                    playerId, seconds);
        }
    }

    public final void restore(byte zone, byte table, int seconds,
                                byte rowCount, int[][] hands) {
        // Rebuilds a round in progress from the given rows of hands and the remaining seconds.
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            ((TradeTableScreen) GameMidlet.currentScreen).restoreRound(
                    seconds, rowCount, hands);
        }
    }

    public final void applyMoney(byte zone, byte table, int playerId,
                                  int delta, String text) {
        if (((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone
                && ((TradeTableScreen) GameMidlet.currentScreen).tableId == table) {
            String name = "";
            // The local user's balance is kept apart from the seat's copy, so both are updated.
            if (GameMidlet.user.id == playerId) {
                GameMidlet.user.addMoney(delta);
            }

            for (int i = 0; i < ((TradeTableScreen) GameMidlet.currentScreen).slots
                    .size(); i++) {
                LayoutConfig seat = (LayoutConfig) ((TradeTableScreen) GameMidlet.currentScreen).slots
                        .elementAt(i);

                if (seat.id == playerId) {
                    seat.addMoney(delta);
                    name = seat.getName();
                    // The loop stops at the first seat with this id, so a duplicate id is updated
                    // only once.
                    break;
                }
            }

            // An empty name means no seat matched, so no message or popup is shown. The format
            // gives a positive delta an explicit plus: 50 shows "+50", -50 shows "-50" and 0 shows
            // "0".
            if (!name.equals("")) {
                ((TradeTableScreen) GameMidlet.currentScreen)
                        .showSlotMessage(playerId, text);
                ((TradeTableScreen) GameMidlet.currentScreen).showPopup(
                        playerId,
                        (delta > 0) ? ("+" + delta) : (("" + delta)));
            }
        }
    }

    public final void finish(byte zone, byte table, int[][] hands,
                             byte rowCount) {
        ((MenuScreen) (Display3.getCurrent()))
                .dismissActiveDialog();

        // The results are shown only for the matching table, but the dialog above is always
        // dismissed.
        if (((TradeTableScreen) GameMidlet.currentScreen).tableId == table
                && ((TradeTableScreen) GameMidlet.currentScreen).zoneId == zone) {
            ((TradeTableScreen) GameMidlet.currentScreen).showResults(
                    rowCount, hands);
        }
    }

    /**
     * The label is passed on without any zone or table check.
     */
    public final void setLabel(int playerId, String text) {
        ((TradeTableScreen) GameMidlet.currentScreen).setLabel(playerId,
                text);
    }
}
