/**
 * Reflector for the Object class.
 * <p>
 * Writes the class name followed by '#' and the identity hash code.</p>
 */
final class ObjectCodec extends TypeLookup {
	ObjectCodec(Class type) {
		super(type);
	}

	/**
	 * Appends the runtime class name, a '#', then the identity hash code through the int encoder.
	 * obj must be non-null, since getClass is called on it.
	 */
	public final TextAppender write(Object obj, TextAppender target) {
		target.appendSegment(textOf(obj.getClass().getName()));
		target.appendChar('#');
		return ValueEncoder.writeInt(System.identityHashCode(obj), target);
	}
}
