/**
 * Builder whose create returns a new ObjectWrapper on every call.
 */
final class ObjectCacheFactory extends Builder {
    public final Object create() {
        return new ObjectWrapper();
    }
}
