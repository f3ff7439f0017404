/**
 * Equivalence for String values: hashCode and equals of the strings themselves.
 */
final class TextEquivalence extends Equivalence {
    public final int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public final boolean equivalent(Object a, Object b) {
        return a == null ? b == null : a == b || a.equals(b);
    }

    public final String toString() {
        return "String";
    }
}
