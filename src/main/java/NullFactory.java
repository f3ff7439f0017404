/**
 * Factory whose create always yields null and whose recycle does nothing.
 */
final class NullFactory extends Allocator {
	protected final Object create() {
		return null;
	}

	protected final void recycle(Object o) {
	}
}
