/**
 * Forward cursor over a sequence of objects.
 */
public interface Iterator {
    boolean hasNext();

    Object next();
}
