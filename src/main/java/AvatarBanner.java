/**
 * Client screen that paints its normal content, then draws the current user's avatar centred on
 * point (30, 24).
 */
final class AvatarBanner extends Client {
  AvatarBanner(int type, String title, Command2 command) {
    super(0, title, command);
  }

  public final void paintContent() {
    super.paintContent();
    Display3.graphics.drawImage(ImageAssets.getAvatarImage(GameMidlet.user.icon), 30, 24, 3);
  }
}
