/**
 * Doubly linked node holding a key, a value and a cached hash. getKey returns the key and getValue
 * returns the value, so equals compares key and value pairwise, with natural equivalence, against
 * any Copyable. hashCode XORs the key and value hashes, counting null as 0, so equal entries hash
 * alike when their parts do. toText formats the entry as key=value. The static accessors let
 * outside code read and set links, key, value and cached hash; each setter returns the value
 * assigned. EMPTY is a shared instance with all fields unset.
 */
public final class HashEntry
		implements Copyable,
				Navigable,
				Provider {
	private HashEntry previous;
	private HashEntry next;
	private Object key;
	private Object value;
	private int cachedHash;

	protected HashEntry() {}

	public final Navigable previous() {
		return this.previous;
	}

	public final Navigable next() {
		return this.next;
	}

	public final Object getKey() {
		return this.key;
	}

	public final Object getValue() {
		return this.value;
	}

	public final boolean equals(Object data) {
		if (data instanceof Copyable) {
			Copyable copyable = (Copyable) data;
			return (Equivalence.naturalStrategy.equivalent(this.key, copyable.getKey()))
					&& (Equivalence.naturalStrategy.equivalent(this.value, copyable.getValue()));
		}
		return false;
	}

	public final int hashCode() {
		int keyHash = 0;
		if (this.key != null) {
			keyHash = this.key.hashCode();
		}
		int valueHash = 0;
		if (this.value != null) {
			valueHash = this.value.hashCode();
		}
		return keyHash ^ valueHash;
	}

	public static final HashEntry EMPTY = new HashEntry();

	public final Formatter toText() {
		return Formatter.valueOf(this.key).append("=").appendValue(this.value);
	}

	static HashEntry setPrevious(HashEntry entry, HashEntry previous) {
		entry.previous = previous;
		return previous;
	}

	static HashEntry setNext(HashEntry entry, HashEntry next) {
		entry.next = next;
		return next;
	}

	static HashEntry getPrevious(HashEntry entry) {
		return entry.previous;
	}

	static Object getValue(HashEntry entry) {
		return entry.value;
	}

	static Object getKey(HashEntry entry) {
		return entry.key;
	}

	static int getCachedHash(HashEntry entry) {
		return entry.cachedHash;
	}

	static Object setValue(HashEntry entry, Object value) {
		entry.value = value;
		return value;
	}

	static Object setKey(HashEntry entry, Object key) {
		entry.key = key;
		return key;
	}

	static int setCachedHash(HashEntry entry, int cachedHash) {
		entry.cachedHash = cachedHash;
		return cachedHash;
	}

	static HashEntry getNext(HashEntry entry) {
		return entry.next;
	}
}
