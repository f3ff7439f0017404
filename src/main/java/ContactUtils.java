import java.util.Vector;

public final class ContactUtils {
    public static void markContactSelected(byte roomId, byte gameMode, int playerId, int result, Vector seats) {
        GameMidlet.showDuelTable(roomId, gameMode, playerId, result, seats);

        for(int i = 0; i < seats.size(); i++) {
            Seat seat;
            if((seat = (Seat)seats.elementAt(i)).id == playerId) {
                seat.ready = true;
            }
        }
    }

    public static void updateRanks(byte roomId, byte gameMode, int firstPlayer, int secondPlayer, int leaderRank, int otherRank) {
        if(Display3.current != TeamScreen.getOrCreate()) {
            MenuScreen.popScreen((MenuScreen)null);
        }

        if(TeamScreen.getOrCreate().stageId != gameMode || TeamScreen.getOrCreate().mapId != roomId) {
            ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
        } else {
            Bubble.bubbles.removeAllElements();
            TeamScreen.getOrCreate().heroes = TeamScreen.getOrCreate().heroes;
            TeamScreen.getOrCreate().mapId = TeamScreen.getOrCreate().mapId;
            TeamScreen.getOrCreate().stageId = TeamScreen.getOrCreate().stageId;

            for(int i = 0; i < TeamScreen.getOrCreate().heroes.size(); i++) {
                Seat hero;
                if((hero = (Seat)TeamScreen.getOrCreate().heroes.elementAt(i)).id == TeamScreen.getOrCreate().getLeaderId()) {
                    hero.clock = leaderRank;
                } else {
                    hero.clock = otherRank;
                }
            }

            TeamScreen.getOrCreate().startBattle(firstPlayer, secondPlayer);
            TeamScreen.getOrCreate().slide(0);
        }
    }

    public static void applyRewards(Vector records) {
        for(int i = 0; i < records.size(); i++) {
            DataRecord record;
            if((record = (DataRecord)records.elementAt(i)).flags == GameMidlet.user.id) {
                GameMidlet.user.addTime((long)record.depth);
                int points;
                if((points = GameMidlet.user.getPoints() + record.height) < 0) {
                    points = 0;
                }

                GameMidlet.user.setPoints(points);
            }

            for(int j = 0; j < TeamScreen.getOrCreate().heroes.size(); j++) {
                Seat seat = (Seat)TeamScreen.getOrCreate().heroes.elementAt(j);
                if(record.flags == seat.id) {
                    record.label = seat.name;
                    record.level = seat.icon;
                    record.width = record.height * 100 / seat.stats.second;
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
            GameMidlet.showListPopup(records);
        }
    }
}
