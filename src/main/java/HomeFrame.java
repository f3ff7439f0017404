/**
 * A LogChain whose only addition is one HashTable, created with each instance.
 */
public final class HomeFrame extends LogChain {

    final HashTable table = new HashTable();
}
