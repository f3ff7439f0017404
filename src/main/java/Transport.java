import java.io.InputStream;

/**
 * A connection to the game server that reads 0-ended frames on a StreamPump thread and passes
 * them to its listeners.
 */
public abstract class Transport extends ObservableHost {
    protected InputStream input;
    private volatile boolean running;

    public abstract void open(String url) throws ProtocolException;

    public abstract void close() throws ProtocolException;

    public abstract boolean isConnected();

    /** Sends one frame: the data and a 0 byte. */
    public abstract void write(byte[] data) throws ProtocolException;

    static InputStream getInput(Transport transport) {
        return transport.input;
    }

    static boolean isRunning(Transport transport) {
        return transport.running;
    }

    static void setRunning(Transport transport, boolean running) {
        transport.running = running;
    }
}
