/**
 * Runnable that fetches the text at LobbyClient.legalUrl, passing two handlers built on this task.
 */
final class LoadFirstTask implements Runnable {
  LoadFirstTask(GameMidlet midlet) {
  }

  public final void run() {
    LobbyClient.fetchText(LobbyClient.legalUrl,
        new ErrorDialogHandler(this), new DefaultErrorDialogHandler(this));
  }
}
