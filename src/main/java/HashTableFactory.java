/**
 * Returns a new HashTable each time initialValue is called.
 */
final class HashTableFactory extends ThreadLocalValue {
	protected final Object initialValue() {
		return new HashTable();
	}
}
