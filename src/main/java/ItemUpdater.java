/*
 * Applies table and result updates to client state. openTable shows the board, then marks the
 * owner's seat ready. applyResults credits each record to the current user and to the matching
 * seat in the active room, fills the record's display fields from that seat, and shows the records
 * in a popup.
 */
import java.util.Vector;

public final class ItemUpdater {
   public static void openTable(byte zone, byte table, int ownerId, int bet, Vector seats) {
      GameMidlet.showBoardTable(zone, table, ownerId, bet, seats);

      for(int i = 0; i < seats.size(); ++i) {
         Seat seat;
         if((seat = (Seat)seats.elementAt(i)).id == ownerId) {
            seat.ready = true;
         }
      }

   }

   public static void applyResults(Vector records) {
      for(int i = 0; i < records.size(); ++i) {
         DataRecord record;
         if((record = (DataRecord)records.elementAt(i)).playerId == GameMidlet.user.id) {
            GameMidlet.user.addMoney(record.money);
            int score;
            // Points never drop below zero: 30 current plus -50 gives -20, which is stored as 0.
            if((score = GameMidlet.user.getPoints() + record.points) < 0) {
               score = 0;
            }

            GameMidlet.user.setPoints(score);
         }

         for(int j = 0; j < GameRoomScreen.getActiveContainer().players.size(); ++j) {
            Seat seat = (Seat)GameRoomScreen.getActiveContainer().players.elementAt(j);
            if(record.playerId == seat.id) {
               record.name = seat.name;
               record.icon = seat.icon;
               // Integer percent of the seat's level cost: 50 points against a level cost of 200
               // gives 25.
               record.levelPercent = record.points * 100 / seat.stats.levelCost;
               int score;
               if((score = seat.getPoints() + record.points) < 0) {
                  score = 0;
               }

               seat.setPoints(score);
               seat.addMoney(record.money);
            }
         }
      }

      if(records.size() > 0) {
         GameMidlet.showListPopup(records);
      }

   }
}
