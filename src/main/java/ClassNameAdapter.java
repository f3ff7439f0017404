final class ClassNameAdapter extends TypeLookup {
    ClassNameAdapter(Class cls) {
        super(cls);
    }

    public final TextAppender write(Object obj, TextAppender cls) {
        return cls.appendSegment(toHashable(((Class) obj).getName()));
    }
}
