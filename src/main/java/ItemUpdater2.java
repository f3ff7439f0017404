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

            if (delta.flags == GameMidlet.user.id) {
                GameMidlet.user.setTime((GameMidlet.user.getTime() + delta.depth));
                int points = GameMidlet.user.getPoints()
                        + delta.height;
                if (points < 0) {
                    points = 0;
                }
                GameMidlet.user.setPoints(points);
            }
            for (int j = 0; j < ChessScreen.getActiveContainer().players.size(); j++) {
                Seat seat = (Seat) ChessScreen.getActiveContainer().players.elementAt(j);

                if (delta.flags == seat.id) {
                    delta.label = seat.name;
                    delta.level = seat.icon;
                    delta.width = delta.height * 100 / seat.stats.second;

                    int inc = seat.getPoints() + delta.height;
                    if (inc < 0) {
                        inc = 0;
                    }
                    seat.setPoints(inc);
                    seat.setTime((seat.getTime() + delta.depth));
                }
            }
        }
        if (deltas.size() > 0) {
            GameMidlet.showListPopup(deltas);
        }
    }

}
