/**
 * Single instance created on the first call; getInstance returns that same object afterwards.
 */
public final class SharedInstanceHolder {
    private static SharedInstanceHolder instance;

    public static SharedInstanceHolder getInstance() {
        if(instance == null) {
            instance = new SharedInstanceHolder();
        }

        return instance;
    }
}
