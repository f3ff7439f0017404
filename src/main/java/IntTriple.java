/**
 * Mutable record of three public int fields, with no behavior of its own.
 */
public final class IntTriple {
    public int level;
    public int levelCost;
    public int percent;
}
