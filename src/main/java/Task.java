/**
 * Appends four new nodes after the tail of a linked set.
 */
final class Task implements Runnable {
    private final LinkedSet host;

    Task(LinkedSet set) {
        this.host = set;
    }

    /**
     * Each new node is linked both ways to the one before it, starting from the host's current
     * tail. The host's tail is not moved here, and the last node's next link is left as newNode
     * set it.
     */
    public final void run() {
        ListNode first = LinkedSet.newNode();
        // The tail is read twice, and both reads give the same node, since nothing in between
        // changes it.
        ListNode.setNext(LinkedSet.tailOf(this.host), first);
        ListNode.setPrevious(first, LinkedSet.tailOf(this.host));
        ListNode second = LinkedSet.newNode();
        ListNode.setNext(first, second);
        ListNode.setPrevious(second, first);

        ListNode third = LinkedSet.newNode();
        ListNode.setNext(second, third);
        ListNode.setPrevious(third, second);
        ListNode fourth = LinkedSet.newNode();
        ListNode.setNext(third, fourth);
        ListNode.setPrevious(fourth, third);
    }
}
