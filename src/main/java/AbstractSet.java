/**
 * Abstract base for a linked collection bounded by two sentinel nodes. Subclasses supply the count
 * (size), the header and footer sentinels, how to read a node's value and what removeNode does
 * to a node. This class builds contains, toArray, text output, equals and hashCode by walking from
 * header.next() up to, but not including, the footer. Values are compared through getComparator,
 * which defaults to Equivalence.naturalStrategy. When the instance is also an Actor, equals and
 * hashCode depend on element order; otherwise they ignore it.
 */
public abstract class AbstractSet implements Provider, Observable {

    static {
        new Object();
    }

    protected AbstractSet() {
    }
    public abstract int size();
    public abstract Navigable getHeader();
    public abstract Navigable getFooter();
    public abstract Object getValue(Navigable node);

    public abstract void removeNode(Navigable node);


    /**
     * Each call builds a new SyncWrapper around this instance.
     */
    public final Observable asReadOnly() {
        return new SyncWrapper(this);
    }

    public Iterator iterator() {
        return IteratorFactory.create(this);
    }
    public Equivalence getComparator() {
        return Equivalence.naturalStrategy;
    }
    /**
     * Throws on every call unless a subclass overrides it.
     */
    public boolean add(Object o) {
        throw new GameRuntimeException();
    }
    
    /**
     * Walks backward from the last real node to the header and hands each node to removeNode;
     * neither sentinel is ever visited.
     */
    public void clear() {
        Navigable header = getHeader();
        Navigable node = getFooter().previous();
        while (node != header) {
            removeNode(node);
            node = node.previous();
        }
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public boolean contains(Object object) {
        Equivalence comparator = getComparator();
        Navigable header = getHeader();
        Navigable footer = getFooter();
        // The node advances before the test, so the header's own value is never read, and an empty
        // collection (header.next() == footer) ends the loop at once and returns false.
        for (Navigable node = header; ((node = node.next()) != footer);) {
            if (comparator.equivalent(object, getValue(node))) {
                return true;
            }
        }
        return false;
    }

    public final Object[] toArray() {
        // Sized from size(), so the loop below relies on size() matching the number of nodes
        // between the sentinels.
        Object[] array = new Object[size()];
        int length = size();
        if (array.length < length) {
            throw new GameRuntimeException("Destination array too small");
        }
        if (array.length > length) {
            array[length] = null;
        }
        int i = 0;
        Navigable header = getHeader();
        Navigable footer = getFooter();
        for (Navigable node = header; ((node = node.next()) != footer);) {
            array[i++] = getValue(node);
        }
        return array;
    }

    /**
     * Builds "{a, b, c}", putting a separator only between values; an empty collection gives "{}".
     */
    public final Formatter toText() {
        Formatter text = Formatter.valueOf("{");
        Navigable header = getHeader();
        Navigable footer = getFooter();
        for (Navigable node = header; ((node = node.next()) != footer);) {
            text = text.appendValue(getValue(node));
            // The comma is skipped after the last value, because that node's next() is the footer.
            if (node.next() != footer) {
                text = text.append(", ");
            }
        }
        return text.append("}");
    }
    public final String toString() {
        return toText().toString();
    }

    /**
     * When this is an Actor, only another Actor can be equal: same count, then each of this
     * instance's values in order must be equivalent to iterator.next() from the other's
     * iterator(). Otherwise the other must be an Observable that is not an Actor, with the same
     * count and every value its iterator yields found by contains.
     */
    public boolean equals(Object object) {
        if (this instanceof Actor) {
            if (object instanceof Actor) {
                Actor set = (Actor)object;
                if (this != set) {
                    if (size() != set.size()) {
                        return false;
                    }
                    Iterator iterator = set.iterator();
                    Equivalence comparator = getComparator();
                    Navigable header = getHeader();
                    Navigable footer = getFooter();
                    for (Navigable node = header; ((node = node.next()) != footer);) {
                        if (!comparator.equivalent(
                        
                            getValue(node), iterator.next())) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        } else {
            // A non-Actor never equals an Actor, which mirrors the Actor branch rejecting
            // non-Actors and keeps equality symmetric.
            if (object instanceof Actor) {
                return false;
            }
        }
        if (!(object instanceof Observable)) {
            return false;
        }
        Observable collection = (Observable)object;
        if (this != collection) {
            boolean all;
            if (size() == collection.size()) {
                
                all = true;
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    if (!contains(iterator.next())) {
                        all = false;
                        break;
                    }
                }
            } else {
                all = false;
            }
            if (all) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        if (this instanceof Actor) {
            int i = 1;
            Equivalence equivalence = getComparator();
            Navigable header = getHeader();
            Navigable footer = getFooter();
            for (Navigable node = header; ((node = node.next()) != footer);) {
                // Order-sensitive hash starting from 1: values hashing to 2 then 3 give
                // 31*(31*1+2)+3 = 1026.
                i = 31 * i + equivalence.hash(getValue(node));
            }
            return i;
        } else {
            int i = 0;
            Equivalence equivalence = getComparator();
            Navigable header = getHeader();
            Navigable footer = getFooter();
            for (Navigable node = header; ((node = node.next()) != footer);) {
                // Order-free sum starting from 0: values hashing to 2 and 3 give 5 in either
                // order.
                i += equivalence.hash(getValue(node));
            }
            return i;
        }
        }

}
