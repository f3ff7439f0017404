/**
 * A singleton with no state, which getInstance creates lazily on its first call.
 */
public final class SharedInstance {

	private static SharedInstance instance;

	public static SharedInstance getInstance() {
		if (instance == null) {
			instance = new SharedInstance();
		}
		return instance;
	}

}
