/**
 * ValueHolder subclass that adds nothing and passes its object straight to the superclass.
 */
final class PassthroughWrapper extends ValueHolder {

    
    PassthroughWrapper(Object value) {
        super(value);
    }
}
