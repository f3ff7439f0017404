/**
 * An element count (size) and an Iterator over the values, both of which AbstractSet.equals
 * relies on.
 */
public interface Observable {
    int size();
    
    Iterator iterator();
}
