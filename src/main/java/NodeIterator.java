/*
 * Iterates over a chain of ListNode objects by following each node's next link and returning its
 * data. It stops after a fixed total number of calls. Instances come from a shared pool through
 * obtain, which sets them up before use.
 */
import java.util.NoSuchElementException;

final class NodeIterator implements Iterator {
    private static final Builder pool = new PooledEntryFactory();
    private ListNode current;
    private ListNode lastNode;
    private int total;
    private int index;

    private NodeIterator(byte b) {
    }

    /**
     * owner and startIndex are not read. index restarts at 0, so the iterator yields exactly total
     * elements.
     */
    public static NodeIterator obtain(LinkedSet owner, ListNode node, int startIndex, int total) {
        NodeIterator iterator;
        (iterator = (NodeIterator) pool.take()).current = node;
        iterator.index = 0;
        iterator.total = total;
        return iterator;
    }

    public final boolean hasNext() {
        if (this.index != this.total) {
            return true;
        }
        return false;
    }

    /**
     * With total 3, three calls return data and the fourth throws NoSuchElementException, whatever
     * the links hold.
     */
    public final Object next() {
        if (this.index == this.total) {
            throw new NoSuchElementException();
        }
        this.index++;
        this.lastNode = this.current;
        this.current = ListNode.getNextOf(this.current);
        return ListNode.getDataOf(this.lastNode);
    }

    NodeIterator() {
        this((byte) 0);
    }

    /**
     * Both helpers null one field and always return null; nd is not read.
     */
    static ListNode clearLast(NodeIterator iterator, ListNode nd) {
        iterator.lastNode = null;
        return null;
    }

    static ListNode clearCurrent(NodeIterator iterator, ListNode nd) {
        iterator.current = null;
        return null;
    }
}
