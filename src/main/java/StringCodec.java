/**
 * Reflector for String
 */
final class StringCodec extends TypeLookup {
	StringCodec(Class type) {
		super(type);
	}

	/**
	 * Converts the object with the inherited textOf and appends the result as one segment.
	 */
	public final TextAppender write(Object object, TextAppender appender) {
		return appender.appendSegment(textOf(object));
	}
}
