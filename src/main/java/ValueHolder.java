/**
 * Holds a non-null value; its string form is the value's string form.
 */
public class ValueHolder {
    private Object value;

    public ValueHolder(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Default value cannot be null");
        }
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
