import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ViPlayMidlet extends MIDlet {

    public ViPlayMidlet() {
        try {
            Application.init(this);
        } catch (IOException e) {}
    }

    protected void startApp() {
        Displayable d = Display.getDisplay(this).getCurrent();
        if (d == null) {
            Application.start();
        } else {
            MainCanvas.paused = false;
            MainCanvas.animator.resume();
        }
    }

    protected void destroyApp(boolean unconditional) {
        Application.destroy();
    }

    protected void pauseApp() {
        Application.pause();
    }
}
