import java.util.Vector;

/**
 * Sends the table requests of the board games: a move as its two squares (a=30) and the yes/no
 * of a draw, offered or answered (a=32), and a resignation (a=48).
 */
public final class RequestSender {
    private static RequestSender instance;

    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    public static void sendMove(byte from, byte to) {
        Vector squares = new Vector();
        squares.addElement(new Byte(from));
        squares.addElement(new Byte(to));
        Message message = new Message();
        message.put("ns", "v.c");
        message.put("a", new Integer(30));
        message.put("s", new ArgReader(squares));
        GameMidlet.engine.send(message);
    }

    public final void sendDraw(boolean yes) {
        Message message = new Message();
        message.put("ns", "v.c");
        message.put("a", new Integer(32));
        message.put("s", yes ? Boolean.TRUE : Boolean.FALSE);
        GameMidlet.engine.send(message);
    }

    public final void sendResign() {
        Message message = new Message();
        message.put("ns", "v.c");
        message.put("a", new Integer(48));
        GameMidlet.engine.send(message);
    }
}
