/*
 * MIDlet entry point that passes each lifecycle call to GameMidlet: the constructor runs init,
 * while pauseApp and destroyApp delegate directly.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ViPlayMidlet extends MIDlet {

    public ViPlayMidlet() {
        try {
            GameMidlet.init(this);
        } catch (IOException e) {}
    }

    protected void startApp() {
        Displayable d = Display.getDisplay(this).getCurrent();
        // A missing current Displayable means nothing has been shown yet, so this is the first
        // start; otherwise startApp is resuming after pauseApp.
        if (d == null) {
            GameMidlet.start();
        } else {
            Display3.paused = false;
            Display3.instance.resume();
        }
    }

    protected void destroyApp(boolean unconditional) {
        GameMidlet.destroy();
    }

    protected void pauseApp() {
        GameMidlet.pause();
    }
}
