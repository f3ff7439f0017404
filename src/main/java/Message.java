/**
 * String-keyed message backed by a HashTable mapper, with put and get delegating directly.
 * toString renders {key=value,...} in key-set iteration order, with commas only between entries,
 * so an empty message prints {}.
 */
public final class Message {
    private Mapper2 store = new HashTable();

    public final void put(String key, Object value) {
        store.put(key, value);
    }

    public final Object get(String key) {
        return store.get(key);
    }

    public final Iterator keys() {
        return store.keySet().iterator();
    }

    public final String toString() {
        String s = "{";
        Iterator names;
        for (names = store.keySet().iterator(); names.hasNext(); ) {
            String key = (String) names.next();
            s += key;
            s += "=";
            s += store.get(key);
            s += names.hasNext() ? "," : "";
        }
        s += "}";
        return s;
    }
}
