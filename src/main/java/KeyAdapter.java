/**
 * Writes a value by casting it to Formatter and appending it to the target as one segment.
 */
final class KeyAdapter extends TypeLookup {
    KeyAdapter(Class type) {
        super(type);
    }

    public final TextAppender write(Object obj, TextAppender target) {
        return target.appendSegment((Formatter) obj);
    }
}
