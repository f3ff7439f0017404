/**
 * Single-method callback; callers here pass an Object array as the event.
 */
public interface Handler {
	void handle(Object event);
}
