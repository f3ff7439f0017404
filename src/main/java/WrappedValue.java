/**
 * ValueHolder subclass that only passes its value to the superclass constructor.
 */
final class WrappedValue extends ValueHolder {
    WrappedValue(Object value) {
        super(value);
    }
}
