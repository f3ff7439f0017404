final class KeyAdapter extends TypeLookup {
    KeyAdapter(Class cls) {
        super(cls);
    }

    public final Encoder encode(Object obj, Encoder cls) {
        return cls.writeFormatter((Formatter) obj);
    }
}
