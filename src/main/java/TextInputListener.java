/*
 * Listens to a native TextBox opened for an InputField. A command whose label matches lookup key
 * 035 copies the typed text into the field.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextInputListener implements CommandListener {
	private final TextBox box;
	private final InputField host;

	TextInputListener(InputField host, TextBox box) {
		this.host = host;
		this.box = box;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd.getLabel().equals(PropertiesLoader.lookup("035"))) {
			host.setText(this.box.getString());
		}
		// Any command ends editing and shows the canvas again.
		host.active = false;
		Display3.instance.showCanvas();
	}

}
