import java.util.Vector;

public final class ContactUtils {
    public static void markContactSelected(byte roomId, byte gameMode, int playerId, int result, Vector seats) {
        GameMidlet.applyMarked(roomId, gameMode, playerId, result, seats);

        for(int i = 0; i < seats.size(); i++) {
            Seat seat;
            if((seat = (Seat)seats.elementAt(i)).id == playerId) {
                seat.highlighted = true;
            }
        }
    }

    public static void updateRanks(byte roomId, byte gameMode, int firstPlayer, int secondPlayer, int leaderRank, int otherRank) {
        if(Display3.current != TeamScreen.getActiveContainer()) {
            MenuScreen.popScreen((MenuScreen)null);
        }

        if(BattleEngine.getInstance().gameMode != gameMode || BattleEngine.getInstance().roomId != roomId) {
            ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
        } else {
            Bubble.bubbles.removeAllElements();
            BattleEngine.getInstance().units = BattleEngine.getInstance().units;
            BattleEngine.getInstance().roomId = BattleEngine.getInstance().roomId;
            BattleEngine.getInstance().gameMode = BattleEngine.getInstance().gameMode;

            for(int i = 0; i < BattleEngine.getInstance().units.size(); i++) {
                Hero hero;
                if((hero = (Hero)BattleEngine.getInstance().units.elementAt(i)).ownerId == BattleEngine.getInstance().getLeaderId()) {
                    hero.rank = leaderRank;
                } else {
                    hero.rank = otherRank;
                }
            }

            BattleEngine.getInstance().startBattle(firstPlayer, secondPlayer);
            BattleEngine.getInstance().setActiveSide(0);
        }
    }

    public static void applyRewards(Vector records) {
        for(int i = 0; i < records.size(); i++) {
            DataRecord record;
            if((record = (DataRecord)records.elementAt(i)).flags == GameMidlet.roomInfo.id) {
                GameMidlet.roomInfo.addTime((long)record.depth);
                int points;
                if((points = GameMidlet.roomInfo.getPoints() + record.height) < 0) {
                    points = 0;
                }

                GameMidlet.roomInfo.setPoints(points);
            }

            for(int j = 0; j < BattleEngine.getInstance().units.size(); j++) {
                Seat seat = (Seat)BattleEngine.getInstance().units.elementAt(j);
                if(record.flags == seat.id) {
                    record.label = seat.name;
                    record.level = seat.icon;
                    record.width = record.height * 100 / seat.progress.second;
                    int points;
                    if((points = seat.getPoints() + record.height) < 0) {
                        points = 0;
                    }

                    seat.setPoints(points);
                    seat.addTime((long)record.depth);
                }
            }
        }

        if(records.size() > 0) {
            GameMidlet.refreshSeats(records);
        }
    }
}
