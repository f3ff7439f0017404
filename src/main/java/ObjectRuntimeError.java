/**
 * Unchecked exception with no state of its own beyond RuntimeException.
 */
public final class ObjectRuntimeError extends RuntimeException {
}
