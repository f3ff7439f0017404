/**
 * The default Platform: each Builder gets a HeapAllocator of its own.
 */
final class HeapPlatform extends Platform {
    protected final Allocator createAllocator(Builder builder) {
        return new HeapAllocator(builder);
    }
}
