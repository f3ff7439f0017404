final class KeyAdapter extends TypeLookup {
    KeyAdapter(Class cls) {
        super(cls);
    }

    public final TextAppender write(Object obj, TextAppender cls) {
        return cls.appendSegment((Formatter) obj);
    }
}
