public interface SceneListener {
    void start();

    void onEvent(SceneEvent event, ByteHolder data);

    void stop();
}
