/**
 * An empty abstract class with no members, for subclasses to extend.
 */
public abstract class AbstractBase {

}
