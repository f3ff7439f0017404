/*
 * A handler that asks the platform to open the stored URL and silently ignores the failure when
 * the platform cannot.
 */
import javax.microedition.io.ConnectionNotFoundException;

final class UrlOpener implements Handler {

	private final String url;

	UrlOpener(CommandActions commandActions, String url) {
		this.url = url;
	}

	public final void handle(Object obj) {
		try {
			Display3.instance.midlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
		}
	}

}
