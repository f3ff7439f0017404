/**
 * Unchecked exception type with an optional reason message, passed to RuntimeException.
 */
public final class GameRuntimeException extends RuntimeException {
    public GameRuntimeException() {
    }

    public GameRuntimeException(String reason) {
        super(reason);
    }
}
