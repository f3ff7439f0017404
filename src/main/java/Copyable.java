/**
 * Contract for objects that offer two copy operations, copy and deepCopy; the implementer decides
 * what each one duplicates.
 */
public interface Copyable {
    Object copy();

    Object deepCopy();
}
