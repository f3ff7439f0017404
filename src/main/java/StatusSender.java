/**
 * Lazily created singleton. revealHand sends the engine a message in namespace "v.c" with action
 * 47 and the player id in "s".
 */
public final class StatusSender {
   private static StatusSender instance;

   public static StatusSender getInstance() {
      if(instance == null) {
         instance = new StatusSender();
      }

      return instance;
   }

   public static void revealHand(int playerId) {
      Message message = new Message();
      message.put("ns", "v.c");
      message.put("a", new Integer(47));
      message.put("s", new Integer(playerId));
      GameMidlet.engine.send(message);
   }
}
