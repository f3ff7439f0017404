/**
 * Reflector for Byte
 */
final class ByteCodec extends TypeLookup {
	ByteCodec(Class type) {
		super(type);
	}

	/**
	 * Widens the byte to int, so it is written by the same integer encoder as an int.
	 */
	public final TextAppender write(Object obj, TextAppender target) {
		return ValueEncoder.writeInt(((Byte)obj).byteValue(), target);
	}
}
