/**
 * One game of the game list: its id and its name. The profile's level rows and the stats
 * reply look games up by it.
 */
public final class ListType {
    public byte id;
    public String name;

    public ListType(int id, String name) {
        this.id = (byte) id;
        this.name = name;
    }
}
