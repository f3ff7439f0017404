class Node extends BaseNode {

	// dereferences null, so every call ends in a NullPointerException
	protected final Element createChild(Builder builder) {
		return ((BaseNode) null).createChild(builder);
	}
}
