/*
 * Helpers that apply table events to TeamScreen and the local user. openTable shows the duel table
 * and then marks the owner's seat ready. startGame checks the room and table and sets each seat's
 * clock before starting. applyResults adds each record's money and points to the user and to
 * matching seats, then lists the records.
 */
import java.util.Vector;

public final class ContactUtils {
    public static void openTable(byte roomId, byte gameMode, int ownerId, int bet, Vector seats) {
        GameMidlet.showDuelTable(roomId, gameMode, ownerId, bet, seats);

        // Runs after showDuelTable and sets the flag on the Seat objects that were passed in.
        for(int i = 0; i < seats.size(); i++) {
            Seat seat;
            if((seat = (Seat)seats.elementAt(i)).id == ownerId) {
                seat.ready = true;
            }
        }
    }

    public static void startGame(byte roomId, byte gameMode, int firstPlayer, int secondPlayer, int leaderClock, int otherClock) {
        if(Display3.current != TeamScreen.getOrCreate()) {
            MenuScreen.popScreen(null);
        }

        if(TeamScreen.getOrCreate().tableId != gameMode || TeamScreen.getOrCreate().roomId != roomId) {
            ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
        } else {
            Bubble.bubbles.removeAllElements();

            // The owner's seat gets leaderClock and every other seat gets otherClock.
            for(int i = 0; i < TeamScreen.getOrCreate().players.size(); i++) {
                Seat hero;
                if((hero = (Seat)TeamScreen.getOrCreate().players.elementAt(i)).id == TeamScreen.getOrCreate().getOwnerId()) {
                    hero.clock = leaderClock;
                } else {
                    hero.clock = otherClock;
                }
            }

            TeamScreen.getOrCreate().startGame(firstPlayer, secondPlayer);
            TeamScreen.getOrCreate().slide(0);
        }
    }

    public static void applyResults(Vector records) {
        for(int i = 0; i < records.size(); i++) {
            DataRecord record;
            if((record = (DataRecord)records.elementAt(i)).playerId == GameMidlet.user.id) {
                GameMidlet.user.addMoney(record.money);
                int points;
                // Points never go below zero: 30 points plus a result of -50 gives 0.
                if((points = GameMidlet.user.getPoints() + record.points) < 0) {
                    points = 0;
                }

                GameMidlet.user.setPoints(points);
            }

            for(int j = 0; j < TeamScreen.getOrCreate().players.size(); j++) {
                Seat seat = (Seat)TeamScreen.getOrCreate().players.elementAt(j);
                if(record.playerId == seat.id) {
                    record.name = seat.name;
                    record.icon = seat.icon;
                    // Uses the level cost before the new points are added, with integer division;
                    // 50 points at a cost of 200 gives 25.
                    record.levelPercent = record.points * 100 / seat.stats.levelCost;
                    int points;
                    if((points = seat.getPoints() + record.points) < 0) {
                        points = 0;
                    }

                    seat.setPoints(points);
                    seat.addMoney(record.money);
                }
            }
        }

        // The popup opens only when there is at least one record.
        if(records.size() > 0) {
            GameMidlet.showListPopup(records);
        }
    }
}
