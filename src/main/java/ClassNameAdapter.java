final class ClassNameAdapter extends TypeLookup {
    ClassNameAdapter(Class cls) {
        super(cls);
    }

    public final Encoder encode(Object obj, Encoder cls) {
        return cls.writeValue(typeName(((Class) obj).getName()));
    }
}
