/**
 * A key and value pair (a map entry).
 */
public interface Copyable {
    Object getKey();

    Object getValue();
}
