/**
 * A ValueHolder that only passes the wrapped object to its superclass constructor.
 */
final class WrapperObject extends ValueHolder {
	WrapperObject(Object o) {
		super(o);
	}
}
