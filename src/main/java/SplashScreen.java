import javax.microedition.lcdui.Graphics;

/**
 * The first screen: the logo on black while StartupTask loads the texts, fonts and images, then
 * the login screen. It paints nothing of the theme, which is not loaded yet.
 */
public final class SplashScreen extends MenuScreen {
    public boolean loaded;

    public final void paintBackground() {
        Display3.graphics.setColor(0);
        Display3.graphics.fillRect(0, 0, Display3.width, Display3.height);
        if (ImageAssets.logo != null) {
            Display3.graphics.drawImage(ImageAssets.logo, Display3.centerX, Display3.centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final void paintTitle() {
    }

    public final void update() {
        if (loaded) {
            loaded = false;
            GameMidlet.showLogin();
        }
    }
}
