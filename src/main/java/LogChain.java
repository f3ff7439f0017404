/**
 * Base of the execution contexts (Platform, HomeFrame, DefaultInit); root is the outermost one.
 */
public abstract class LogChain {
    public static final LogChain root = new DefaultInit();

    protected LogChain() {
    }
}
