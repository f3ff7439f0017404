final class StreamPump implements Runnable {
    private final Transport owner;

    StreamPump(Transport owner) {
        this.owner = owner;
    }


    public final void run() {
        Transport.setRunning(owner, true);
        byte[] buffer = new byte[16384];
        int position2;
        SceneEvent event = new SceneEvent();
        Transport transport = owner;
        SceneEvent event2 = event;
        int chunkLength = 0;
        Transport transport2 = transport;
        for (Iterator i = transport.getListeners().iterator(); i.hasNext(); ) {
            SceneListener l = (SceneListener) i.next();
            l.onStart();
        }
        // A zero byte terminates a chunk, a negative read ends the stream
        while (Transport.isRunning(owner)) {
            try {
                position2 = Transport.getInput(owner).read();
                if (position2 == 0) {
                    if (chunkLength > 0) {
                        byte[] chunk = new byte[chunkLength];
                        System.arraycopy(buffer, 0, chunk, 0, chunkLength);
                        SceneEvent sceneEvent = new SceneEvent();
                        ByteHolder byteHolder = new ByteHolder(chunk);
                        Transport transport3 = owner;
                        ByteHolder byteHolder2 = byteHolder;
                        SceneEvent sceneEvent2 = sceneEvent;
                        Transport transport4 = transport3;
                        Iterator sceneListener = transport3.getListeners().iterator();
                        while (sceneListener.hasNext()) {
                            SceneListener l = (SceneListener) sceneListener.next();
                            l.onEvent(sceneEvent2, byteHolder2);

                        }
                    }
                    chunkLength = 0;

                } else {
                    if (position2 < 0) {
                        Transport.setRunning(owner, false);
                        continue;
                    }

                    buffer[chunkLength++] = (byte) position2;

                }
            }
            catch (Exception e) {
                Transport.setRunning(owner, false);
            }
        }

        SceneEvent event3 = new SceneEvent();
        Transport stopOwner = owner;
        SceneEvent stopEvent = event3;
        for (Iterator i = stopOwner.getListeners().iterator(); i.hasNext(); ) {
            SceneListener l = (SceneListener) i.next();
            l.onStop();
        }
    }
}
