/**
 * Lazily created shared instance holder
 */
public final class SharedInstanceHolder2 {

    /**
     * Null until the first getInstance call.
     */
    private static SharedInstanceHolder2 instance;

    /**
     * Get shared instance
     * 
     * @return Shared instance singleton
     */
    public static SharedInstanceHolder2 getInstance() {
        // Created on first use; every later call returns the same object.
        if (instance == null) {
            instance = new SharedInstanceHolder2();
        }
        return instance;
    }
}
