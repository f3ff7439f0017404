/**
 * Reflector for Boolean
 */
final class BooleanCodec extends TypeLookup {
	BooleanCodec(Class type) {
		super(type);
	}

	/**
	 * Unboxes the Boolean and returns what ValueEncoder.writeBoolean returns for that target.
	 */
	public final TextAppender write(Object obj, TextAppender target) {
		return ValueEncoder.writeBoolean(((Boolean)obj).booleanValue(), target);
	}
}
