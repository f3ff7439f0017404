/**
 * A log context: accepts tells whether messages of a type are kept, store keeps one.
 */
public abstract class LogStore extends LogChain {
    protected abstract boolean accepts(String type);

    protected abstract void store(String type, LogMessage msg);
}
