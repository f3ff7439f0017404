/**
 * Checked exception that only carries a message; callers must catch or declare it.
 */
public final class ProtocolException extends Exception {
    /**
     * Constructor
     * @param message Description
     */
    public ProtocolException(String message) {
        super(message);
    }
}
