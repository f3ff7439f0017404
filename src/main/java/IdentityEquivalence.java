/**
 * Counts only the same reference as equivalent. It hashes by identity hash code, mixed further by
 * shifts and adds when spreading is on.
 */
final class IdentityEquivalence extends Equivalence {
	public final int hash(Object obj) {
		int h = System.identityHashCode(obj);
		if (!isHashSpread()) {
			return h;
		}
		h += ~(h << 9);
		h ^= h >>> 14;
		h += h << 4;
		h ^= h >>> 10;
		
		return h;
	}

	public final boolean equivalent(Object first, Object second) {
		return first == second;
	}

	public final String toString() {
		return "Identity";
	}

	IdentityEquivalence() {
		super();
	}
}
