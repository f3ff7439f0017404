/**
 * Thread-local value whose initial value per thread comes from Builder.nullAllocator.
 */
final class PoolProvider extends ThreadLocalValue {
	PoolProvider(Builder builder) {}

	protected final Object initialValue() {
		return Builder.nullAllocator();
	}
}
