/**
 * Ordered list of values between a header and a footer node. Spare nodes wait after the footer
 * (Task adds 4 at a time): add stores the value in the footer node and moves the footer on.
 * A node taken out by removeNode goes back among the spares.
 */
public final class LinkedSet extends AbstractSet implements Actor {
    private transient ListNode header = newNode();
    private transient ListNode footer = newNode();
    private transient int size;

    public LinkedSet() {
        ListNode.setNext(header, footer);
        ListNode.setPrevious(footer, header);
    }

    public final synchronized boolean add(Object value) {
        if (ListNode.getNextOf(footer) == null) {
            SyncRunner.runNow(new Task(this));
        }
        ListNode.setData(footer, value);
        footer = ListNode.getNextOf(footer);
        size++;
        return true;
    }

    public final int size() {
        return size;
    }

    public final Navigable getHeader() {
        return header;
    }

    public final Navigable getFooter() {
        return footer;
    }

    public final Object getValue(Navigable node) {
        return ListNode.getDataOf((ListNode) node);
    }

    public final synchronized void removeNode(Navigable record) {
        ListNode node = (ListNode) record;
        size--;
        ListNode.setData(node, null);
        ListNode.setNext(ListNode.getPreviousOf(node), ListNode.getNextOf(node));
        ListNode.setPrevious(ListNode.getNextOf(node), ListNode.getPreviousOf(node));
        ListNode spare = ListNode.getNextOf(footer);
        ListNode.setPrevious(node, footer);
        ListNode.setNext(node, spare);
        ListNode.setNext(footer, node);
        if (spare != null) {
            ListNode.setPrevious(spare, node);
        }
    }

    public final Iterator iterator() {
        return NodeIterator.obtain(this, ListNode.getNextOf(header), 0, size);
    }

    static ListNode newNode() {
        return new ListNode();
    }

    static ListNode tailOf(LinkedSet set) {
        return set.footer;
    }
}
