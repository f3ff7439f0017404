/**
 * Owns a LinkedSet of listeners; addListener passes each listener to that set's matches method.
 */
public abstract class ObservableHost {

    private Actor listeners = new LinkedSet();

    public final void addListener(SceneListener listener) {
        this.listeners.matches(listener);
    }

    public final Actor getListeners() {
        return this.listeners;
    }
}
