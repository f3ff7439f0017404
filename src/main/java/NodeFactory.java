final class NodeFactory extends Builder {

	protected final Object createNode() {
		return new Node();
	}
}
