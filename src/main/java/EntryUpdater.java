import java.util.Vector;

public final class EntryUpdater {
    public static void addEntry(byte stage, byte level, int playerId, int slot, Vector seats) {
        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
        GameMidlet.showPuzzleTable(stage, level, playerId, slot, seats);
        for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(seatIndex)).id == playerId) {
                seat.ready = true;
            }
        }
    }

    public static void clearCurrent(byte stage, byte level) {
        if (TetrisScreen.getInstance().levelNo == level && TetrisScreen.getInstance().stageNo == stage) {
            TetrisScreen.getInstance().startRound(null);
            TetrisScreen.getInstance().clearReadyFlags();
        }
    }

    public static void applyEntries(Vector records) {
        for (int i = 0; i < records.size(); i++) {
            DataRecord record;
            if ((record = (DataRecord) records.elementAt(i)).flags == GameMidlet.roomInfo.id) {
                GameMidlet.roomInfo.addTime(record.depth);
                int newCount;
                if ((newCount = GameMidlet.roomInfo.getPoints() + record.height) < 0) {
                    newCount = 0;
                }
                GameMidlet.roomInfo.setPoints(newCount);
            }
            for (int j = 0; j < TetrisScreen.getInstance().players.size(); j++) {
                Seat seat = (Seat) TetrisScreen.getInstance().players.elementAt(j);
                if (record.flags == seat.id) {
                    record.label = seat.name;
                    record.level = seat.icon;
                    record.width = record.height * 100 / seat.stats.second;
                    int newScore;
                    if ((newScore = seat.getPoints() + record.height) < 0) {
                        newScore = 0;
                    }
                    seat.setPoints(newScore);
                    seat.addTime(record.depth);
                }
            }
        }
        if (records.size() > 0) {
            GameMidlet.showListPopup(records);
        }
    }
}
