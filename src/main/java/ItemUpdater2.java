/*
 * Applies server table events to the client models. openTable shows the chess table and then marks
 * the owner's seat ready. applyResults adds each record's money and points to the local user when
 * the ids match, and to each matching seat in the active chess container, whose name and icon are
 * copied into the record.
 */
import java.util.Vector;

public final class ItemUpdater2 {

    public static void openTable(byte zone, byte table, int ownerId, int bet,
                                 Vector seats) {
        GameMidlet.showChessTable(zone, table, ownerId, bet, seats);
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.elementAt(i);

            if (seat.id == ownerId) {
                seat.ready = true;
            }
        }
    }

    public static void applyResults(Vector records) {
        for (int i = 0; i < records.size(); i++) {
            DataRecord record = (DataRecord) records.elementAt(i);

            if (record.playerId == GameMidlet.user.id) {
                GameMidlet.user.setMoney((GameMidlet.user.getMoney() + record.money));
                int points = GameMidlet.user.getPoints()
                        + record.points;
                // Points are clamped at zero, so 10 points plus a record of -15 gives 0.
                if (points < 0) {
                    points = 0;
                }
                GameMidlet.user.setPoints(points);
            }
            for (int j = 0; j < ChessScreen.getActiveContainer().players.size(); j++) {
                Seat seat = (Seat) ChessScreen.getActiveContainer().players.elementAt(j);

                if (record.playerId == seat.id) {
                    record.name = seat.name;
                    record.icon = seat.icon;
                    // This is the share of the seat's level cost, and integer division truncates
                    // it: 30 points with a cost of 200 gives 15.
                    record.levelPercent = record.points * 100 / seat.stats.levelCost;

                    int points = seat.getPoints() + record.points;
                    if (points < 0) {
                        points = 0;
                    }
                    seat.setPoints(points);
                    seat.setMoney((seat.getMoney() + record.money));
                }
            }
        }
        // No popup is shown when there are no records.
        if (records.size() > 0) {
            GameMidlet.showListPopup(records);
        }
    }

}
