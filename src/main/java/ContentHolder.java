/**
 * A collection whose values are distinct (the key and entry views of a HashTable, ObjectWrapper).
 */
public interface ContentHolder extends Observable {
}
