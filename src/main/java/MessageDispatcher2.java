import java.util.Vector;

public final class MessageDispatcher2 {
   private ContactUtils queue = new ContactUtils();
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
            if(TeamScreen.getOrCreate().inBattle) {
               TeamScreen.getOrCreate().resetBattle(PropertiesLoader.lookup("177"));
            }

            TeamScreen.getOrCreate().clearHeroSlot(playerId);
            TeamScreen.getOrCreate().setLeader(timer);
            TeamScreen.getOrCreate().clearReady();
            return;
         }
         case 9: {
            int playerId = args.getInt(0);
            boolean ready = args.getBoolean(1);
            if(playerId == GameMidlet.user.id) {
               ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
            }

            TeamScreen.getOrCreate().setReady(playerId, ready);
            return;
         }
         case 10: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int playerId = args.getInt(2);
            if(TeamScreen.getOrCreate().mapId == roomId && TeamScreen.getOrCreate().stageId == zoneId) {
               TeamScreen.getOrCreate().clearHeroSlot(playerId);
               TeamScreen.getOrCreate().onSideChanged(playerId);
            }

            return;
         }
         case 11: {
            Seat hero = new Seat();
            int slot = args.getInt(0);
            hero.id = args.getInt(1);
            hero.setName(args.getString(2));
            hero.setTime((long)args.getInt(3));
            hero.icon = (short)args.getInt(4);
            hero.setPoints(args.getInt(5));
            hero.ready = false;
            TeamScreen.getOrCreate().setHero(slot, hero);
            return;
         }
         case 20:
            break;
         case 22: {
            ArgReader table = new ArgReader(String.valueOf(message.get("t")));
            Vector heroes = new Vector();

            for(int i = 0; i < table.size(); ++i) {
               ArgReader row = table.getRow(i);
               Seat hero = new Seat();
               if(row.isEmpty(0)) {
                  hero.id = -1;
                  hero.setName("");
                  hero.setTime(-1L);
                  hero.icon = -1;
                  hero.setPoints(-1);
                  hero.ready = false;
               } else {
                  hero.id = row.getInt(0);
                  hero.setName(row.getString(1));
                  hero.setTime((long)row.getInt(2));
                  hero.icon = (short)row.getInt(3);
                  hero.setPoints(row.getInt(4));
                  hero.ready = row.getBoolean(5);
                  if(hero.id == GameMidlet.user.id) {
                     GameMidlet.user.setPoints(hero.getPoints());
                     GameMidlet.user.setTime(hero.getTime());
                  }
               }

               heroes.addElement(hero);
            }

            ContactUtils.markContactSelected(args.getByte(0), args.getByte(1), args.getInt(2), args.getInt(3), heroes);
            return;
         }
         case 24: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            String text = args.getString(3);
            int playerId = args.getInt(2);
            if(TeamScreen.getOrCreate().mapId == roomId && TeamScreen.getOrCreate().stageId == zoneId) {
               TeamScreen.showBattleMessage(playerId, text);
            }

            return;
         }
         case 27: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int playerId = args.getInt(2);
            if(TeamScreen.getOrCreate().mapId == roomId && TeamScreen.getOrCreate().stageId == zoneId) {
               TeamScreen.getOrCreate().setCost(playerId);
            }

            return;
         }
         case 29:
            GameMidlet.cancelPendingDialog();
            ContactUtils.updateRanks(args.getByte(0), args.getByte(1), args.getInt(3), args.getInt(2), args.getInt(4), args.getInt(5));
            return;
         case 30: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            int slot = args.getInt(2);
            byte first = args.getByte(3);
            byte second = args.getByte(4);
            int value = args.getInt(5);
            int position = args.getInt(6);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
               Seat hero;
               if((hero = TeamScreen.getOrCreate().findHero(slot)) != null) {
                  hero.clock = position;
               }

               TeamScreen.getOrCreate().applyTurn(slot, first, second, value);
            }

            return;
         }
         case 31: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            args.getInt(2);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
               TeamScreen.getOrCreate().resetBattle(null);
               TeamScreen.getOrCreate().clearReady();
            }

            return;
         }
         case 32: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
               TeamScreen.getOrCreate().loadBackground();
            }

            return;
         }
         case 38: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
               TeamScreen.getOrCreate().resetBattle(PropertiesLoader.lookup("042"));
               TeamScreen.getOrCreate().clearReady();
            }

            return;
         }
         case 39: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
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
            TeamScreen.getOrCreate().applyTurn(slot, first, second, -1);
            TeamScreen.getOrCreate().resetBattle(null);
            TeamScreen.getOrCreate().clearReady();
            return;
         }
         case 48: {
            byte roomId = args.getByte(0);
            byte zoneId = args.getByte(1);
            args.getByte(2);
            if(TeamScreen.getOrCreate().stageId == zoneId && TeamScreen.getOrCreate().mapId == roomId) {
               TeamScreen.getOrCreate().resetBattle(null);
               TeamScreen.getOrCreate().clearReady();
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

         ContactUtils.applyRewards(records);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
