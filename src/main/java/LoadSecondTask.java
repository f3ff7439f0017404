/**
 * Runnable that fetches the text at LobbyClient.helpUrl, passing IntroMessageAction and
 * IntroDefaultAction handlers.
 */
final class LoadSecondTask implements Runnable {
  LoadSecondTask(GameMidlet midlet) {
  }

  public final void run() {
    LobbyClient.fetchText(LobbyClient.helpUrl,
        new IntroMessageAction(this), new IntroDefaultAction(this));
  }
}
