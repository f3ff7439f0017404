/*
 * Open keeps the input stream in the inherited field that the StreamPump thread reads, and keeps
 * the output stream for write. Write sends each frame with a 0 byte after it. Close clears the
 * running flag, closes the output, the input and the connection, and always drops them. Write and
 * close share the instance lock, so a close never runs in the middle of a frame.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Transport over a socket://host:port stream connection.
 */
public final class SocketTransport extends Transport {
    private StreamConnection connection;
    private OutputStream output;

    /**
     * Opens the connection and starts the reading thread. A refused network permission throws
     * AppException; any other failure throws ProtocolException.
     */
    public final void open(String url) throws ProtocolException {
        try {
            StreamConnection opened = (StreamConnection) Connector.open(url);
            input = opened.openInputStream();
            output = opened.openOutputStream();
            connection = opened;
        } catch (SecurityException e) {
            throw new AppException();
        } catch (IOException e) {
            throw new ProtocolException(e.getMessage());
        }
        // The pump thread starts only after input has been set, so it never sees the field empty.
        new Thread(new StreamPump(this)).start();
    }

    public final synchronized void close() throws ProtocolException {
        // The flag that isRunning reports is cleared before the streams close.
        setRunning(this, false);
        try {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            throw new ProtocolException(e.getMessage());
        } finally {
            output = null;
            input = null;
            connection = null;
        }
    }

    public final boolean isConnected() {
        return output != null;
    }

    public final synchronized void write(byte[] data) throws ProtocolException {
        if (output == null) {
            throw new ProtocolException("Not connected");
        }
        try {
            output.write(data);
            // The 0 byte ends the frame, as the 0-ended frames of Transport require.
            output.write(0);
            output.flush();
        } catch (IOException e) {
            throw new ProtocolException(e.getMessage());
        }
    }
}
