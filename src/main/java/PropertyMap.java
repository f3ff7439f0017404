/*
 * Holds a JSON object in a Hashtable, filled either by parsing a StringSource or by put, and
 * renders it back to JSON text with toString. A Hashtable cannot hold null, so put with a null
 * value removes the key, and get reports a missing key as an error. The explicit JSON null is
 * stored as the NULL sentinel instead. Key order in toString follows the Hashtable's enumeration,
 * not the order of insertion.
 */
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object: names mapped to values (String, Integer, Long, Double, Boolean, PropertyMap,
 * ArgReader or NULL). toString gives its JSON text.
 */
public final class PropertyMap {
    /** The JSON null value. */
    public static final Object NULL = new Object() {
        // Equals Java null as well as itself, so a stored NULL compares equal to null.
        public final boolean equals(Object o) {
            return o == null || o == this;
        }

        public final String toString() {
            return "null";
        }
    };

    private final Hashtable map = new Hashtable();

    public PropertyMap() {
    }

    public PropertyMap(StringSource x) throws AppException2 {
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSON object must begin with '{'");
        }
        if (x.nextClean() == '}') {
            return;
        }
        x.back();
        // Each pass reads one key, a colon and a value; a comma followed directly by '}' is
        // accepted, so {"a":1,} parses.
        while (true) {
            // A 0 character means the input ended before the closing brace.
            if (x.nextClean() == 0) {
                throw x.syntaxError("A JSON object must end with '}'");
            }
            x.back();
            String key = x.nextValue().toString();
            if (x.nextClean() != ':') {
                throw x.syntaxError("Expected a ':' after a key");
            }
            put(key, x.nextValue());
            switch (x.nextClean()) {
            case ',':
                if (x.nextClean() == '}') {
                    return;
                }
                x.back();
                break;
            case '}':
                return;
            default:
                throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    public final Enumeration keys() {
        return map.keys();
    }

    public final Object get(String key) throws AppException2 {
        Object value = map.get(key);
        if (value == null) {
            throw new AppException2("JSONObject[" + StringSource.quote(key) + "] not found.");
        }
        return value;
    }

    public final PropertyMap put(String key, Object value) throws AppException2 {
        if (key == null) {
            throw new AppException2("Null key.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return this;
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer("{");
        for (Enumeration keys = map.keys(); keys.hasMoreElements();) {
            // A length above 1 means at least one pair already follows the opening brace, so
            // commas go only between pairs.
            if (buffer.length() > 1) {
                buffer.append(',');
            }
            String key = (String) keys.nextElement();
            buffer.append(StringSource.quote(key)).append(':').append(StringSource.valueToString(map.get(key)));
        }
        return buffer.append('}').toString();
    }
}
