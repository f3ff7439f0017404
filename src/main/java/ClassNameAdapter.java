/**
 * Writes a Class value to the target as one segment made by textOf from its getName result.
 */
final class ClassNameAdapter extends TypeLookup {
    ClassNameAdapter(Class type) {
        super(type);
    }

    public final TextAppender write(Object obj, TextAppender target) {
        return target.appendSegment(textOf(((Class) obj).getName()));
    }
}
