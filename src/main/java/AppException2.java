/**
 * A checked exception built from a message, or from only another throwable's message.
 */
public final class AppException2 extends Exception {

	public AppException2(String msg) {
		super(msg);
	}

	public AppException2(Throwable t) {
		super(t.getMessage());
	}
}
