/**
 * Writes a Double by passing its primitive value and the target to ValueEncoder.writeDouble.
 */
final class DoubleAdapter extends TypeLookup {
    DoubleAdapter(Class type) {
        super(type);
    }

    public final TextAppender write(Object obj, TextAppender target) {
        return ValueEncoder.writeDouble(((Double) obj).doubleValue(), target);
    }
}
