/**
 * Returns a new LocalState each time initialValue is called.
 */
final class LocalStateFactory extends ThreadLocalValue {
	protected final Object initialValue() {
		return new LocalState();
	}
}
