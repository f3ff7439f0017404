/**
 * Overrides initialValue so that each thread's starting value is the shared LogChain.root object.
 */
final class ConstantValueSource extends ThreadLocalValue {
    protected final Object initialValue() { return LogChain.root; }
}
