/*
 * IOException subtype that can carry an optional reason message.
 */
import java.io.IOException;

public final class GameIOException extends IOException {
    public GameIOException() {
    }

    public GameIOException(String reason) {
        super(reason);
    }
}
