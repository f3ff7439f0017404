/**
 * An element count (getHealth) and an Iterator over the values, both of which AbstractSet.equals
 * relies on.
 */
public interface Observable {
    int getHealth();
    
    Iterator iterator();
}
