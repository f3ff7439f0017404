import java.util.Vector;

public final class MessageDispatcher2 {
   private RoomEvents queue = new RoomEvents();
   private static MessageDispatcher2 instance;

   public static MessageDispatcher2 getInstance() {
      if(instance == null) {
         instance = new MessageDispatcher2();
      }

      return instance;
   }

   public final void dispatch(Message message) {
      try {
         int action = ((Integer)message.get("a")).intValue();
         ArgReader args = new ArgReader(String.valueOf(message.get("s")));
         switch(action) {
         case 7: {
            int playerId = args.getInt(0);
            int timer = args.getInt(1);
            if(BattleEngine.getInstance().active) {
               BattleEngine.getInstance().showMessage(PropertiesLoader.lookup("177"));
            }

            BattleEngine.getInstance().setCurrentPlayer(playerId);
            BattleEngine.getInstance().setTimer(timer);
            BattleEngine.getInstance().refresh();
            return;
         }
         case 9: {
            int playerId = args.getInt(0);
            boolean ready = args.getBoolean(1);
            if(playerId == GameMidlet.roomInfo.id) {
               ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
            }

            BattleEngine.getInstance().setReady(playerId, ready);
            return;
         }
         case 10: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int playerId = args.getInt(2);
            if(BattleEngine.getInstance().roomId == roomId && BattleEngine.getInstance().zoneId == zoneId) {
               BattleEngine.getInstance().setCurrentPlayer(playerId);
               BattleEngine.getInstance().startTurn(playerId);
            }

            return;
         }
         case 11: {
            Hero hero = new Hero();
            int slot = args.getInt(0);
            hero.id = args.getInt(1);
            hero.setName(args.getString(2));
            hero.setMoney((long)args.getInt(3));
            hero.level = (short)args.getInt(4);
            hero.setScore(args.getInt(5));
            hero.ready = false;
            BattleEngine.getInstance().putHero(slot, hero);
            return;
         }
         case 20:
            break;
         case 22: {
            ArgReader table = new ArgReader(String.valueOf(message.get("t")));
            Vector heroes = new Vector();

            for(int i = 0; i < table.size(); ++i) {
               ArgReader row = table.getRow(i);
               Hero hero = new Hero();
               if(row.isEmpty(0)) {
                  hero.id = -1;
                  hero.setName("");
                  hero.setMoney(-1L);
                  hero.level = -1;
                  hero.setScore(-1);
                  hero.ready = false;
               } else {
                  hero.id = row.getInt(0);
                  hero.setName(row.getString(1));
                  hero.setMoney((long)row.getInt(2));
                  hero.level = (short)row.getInt(3);
                  hero.setScore(row.getInt(4));
                  hero.ready = row.getBoolean(5);
                  if(hero.id == GameMidlet.roomInfo.id) {
                     GameMidlet.roomInfo.setScore(hero.getScore());
                     GameMidlet.roomInfo.setMoney(hero.getMoney());
                  }
               }

               heroes.addElement(hero);
            }

            RoomEvents.updatePlayers(args.getByte(0), args.getByte(1), args.getInt(2), args.getInt(3), heroes);
            return;
         }
         case 24: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            String text = args.getString(3);
            int playerId = args.getInt(2);
            if(BattleEngine.getInstance().roomId == roomId && BattleEngine.getInstance().zoneId == zoneId) {
               TeamScreen.showBattleMessage(playerId, text);
            }

            return;
         }
         case 27: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int playerId = args.getInt(2);
            if(BattleEngine.getInstance().roomId == roomId && BattleEngine.getInstance().zoneId == zoneId) {
               BattleEngine.getInstance().removePlayer(playerId);
            }

            return;
         }
         case 29:
            GameMidlet.prepareRoom();
            RoomEvents.updateRoom(args.getByte(0), args.getByte(1), args.getInt(3), args.getInt(2), args.getInt(4), args.getInt(5));
            return;
         case 30: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int slot = args.getInt(2);
            byte first = args.getByte(3);
            byte second = args.getByte(4);
            int value = args.getInt(5);
            int position = args.getInt(6);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               Hero hero;
               if((hero = BattleEngine.getInstance().getHero(slot)) != null) {
                  hero.position = position;
               }

               BattleEngine.getInstance().updateSlot(slot, first, second, value);
            }

            return;
         }
         case 31: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            args.getInt(2);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               BattleEngine.getInstance().showMessage(null);
               BattleEngine.getInstance().refresh();
            }

            return;
         }
         case 32: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               BattleEngine.getInstance().closeRoom();
            }

            return;
         }
         case 38: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               BattleEngine.getInstance().showMessage(PropertiesLoader.lookup("042"));
               BattleEngine.getInstance().refresh();
            }

            return;
         }
         case 39: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               TeamScreen.showError(PropertiesLoader.lookup("050"));
            }

            return;
         }
         case 40: {
            args.getByte(0);
            args.getByte(1);
            int slot = args.getInt(2);
            byte first = args.getByte(3);
            byte second = args.getByte(4);
            BattleEngine.getInstance().updateSlot(slot, first, second, -1);
            BattleEngine.getInstance().showMessage(null);
            BattleEngine.getInstance().refresh();
            return;
         }
         case 48: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            args.getByte(2);
            if(BattleEngine.getInstance().zoneId == zoneId && BattleEngine.getInstance().roomId == roomId) {
               BattleEngine.getInstance().showMessage(null);
               BattleEngine.getInstance().refresh();
            }
            break;
         }
         default:
            return;
         }

         Vector records = new Vector();

         for(int i = 0; i < 2; ++i) {
            DataRecord record;
            (record = new DataRecord()).type = (byte)args.getInt(0 + i * 4);
            record.flags = args.getInt(1 + i * 4);
            record.height = args.getInt(2 + i * 4);
            record.depth = args.getInt(3 + i * 4);
            records.addElement(record);
         }

         RoomEvents.applyResults(records);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
