/**
 * Anything that can produce a Formatter for its text form.
 */
public interface Provider {
	Formatter toText();
}
