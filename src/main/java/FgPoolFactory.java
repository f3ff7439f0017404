/**
 * Pool factory whose create makes a new Formatter, passing true to its constructor.
 */
final class FgPoolFactory extends Builder {
	/** {@inheritDoc} */
	public final Object create() {
		return new Formatter(true);
	}
}
