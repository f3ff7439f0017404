class Node extends Platform {

	// hands the builder the allocator of the platform in use
	protected final Allocator createRenderer(Builder builder) {
		return Platform.getInstance().createRenderer(builder);
	}
}
