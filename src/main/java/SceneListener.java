/**
 * Callbacks for a scene's start, for each event with its byte data, and for its stop.
 */
public interface SceneListener {
    void onStart();

    void onEvent(SceneEvent event, ByteHolder data);

    void onStop();
}
