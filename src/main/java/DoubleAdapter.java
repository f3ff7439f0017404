final class DoubleAdapter extends TypeLookup {
    DoubleAdapter(Class cls) {
        super(cls);
    }

    public final Encoder encode(Object obj, Encoder cls) {
        return Numbers.write(((Double) obj).doubleValue(), cls);
    }
}
