/**
 * Holds the TypeLookup used for classes that have none registered.
 */
final class TypeRegistry {
    static final TypeLookup objectType = new ObjectCodec(Object.class);
}
