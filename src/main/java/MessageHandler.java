/**
 * Scene listener that also receives server messages through onMessage.
 */
public interface MessageHandler extends SceneListener {
	void onMessage(Message message);
}
