/**
 * A log context; NoopStore is the one kind there is.
 */
public abstract class LogStore extends LogChain {
}
