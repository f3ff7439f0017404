/*
 * Turns server table messages into updates on the team screen. dispatch reads the action code from
 * "a", parses the argument list in "s" with ArgReader, then switches on the code. Most table cases
 * act only when the room and table ids in the message match the screen's. Cases 20 and 48 break
 * out to a shared tail that builds two result records and applies them. Any exception is printed,
 * and the rest of that message is dropped.
 */
import java.util.Vector;

public final class MessageDispatcher2 {
   private ContactUtils updater = new ContactUtils();
   private static MessageDispatcher2 instance;

   /**
    * Created on first call and reused afterwards.
    */
   public static MessageDispatcher2 getInstance() {
      if(instance == null) {
         instance = new MessageDispatcher2();
      }

      return instance;
   }

   public final void dispatch(Message message) {
      try {
         // A missing or non-Integer "a" throws here, and the catch drops the whole message.
         int action = ((Integer)message.get("a")).intValue();
         ArgReader args = new ArgReader(String.valueOf(message.get("s")));
         switch(action) {
         case 7: {
            int playerId = args.readInt(0);
            int ownerId = args.readInt(1);
            // A player leaving mid-battle ends the game with the text for key "177" before the
            // seat is cleared, the owner changed and the ready marks reset.
            if(TeamScreen.getOrCreate().inBattle) {
               TeamScreen.getOrCreate().endGame(PropertiesLoader.lookup("177"));
            }

            TeamScreen.getOrCreate().clearSeat(playerId);
            TeamScreen.getOrCreate().setOwner(ownerId);
            TeamScreen.getOrCreate().clearReady();
            return;
         }
         case 9: {
            int playerId = args.readInt(0);
            boolean ready = args.readBoolean(1);
            // When the flag belongs to the current user, the dialog on the current screen is
            // closed first. If that screen is not a MenuScreen, the cast throws, and setReady is
            // not reached.
            if(playerId == GameMidlet.user.id) {
               ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
            }

            TeamScreen.getOrCreate().setReady(playerId, ready);
            return;
         }
         case 10: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            int playerId = args.readInt(2);
            // Ignored unless the room and table match the ones the screen shows.
            if(TeamScreen.getOrCreate().roomId == roomId && TeamScreen.getOrCreate().tableId == zoneId) {
               TeamScreen.getOrCreate().clearSeat(playerId);
               TeamScreen.getOrCreate().showKicked(playerId);
            }

            return;
         }
         case 11: {
            Seat hero = new Seat();
            int slot = args.readInt(0);
            hero.id = args.readInt(1);
            hero.setName(args.readString(2));
            hero.setMoney(args.readInt(3));
            hero.icon = (short)args.readInt(4);
            hero.setPoints(args.readInt(5));
            hero.ready = false;
            TeamScreen.getOrCreate().setPlayer(slot, hero);
            return;
         }
         case 20:
            // Makes no table change and goes straight to the result tail.
            break;
         case 22: {
            // The seat table arrives in field "t", one row per seat.
            ArgReader table = new ArgReader(String.valueOf(message.get("t")));
            Vector heroes = new Vector();

            for(int i = 0; i < table.size(); ++i) {
               ArgReader row = table.readArray(i);
               Seat hero = new Seat();
               // A null first column marks an empty seat, filled with -1 placeholders and an empty
               // name.
               if(row.isNull(0)) {
                  hero.id = -1;
                  hero.setName("");
                  hero.setMoney(-1L);
                  hero.icon = -1;
                  hero.setPoints(-1);
                  hero.ready = false;
               } else {
                  hero.id = row.readInt(0);
                  hero.setName(row.readString(1));
                  hero.setMoney(row.readInt(2));
                  hero.icon = (short)row.readInt(3);
                  hero.setPoints(row.readInt(4));
                  hero.ready = row.readBoolean(5);
                  // The user's own row also refreshes the user's points and money.
                  if(hero.id == GameMidlet.user.id) {
                     GameMidlet.user.setPoints(hero.getPoints());
                     GameMidlet.user.setMoney(hero.getMoney());
                  }
               }

               heroes.addElement(hero);
            }

            // The four leading arguments are passed with the seat list to openTable.
            ContactUtils.openTable(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3), heroes);
            return;
         }
         case 24: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            // The text is argument 3 and the player id is argument 2.
            String text = args.readString(3);
            int playerId = args.readInt(2);
            if(TeamScreen.getOrCreate().roomId == roomId && TeamScreen.getOrCreate().tableId == zoneId) {
               TeamScreen.showBattleMessage(playerId, text);
            }

            return;
         }
         case 27: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            int playerId = args.readInt(2);
            if(TeamScreen.getOrCreate().roomId == roomId && TeamScreen.getOrCreate().tableId == zoneId) {
               TeamScreen.getOrCreate().setStake(playerId);
            }

            return;
         }
         case 29:
            GameMidlet.cancelPendingDialog();
            // Arguments 3 and 2 are passed in that order, the reverse of their order in the
            // argument list.
            ContactUtils.startGame(args.readByte(0), args.readByte(1), args.readInt(3), args.readInt(2), args.readInt(4), args.readInt(5));
            return;
         case 30: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            int slot = args.readInt(2);
            byte first = args.readByte(3);
            byte second = args.readByte(4);
            int value = args.readInt(5);
            int position = args.readInt(6);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               Seat hero;
               if((hero = TeamScreen.getOrCreate().findPlayer(slot)) != null) {
                  // The seat's clock is set from argument 6 before the turn is applied.
                  hero.clock = position;
               }

               TeamScreen.getOrCreate().applyTurn(slot, first, second, value);
            }

            return;
         }
         case 31: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            // Argument 2 is read and discarded.
            args.readInt(2);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               TeamScreen.getOrCreate().endGame(null);
               TeamScreen.getOrCreate().clearReady();
            }

            return;
         }
         case 32: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               TeamScreen.getOrCreate().showDrawOffer();
            }

            return;
         }
         case 38: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               TeamScreen.getOrCreate().endGame(PropertiesLoader.lookup("042"));
               TeamScreen.getOrCreate().clearReady();
            }

            return;
         }
         case 39: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               TeamScreen.showError(PropertiesLoader.lookup("050"));
            }

            return;
         }
         case 40: {
            args.readByte(0);
            args.readByte(1);
            int slot = args.readInt(2);
            byte first = args.readByte(3);
            byte second = args.readByte(4);
            // Applies the final move with -1 as the value, then ends the game without a room or
            // table check.
            TeamScreen.getOrCreate().applyTurn(slot, first, second, -1);
            TeamScreen.getOrCreate().endGame(null);
            TeamScreen.getOrCreate().clearReady();
            return;
         }
         case 48: {
            byte roomId = args.readByte(0);
            byte zoneId = args.readByte(1);
            args.readByte(2);
            if(TeamScreen.getOrCreate().tableId == zoneId && TeamScreen.getOrCreate().roomId == roomId) {
               TeamScreen.getOrCreate().endGame(null);
               TeamScreen.getOrCreate().clearReady();
            }
            // Leaves the switch for the result tail, as case 20 does.
            break;
         }
         default:
            return;
         }

         // Shared tail for cases 20 and 48: it reads two records from the same argument list, four
         // values each, starting at index 0.
         Vector records = new Vector();

         // Record 1 reads indexes 4 to 7: outcome, player id, points and money.
         for(int i = 0; i < 2; ++i) {
            DataRecord record;
            (record = new DataRecord()).outcome = (byte)args.readInt(0 + i * 4);
            record.playerId = args.readInt(1 + i * 4);
            record.points = args.readInt(2 + i * 4);
            record.money = args.readInt(3 + i * 4);
            records.addElement(record);
         }

         ContactUtils.applyResults(records);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
