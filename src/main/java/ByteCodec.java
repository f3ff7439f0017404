/**
 * Reflector for Byte
 */
final class ByteCodec extends TypeLookup {
	ByteCodec(Class synSite) {
		super(synSite);
	}

	/**
	 * Widens the byte to int, so it is written by the same integer encoder as an int.
	 */
	public final TextAppender write(Object obj, TextAppender target) {
		return ValueEncoder.writeInt(((Byte)obj).byteValue(), target);
	}
}
