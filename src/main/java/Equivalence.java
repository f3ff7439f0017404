/**
 * Base for hash and equality strategies, with shared instances created when the class loads. The
 * static setup probes the system hash: it drops the hash codes of 64 new objects into 64 slots by
 * their low six bits. If fewer than 16 slots are hit, isHashSpread returns true, which tells
 * subclasses to mix their hash codes further.
 */
public abstract class Equivalence {
	public static final ValueHolder HASH_SPREAD_SETTING = new WrappedItem(new Boolean(spreadHashesBetter()));
	private static boolean spreadHash = ((Boolean) HASH_SPREAD_SETTING.getValue()).booleanValue();
	public static final Equivalence naturalStrategy = new DefaultStrategy();
	public static final Equivalence VALUE = new DirectEquivalence();
	public static final Equivalence SPREAD = new RehashEquivalence();
	public static final Equivalence ORDERED;

	static {
		new TextEquivalence();
		new IdentityEquivalence();
		ORDERED = new LexicalStrategy();
	}

	private static boolean spreadHashesBetter() {
		boolean[] slots = new boolean[64];
		for (int i = 0; i < slots.length; i++) {
			Object o = new Object();
			int hash = o.hashCode();
			int idx = hash & (slots.length - 1);
			slots[idx] = true;
		}

		// count hits
		int hits = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i])
				hits++;
		}

		// fewer than a quarter of the slots hit means the system hash is poor
		return hits < (slots.length >> 2);
	}

	public abstract int hash(Object value);

	public abstract boolean equivalent(Object a, Object b);

	static boolean isHashSpread() {
		return spreadHash;
	}
}
