/**
 * Scene listener for a lobby client. Starting and stopping both clear the client's pending state
 * with null. Each event turns its bytes into a Message and hands it to every transport listener
 * that is a MessageHandler.
 */
final class LoaderListener implements SceneListener {
   private final LobbyClient client;

   LoaderListener(LobbyClient client) {
      this.client = client;
   }

   public final void onStart() {
      LobbyClient.clearPending(this.client, null);
   }

   public final void onEvent(SceneEvent event, ByteHolder data) {
      Iterator listeners = LobbyClient.getTransport(this.client).getListeners().iterator();

      while(listeners.hasNext()) {
         SceneListener listener;
         if((listener = (SceneListener)listeners.next()) instanceof MessageHandler) {
            // Conversion runs once per matching handler, so when no MessageHandler is registered
            // the data is never converted.
            Message message = LobbyClient.toPacket(data);
            ((MessageHandler)listener).onMessage(message);
         }
      }

   }

   public final void onStop() {
      LobbyClient.clearPending(this.client, null);
   }
}
