/**
 * ValueHolder subclass that adds nothing and passes its object straight to the superclass.
 */
final class PassthroughWrapperB extends ValueHolder {

    
    PassthroughWrapperB(Object value) {
        super(value);
    }
}
