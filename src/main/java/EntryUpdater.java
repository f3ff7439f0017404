/*
 * Static handlers that react to table events. One opens a puzzle table after closing the menu's
 * active dialog. Another ends the round on the table currently shown. The last applies per-player
 * round results to the local user and to the seated players, then lists them in a popup.
 */
import java.util.Vector;

public final class EntryUpdater {
    public static void openTable(byte stage, byte level, int ownerId, int bet, Vector seats) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        GameMidlet.showPuzzleTable(stage, level, ownerId, bet, seats);
        // Only the seat whose id equals ownerId is marked ready; other seats keep their state.
        for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(seatIndex)).id == ownerId) {
                seat.ready = true;
            }
        }
    }

    public static void endRound(byte stage, byte level) {
        // Acts only when both the table and room match the shown screen, so events for other
        // tables are ignored.
        if (TetrisScreen.getInstance().tableId == level && TetrisScreen.getInstance().roomId == stage) {
            TetrisScreen.getInstance().endGame(null);
            TetrisScreen.getInstance().clearReady();
        }
    }

    public static void applyResults(Vector records) {
        for (int i = 0; i < records.size(); i++) {
            DataRecord record;
            // A record for the local user also updates GameMidlet.user's money and points.
            if ((record = (DataRecord) records.elementAt(i)).playerId == GameMidlet.user.id) {
                GameMidlet.user.addMoney(record.money);
                int newCount;
                // Points are clamped at zero: 30 points plus a record of -50 gives 0, not -20.
                if ((newCount = GameMidlet.user.getPoints() + record.points) < 0) {
                    newCount = 0;
                }
                GameMidlet.user.setPoints(newCount);
            }
            for (int j = 0; j < TetrisScreen.getInstance().players.size(); j++) {
                Seat seat = (Seat) TetrisScreen.getInstance().players.elementAt(j);
                // The matching seat supplies the record's name and icon for the popup.
                if (record.playerId == seat.id) {
                    record.name = seat.name;
                    record.icon = seat.icon;
                    // Integer percentage of the seat's levelCost: 25 points with levelCost 200
                    // gives 12.
                    record.levelPercent = record.points * 100 / seat.stats.levelCost;
                    int newScore;
                    if ((newScore = seat.getPoints() + record.points) < 0) {
                        newScore = 0;
                    }
                    seat.setPoints(newScore);
                    seat.addMoney(record.money);
                }
            }
        }
        // An empty result list shows no popup.
        if (records.size() > 0) {
            GameMidlet.showListPopup(records);
        }
    }
}
