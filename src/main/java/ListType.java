/**
 * One game of the game list: its id (state) and its name. The profile's level rows and the stats
 * reply look games up by it.
 */
public final class ListType {
    public byte state;
    public String name;

    public ListType(int state, String name) {
        this.state = (byte) state;
        this.name = name;
    }
}
