final class DoubleAdapter extends TypeLookup {
    DoubleAdapter(Class cls) {
        super(cls);
    }

    public final TextAppender write(Object obj, TextAppender cls) {
        return ValueEncoder.writeDouble(((Double) obj).doubleValue(), cls);
    }
}
