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

            if (delta.flags == GameMidlet.roomInfo.id) {
                GameMidlet.roomInfo.setMoney((GameMidlet.roomInfo.getMoney() + delta.depth));
                int points = GameMidlet.roomInfo.getPoints()
                        + delta.height;
                if (points < 0) {
                    points = 0;
                }
                GameMidlet.roomInfo.setPoints(points);
            }
            for (int j = 0; j < ChessScreen.getActiveContainer().players.size(); j++) {
                Seat seat = (Seat) ChessScreen.getActiveContainer().players.elementAt(j);

                if (delta.flags == seat.id) {
                    delta.label = seat.name;
                    delta.level = seat.icon;
                    delta.width = delta.height * 100 / seat.stats.levelCost;

                    int inc = seat.getPoints() + delta.height;
                    if (inc < 0) {
                        inc = 0;
                    }
                    seat.setPoints(inc);
                    seat.setMoney((seat.getMoney() + delta.depth));
                }
            }
        }
        if (deltas.size() > 0) {
            GameMidlet.showListPopup(deltas);
        }
    }

}
