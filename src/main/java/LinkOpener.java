/*
 * A handler that closes the active menu dialog and then asks the platform to open the stored URL.
 * If the platform cannot handle the URL, it shows a notice.
 */
import javax.microedition.io.ConnectionNotFoundException;

final class LinkOpener implements Handler {

	private final String url;

	LinkOpener(CommandActions commandActions, String url) {
		this.url = url;
	}

	public final void handle(Object obj) {
		MenuScreen.activeDialog.close();
		try {
			Display3.instance.midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			GameMidlet.showNotice(PropertiesLoader.lookup("160"));
		}
	}

}
