import java.io.OutputStream;

/**
 * UTF-8 text writer over an OutputStream.
 */
public final class LogOutput {
    private OutputStream out;

    public final LogOutput setStream(OutputStream out) {
        this.out = out;
        return this;
    }
}
