/**
 * Owns a LinkedSet of listeners; addListener passes each listener to that set's add method.
 */
public abstract class ObservableHost {

    private Actor listeners = new LinkedSet();

    public final void addListener(SceneListener listener) {
        this.listeners.add(listener);
    }

    public final Actor getListeners() {
        return this.listeners;
    }
}
