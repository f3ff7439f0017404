/**
 * Grows a ChunkedArrayList: below 1024 the single array doubles; from there on one more chunk of
 * 1024 slots is added, doubling the chunk table when it is full.
 */
final class CapacityGrower implements Runnable {
    private final ChunkedArrayList target;

    CapacityGrower(ChunkedArrayList target) {
        this.target = target;
    }

    public final void run() {
        if (ChunkedArrayList.getCapacity(target) < 1024) {
            ChunkedArrayList.doubleCapacity(target, 1);
            Object[] elements = new Object[ChunkedArrayList.getCapacity(target)];
            System.arraycopy(ChunkedArrayList.getElements(target), 0, elements, 0, ChunkedArrayList.getSize(target));
            ChunkedArrayList.setElements(target, elements);
            ChunkedArrayList.getChunks(target)[0] = elements;
        } else {
            int index = ChunkedArrayList.getCapacity(target) >> 10;
            if (index >= ChunkedArrayList.getChunks(target).length) {
                Object[][] chunks = new Object[ChunkedArrayList.getChunks(target).length << 1][];
                System.arraycopy(ChunkedArrayList.getChunks(target), 0, chunks, 0, ChunkedArrayList.getChunks(target).length);
                ChunkedArrayList.setChunks(target, chunks);
            }
            ChunkedArrayList.getChunks(target)[index] = new Object[1024];
            ChunkedArrayList.addChunkCapacity(target, 1024);
        }
    }
}
