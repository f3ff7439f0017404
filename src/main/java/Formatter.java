/**
 * Immutable text. valueOf gives the text of any object (a Provider gives its own toText); append
 * and appendValue return new texts. getTable is the table of shared (interned) texts.
 */
public final class Formatter implements LogMessage, Provider {
    /**
     * Interning table handed out by getTable.
     */
    private static final HashTable table = new HashTable();
    private final String text;

    /**
     * The flag is ignored; this always gives the empty text.
     */
    Formatter(boolean primitive) {
        this("");
    }

    Formatter(String text) {
        this.text = text;
    }

    public static Formatter valueOf(Object object) {
        // Formatter is checked before Provider, which it also implements, and is returned as the
        // same instance.
        if (object instanceof Formatter) {
            return (Formatter) object;
        }
        if (object instanceof Provider) {
            return ((Provider) object).toText();
        }
        // A null object becomes the text "null".
        return new Formatter(String.valueOf(object));
    }

    /**
     * Copies the characters from start up to but not including end, one charAt call each.
     */
    public static Formatter valueOf(LogMessage chars, int start, int end) {
        StringBuffer buffer = new StringBuffer(end - start);
        for (int i = start; i < end; i++) {
            buffer.append(chars.charAt(i));
        }
        return new Formatter(buffer.toString());
    }

    static HashTable getTable() {
        return table;
    }

    public final Formatter append(String other) {
        return new Formatter(text + other);
    }

    /**
     * The value is first turned to text by valueOf, so a Provider contributes its toText.
     */
    public final Formatter appendValue(Object value) {
        return append(valueOf(value).text);
    }

    public final int length() {
        return text.length();
    }

    public final char charAt(int index) {
        return text.charAt(index);
    }

    /**
     * Already text, so it is its own result.
     */
    public final Formatter toText() {
        return this;
    }

    public final String toString() {
        return text;
    }

    /**
     * Equal by text alone, which matches hashCode.
     */
    public final boolean equals(Object other) {
        return other instanceof Formatter && text.equals(((Formatter) other).text);
    }

    public final int hashCode() {
        return text.hashCode();
    }
}
