class Node extends Platform {

	// dereferences null, so every call ends in a NullPointerException
	protected final Allocator createRenderer(Builder builder) {
		return ((Platform) null).createRenderer(builder);
	}
}
