public interface MessageHandler extends BaseHandler {
	void handle(Packet message);
}
