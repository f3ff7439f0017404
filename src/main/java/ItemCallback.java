/**
 * Presents a HashTable as a set view. size, clear and contains pass straight to the table,
 * getValue yields the key of each entry, and removeNode calls remove on the table with a copy of
 * the given entry. The header and footer nodes, the comparator and the iterator all come from the
 * HashTable and Mapper helpers for the same table. Every change made through this view therefore
 * acts on the shared table, and the private constructor ignores its byte argument.
 */
final class ItemCallback extends AbstractSet implements ContentHolder
{
	private final HashTable        table;

    private ItemCallback(HashTable hashtable, byte b)
    {
        table = hashtable;
    }

    ItemCallback(HashTable hashtable)
    {
        this(hashtable, (byte)0);
    }

    /**
     * {@inheritDoc.}
     */
    public final int size()
    {
        return table.size();
    }

    /**
     * {@inheritDoc.}
     */
    public final void clear()
    {
        table.clear();
    }

    /**
     * {@inheritDoc.}
     */
    public final boolean contains(Object obj)
    {
        return table.contains(obj);
    }

    /**
     * {@inheritDoc.}
     */
    public final Navigable getHeader()
    {
        return HashTable.headerOf(table);
    }

    /**
     * {@inheritDoc.}
     */
    public final Navigable getFooter()
    {
        return HashTable.footerOf(table);
    }

    /**
     * {@inheritDoc.}
     */
    public final Object getValue(Navigable collectableentry)
    {
        return HashEntry.getKey((HashEntry)collectableentry);
    }

    /**
     * {@inheritDoc.}
     */
    public final void removeNode(Navigable collectableentry)
    {
        table.remove(((HashEntry)collectableentry).getKey());
    }

    /**
     * {@inheritDoc.}
     */
    public final Equivalence getComparator()
    {
        return HashTable.keyEquivalence(table);
    }

    /**
     * {@inheritDoc.}
     */
    public final Iterator iterator()
    {
        return Mapper.iteratorOf(table);
    }
}
