/**
 * Reflector for Character
 */
final class CharCodec extends TypeLookup {
	CharCodec(Class type) {
		super(type);
	}

	/**
	 * Appends the character itself, so 'A' is written as A, not as 65.
	 */
	public final TextAppender write(Object obj, TextAppender target) {
		return target.appendChar(((Character)obj).charValue());
	}
}
