/**
 * Creates a Formatter from the text and stores it in the shared table.
 */
final class StringTask implements Runnable {
    private final String body;

    StringTask(String str) {
        this.body = str;
    }

    /**
     * Builds a Formatter from the stored text and puts it into Formatter's shared table as both
     * key and value.
     */
    public final void run() {
        Formatter text = new Formatter(this.body);
        Formatter.getTable().put(text, text);
    }
}
