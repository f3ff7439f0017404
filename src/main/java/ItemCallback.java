/**
 * Presents a HashTable as a set view. size, clear and contains pass straight to the table,
 * getValue yields the key of each entry, and removeNode calls remove on the table with the key of
 * the given entry. The header and footer nodes, the comparator and the iterator all come from the
 * HashTable and Mapper helpers for the same table. Every change made through this view therefore
 * acts on the shared table, and the private constructor ignores its byte argument.
 */
final class ItemCallback extends AbstractSet implements ContentHolder
{
	private final HashTable        table;

    private ItemCallback(HashTable table, byte b)
    {
        this.table = table;
    }

    ItemCallback(HashTable table)
    {
        this(table, (byte)0);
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
    public final Object getValue(Navigable node)
    {
        return HashEntry.getKey((HashEntry)node);
    }

    /**
     * {@inheritDoc.}
     */
    public final void removeNode(Navigable node)
    {
        table.remove(((HashEntry)node).getKey());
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
