/**
 * Grows a TextBuilder's character storage. Below 1024 capacity it calls doubleCapacity, copies the
 * used length into a first chunk of the new capacity and stores that chunk at index 0. From 1024
 * upward it adds a 1024-char chunk at index capacity>>10 (capacity 2048 gives index 2), doubling
 * the chunk table first when that index is past its end.
 */
final class BufferGrower implements Runnable {
    private final TextBuilder target;

    BufferGrower(TextBuilder target) {
        this.target = target;
    }

    public final void run() {
        int index;
        if (TextBuilder.getCapacity(this.target) < 1024) {
            TextBuilder.doubleCapacity(this.target, 1);
            char[] newChunk = new char[TextBuilder.getCapacity(target)];
            System.arraycopy(TextBuilder.getFirstChunk(target), 0, newChunk, 0, TextBuilder.getLength(target));
            TextBuilder.setFirstChunk(target, newChunk);
            TextBuilder.getChunks(target)[0] = newChunk;
        } else {
            index = TextBuilder.getCapacity(target) >> 10;
            if (index >= TextBuilder.getChunks(target).length) {
                char[][] newChunks = new char[TextBuilder.getChunks(target).length << 1][];
                System.arraycopy(TextBuilder.getChunks(target), 0, newChunks, 0, TextBuilder.getChunks(target).length);
                TextBuilder.setChunks(target, newChunks);
            }
            TextBuilder.getChunks(target)[index] = new char[1024];
            TextBuilder.growCapacity(target, 1024);
        }

    }
}
