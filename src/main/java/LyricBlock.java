/**
 * Holds a name with its string values. registerDefaults sends the engine a message with keys ns, a
 * and s set to v.c, 53 and 0.
 */
public class LyricBlock {
	public String name;
	public String[] lines;

	public LyricBlock() {}

	public static void registerDefaults() {
		Message registerMessage = new Message();
		registerMessage.put("ns", "v.c");
		registerMessage.put("a", new Integer(53));
		registerMessage.put("s", new Integer(0));
		GameMidlet.engine.send(registerMessage);
	}

	public LyricBlock(String name, String[] value) {
		this.name = name;
		this.lines = value;
	}
}
