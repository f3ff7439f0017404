class Node extends Platform {

	// hands the builder the allocator of the platform in use
	protected final Allocator createAllocator(Builder builder) {
		return Platform.getInstance().createAllocator(builder);
	}
}
