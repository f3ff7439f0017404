/**
 * Unchecked exception with an optional message, so callers need no throws clause.
 */
public final class ClientException extends RuntimeException {
    public ClientException() {}
    public ClientException(String msg) { super(msg); }
}
