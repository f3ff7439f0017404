import java.util.Vector;

public final class EntryUpdater {
    public static void addEntry(byte stage, byte level, int playerId, int slot, Vector seats) {
        ((MenuScreen) Display3.getInstance()).dismissActiveDialog();
        GameMidlet.setup(stage, level, playerId, slot, seats);
        for (int seatIndex = 0; seatIndex < seats.size(); seatIndex++) {
            Seat seat;
            if ((seat = (Seat) seats.elementAt(seatIndex)).playerId == playerId) {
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
            if ((record = (DataRecord) records.elementAt(i)).flags == GameMidlet.roomInfo.depth) {
                GameMidlet.roomInfo.setScore(GameMidlet.roomInfo.getScore() + record.depth);
                int newCount;
                if ((newCount = GameMidlet.roomInfo.getCount() + record.height) < 0) {
                    newCount = 0;
                }
                GameMidlet.roomInfo.setCount(newCount);
            }
            for (int j = 0; j < TetrisScreen.getInstance().players.size(); j++) {
                Seat seat = (Seat) TetrisScreen.getInstance().players.elementAt(j);
                if (record.flags == seat.playerId) {
                    record.label = seat.name;
                    record.level = seat.level;
                    record.width = record.height * 100 / seat.limits.max;
                    int newScore;
                    if ((newScore = seat.getScore() + record.height) < 0) {
                        newScore = 0;
                    }
                    seat.setScore(newScore);
                    seat.setBonus(seat.getBonus() + record.depth);
                }
            }
        }
        if (records.size() > 0) {
            GameMidlet.refresh(records);
        }
    }
}
