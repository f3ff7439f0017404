import java.util.Vector;

public final class ItemUpdater2 {

    public static void applyUpdates(byte kind, byte mode, int pid, int pos,
                                    Vector items) {
        GameMidlet.showChessTable(kind, mode, pid, pos, items);
        for (int i = 0; i < items.size(); i++) {
            Seat seat = (Seat) items.elementAt(i);

            if (seat.id == pid) {
                seat.ready = true;
            }
        }
    }

    public static void applyDeltas(Vector deltas) {
        for (int i = 0; i < deltas.size(); i++) {
            DataRecord delta = (DataRecord) deltas.elementAt(i);

            if (delta.playerId == GameMidlet.roomInfo.id) {
                GameMidlet.roomInfo.setTime((GameMidlet.roomInfo.getTime() + delta.money));
                int points = GameMidlet.roomInfo.getPoints()
                        + delta.points;
                if (points < 0) {
                    points = 0;
                }
                GameMidlet.roomInfo.setPoints(points);
            }
            for (int j = 0; j < ChessScreen.getActiveContainer().players.size(); j++) {
                Seat seat = (Seat) ChessScreen.getActiveContainer().players.elementAt(j);

                if (delta.playerId == seat.id) {
                    delta.name = seat.name;
                    delta.icon = seat.icon;
                    delta.levelPercent = delta.points * 100 / seat.stats.second;

                    int inc = seat.getPoints() + delta.points;
                    if (inc < 0) {
                        inc = 0;
                    }
                    seat.setPoints(inc);
                    seat.setTime((seat.getTime() + delta.money));
                }
            }
        }
        if (deltas.size() > 0) {
            GameMidlet.showListPopup(deltas);
        }
    }

}
