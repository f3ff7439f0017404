/**
 * Builds and sends a type-30 message carrying one move byte under "s" and "v.c" under "ns";
 * getInstance lazily creates a shared instance.
 */
public final class GameCommands {
    private static GameCommands instance;

    public static GameCommands getInstance() {
        if (instance == null) {
            instance = new GameCommands();
        }
        return instance;
    }

    public static void sendMove(byte move) {
        Message m = new Message();
        m.put("ns", "v.c");
        m.put("a", new Integer(30));
        m.put("s", new Byte(move));
        GameMidlet.engine.send(m);
    }
}
