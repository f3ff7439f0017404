/**
 * A Builder whose create method returns a new Node on each call.
 */
final class NodeFactory extends Builder {

	protected final Object create() {
		return new Node();
	}
}
