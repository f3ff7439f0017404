import java.util.Vector;

public final class ItemUpdater {
   public static void applyUpdate(byte roomId, byte zoneId, int playerId, int value, Vector seats) {
      GameMidlet.showBoardTable(roomId, zoneId, playerId, value, seats);

      for(int i = 0; i < seats.size(); ++i) {
         Seat seat;
         if((seat = (Seat)seats.elementAt(i)).id == playerId) {
            seat.ready = true;
         }
      }

   }

   public static void applyUpdates(Vector records) {
      for(int i = 0; i < records.size(); ++i) {
         DataRecord record;
         if((record = (DataRecord)records.elementAt(i)).flags == GameMidlet.user.id) {
            GameMidlet.user.addTime(record.depth);
            int score;
            if((score = GameMidlet.user.getPoints() + record.height) < 0) {
               score = 0;
            }

            GameMidlet.user.setPoints(score);
         }

         for(int j = 0; j < GameRoomScreen.getActiveContainer().players.size(); ++j) {
            Seat seat = (Seat)GameRoomScreen.getActiveContainer().players.elementAt(j);
            if(record.flags == seat.id) {
               record.label = seat.name;
               record.level = seat.icon;
               record.width = record.height * 100 / seat.stats.second;
               int score;
               if((score = seat.getPoints() + record.height) < 0) {
                  score = 0;
               }

               seat.setPoints(score);
               seat.addTime(record.depth);
            }
         }
      }

      if(records.size() > 0) {
         GameMidlet.showListPopup(records);
      }

   }
}
