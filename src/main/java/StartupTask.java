/**
 * Startup sequence for the splash screen: creates the midlet, loads strings, fonts and images,
 * sets the line height, initializes, then marks the screen loaded.
 */
final class StartupTask implements Runnable {
   private final SplashScreen screen;

   StartupTask(SplashScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      GameMidlet.instance = new GameMidlet();
      PropertiesLoader.loadFile(Fonts.languageFile, GameMidlet.language);
      Fonts.load();
      ImageAssets.loadAllImages();
      ImageAssets.renderScreenBackdrop();
      // Fonts must be loaded first: a 14-pixel font with spacing 2 gives 18.
      Layout.lineHeight = (byte)(Fonts.defaultFont.getHeight() + (Layout.spacing << 1));
      GameMidlet.initialize();
      this.screen.loaded = true;
   }
}
