/**
 * TypeLookup that writes the int value of a SmallInt key into the given TextAppender through
 * ValueEncoder.writeInt.
 */
final class ClassKeyedMapper extends TypeLookup {

    ClassKeyedMapper(Class type) {
        super(type);
    }

    public final TextAppender write(Object key, TextAppender target) {
        return ValueEncoder.writeInt(((SmallInt) key).getValue(), target);
    }
}
