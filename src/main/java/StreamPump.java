/**
 * Background loop that reads the owner Transport's input one byte at a time and hands each
 * completed chunk to every registered SceneListener as a new SceneEvent plus a ByteHolder over a
 * copy of the bytes. Listeners get onStart before reading and onStop after the loop ends, whether
 * it ends by end of stream, by any exception, or by running being cleared elsewhere. Empty chunks
 * produce no event. Bytes after the last zero are dropped at end of stream. A chunk longer than
 * 16384 bytes raises an exception, which is caught and stops the loop.
 */
final class StreamPump implements Runnable {
    private final Transport owner;

    StreamPump(Transport owner) {
        this.owner = owner;
    }


    public final void run() {
        Transport.setRunning(owner, true);
        byte[] buffer = new byte[16384];
        int next;
        int chunkLength = 0;
        for (Iterator i = owner.getListeners().iterator(); i.hasNext(); ) {
            SceneListener l = (SceneListener) i.next();
            l.onStart();
        }
        // A zero byte terminates a chunk, a negative read ends the stream
        while (Transport.isRunning(owner)) {
            try {
                next = Transport.getInput(owner).read();
                if (next == 0) {
                    if (chunkLength > 0) {
                        byte[] chunk = new byte[chunkLength];
                        System.arraycopy(buffer, 0, chunk, 0, chunkLength);
                        SceneEvent sceneEvent = new SceneEvent();
                        ByteHolder byteHolder = new ByteHolder(chunk);
                        Iterator listeners = owner.getListeners().iterator();
                        while (listeners.hasNext()) {
                            SceneListener l = (SceneListener) listeners.next();
                            l.onEvent(sceneEvent, byteHolder);

                        }
                    }
                    chunkLength = 0;

                } else {
                    if (next < 0) {
                        Transport.setRunning(owner, false);
                        continue;
                    }

                    buffer[chunkLength++] = (byte) next;

                }
            }
            catch (Exception e) {
                Transport.setRunning(owner, false);
            }
        }

        for (Iterator i = owner.getListeners().iterator(); i.hasNext(); ) {
            SceneListener l = (SceneListener) i.next();
            l.onStop();
        }
    }
}
