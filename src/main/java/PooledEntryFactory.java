final class PooledEntryFactory extends Builder {
    protected final Object create() {
        return new HzIterator();
    }

    protected final void reset(Object obj) {
        HzIterator entry = (HzIterator) obj;
        HzIterator.clearLast(entry, null);
        HzIterator.clearCurrent(entry, null);
    }
}
