/**
 * Only two instances exist, ERROR and WARNING, because the constructor is private; they are told
 * apart by identity.
 */
public final class LogLevel {
    public static final LogLevel ERROR = new LogLevel();
    public static final LogLevel WARNING = new LogLevel();

    private LogLevel() {
    }
}
