/**
 * Unchecked exception type that declares no members of its own.
 */
public final class AppException extends RuntimeException {
}
