final class LoaderListener implements TransportListener {
   private final LobbyClient client;

   LoaderListener(LobbyClient client) {
      this.client = client;
   }

   public final void onStart() {
      LobbyClient.clearPending(this.client, null);
   }

   public final void onUpdate(Connection connection, ByteHolder data) {
      Iterator listeners = LobbyClient.getTransport(this.client).getListeners().iterator();

      while(listeners.hasNext()) {
         TransportListener listener;
         if((listener = (TransportListener)listeners.next()) instanceof MessageHandler) {
            Message message = LobbyClient.toPacket(data);
            ((MessageHandler)listener).handle(message);
         }
      }

   }

   public final void onStop() {
      LobbyClient.clearPending(this.client, null);
   }
}
