/**
 * A single no-argument refresh method with no result.
 */
public interface Refreshable {
    void refresh();
}
