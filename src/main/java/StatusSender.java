public final class StatusSender {
   private static StatusSender instance;

   public static StatusSender getInstance() {
      if(instance == null) {
         instance = new StatusSender();
      }

      return instance;
   }

   public static void sendStatus(int status) {
      Message message = new Message();
      message.put("ns", "v.c");
      message.put("a", new Integer(47));
      message.put("s", new Integer(status));
      GameMidlet.engine.send(message);
   }
}
