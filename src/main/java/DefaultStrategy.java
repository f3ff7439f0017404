/**
 * Equivalence in which null equals only null, and other values match by identity or equals. null
 * hashes to 0; other values use Equivalence.SPREAD when spreading is on, otherwise hashCode.
 */
final class DefaultStrategy extends Equivalence {

    public final int hash(Object object) {
        return object == null ? 0 : (Equivalence.isHashSpread() ? Equivalence.SPREAD.hash(object) : object.hashCode());
    }

    public final boolean equivalent(Object a, Object b) {
        return a == null ? b == null : (a == b || a.equals(b));
    }

    public final String toString() {
        return "Default";
    }

    private DefaultStrategy(byte unused) {
    }

    DefaultStrategy() {
        this((byte) 0);
    }

}
