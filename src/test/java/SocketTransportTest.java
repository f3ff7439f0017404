/*
 * Runs SocketTransport against a loopback ServerSocket on a free port. Frames the peer sends, each
 * ending in a zero byte, reach the listener as separate strings, and each write reaches the peer
 * with one zero byte appended.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

public class SocketTransportTest {
    @Test
    public void deliversFramesAndWritesThemWithTheirZeroByte() throws Exception {
        ServerSocket server = new ServerSocket(0);
        final Vector frames = new Vector();
        SocketTransport transport = new SocketTransport();
        transport.addListener(new SceneListener() {
            public void onStart() {
            }

            public void onEvent(SceneEvent event, ByteHolder data) {
                // The listener may be called off the test thread, so it locks frames and wakes the
                // waiting loop.
                synchronized (frames) {
                    frames.addElement(new String(data.getBytes()));
                    frames.notifyAll();
                }
            }

            public void onStop() {
            }
        });
        transport.open("socket://127.0.0.1:" + server.getLocalPort());
        Socket peer = server.accept();
        OutputStream out = peer.getOutputStream();
        // The empty frame between the two zero bytes must not be delivered, because the second
        // frame must be the {"a":2} one.
        out.write("{\"a\":1}\0\0{\"a\":2}\0".getBytes("UTF-8"));
        out.flush();
        synchronized (frames) {
            // The wait is capped at 5 s in 100 ms slices, so a missing frame fails the assertion
            // instead of hanging.
            long end = System.currentTimeMillis() + 5000;
            while (frames.size() < 2 && System.currentTimeMillis() < end) {
                frames.wait(100);
            }
        }
        assertEquals(2, frames.size());
        assertEquals("{\"a\":1}", frames.elementAt(0));
        assertEquals("{\"a\":2}", frames.elementAt(1));

        transport.write("hi".getBytes("UTF-8"));
        transport.write("yo".getBytes("UTF-8"));
        InputStream in = peer.getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Six bytes are expected: "hi", a zero byte, "yo", a zero byte.
        while (got.size() < 6) {
            got.write(in.read());
        }
        assertArrayEquals("hi\0yo\0".getBytes("UTF-8"), got.toByteArray());
        transport.close();
        peer.close();
        server.close();
    }
}
