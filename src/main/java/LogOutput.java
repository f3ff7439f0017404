import java.io.OutputStream;

/**
 * Keeps the OutputStream that setStream is given (TextBuilder gives System.out as it loads).
 */
public final class LogOutput {
    private OutputStream out;

    public final LogOutput setStream(OutputStream out) {
        this.out = out;
        return this;
    }
}
