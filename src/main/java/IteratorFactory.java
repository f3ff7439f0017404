import java.util.NoSuchElementException;

/**
 * Iterator over an AbstractSet: from the node after the header up to, not including, the footer.
 */
final class IteratorFactory implements Iterator {
    private final AbstractSet set;
    private final Navigable end;
    private Navigable next;

    private IteratorFactory(AbstractSet set) {
        this.set = set;
        this.end = set.getFooter();
        this.next = set.getHeader().next();
    }

    static Iterator create(AbstractSet set) {
        return new IteratorFactory(set);
    }

    public final boolean hasNext() {
        return next != end;
    }

    public final Object next() {
        if (next == end) {
            throw new NoSuchElementException();
        }
        Navigable node = next;
        next = node.next();
        return set.getValue(node);
    }
}
