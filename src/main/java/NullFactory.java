/**
 * Factory whose create always yields null and whose recycle does nothing.
 */
final class NullFactory extends AbstractFactory {
	protected final Object create() {
		return null;
	}

	protected final void recycle(Object o) {
	}
}
