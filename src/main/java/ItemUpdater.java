import java.util.Vector;

public final class ItemUpdater {
   public static void applyUpdate(byte roomId, byte zoneId, int playerId, int value, Vector seats) {
      GameMidlet.onSeatsUpdated(roomId, zoneId, playerId, value, seats);

      for(int i = 0; i < seats.size(); ++i) {
         Seat seat;
         if((seat = (Seat)seats.elementAt(i)).id == playerId) {
            seat.selected = true;
         }
      }

   }

   public static void applyUpdates(Vector records) {
      for(int i = 0; i < records.size(); ++i) {
         DataRecord record;
         if((record = (DataRecord)records.elementAt(i)).flags == GameMidlet.roomInfo.id) {
            GameMidlet.roomInfo.setStatus(record.depth);
            int score;
            if((score = GameMidlet.roomInfo.getScore() + record.height) < 0) {
               score = 0;
            }

            GameMidlet.roomInfo.setScore(score);
         }

         for(int j = 0; j < io.getActiveContainer().players.size(); ++j) {
            Seat seat = (Seat)io.getActiveContainer().players.elementAt(j);
            if(record.flags == seat.id) {
               record.label = seat.name;
               record.level = seat.level;
               record.width = record.height * 100 / seat.stats.maxScore;
               int score;
               if((score = seat.getScore() + record.height) < 0) {
                  score = 0;
               }

               seat.setScore(score);
               seat.setStatus(record.depth);
            }
         }
      }

      if(records.size() > 0) {
         GameMidlet.onResultsUpdated(records);
      }

   }
}
