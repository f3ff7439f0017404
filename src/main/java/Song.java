/**
 * A plain data holder for an id, a player count, a locked flag, a minimum bet and a text.
 */
public final class Song {

    public byte id;

    public int players;

    public boolean locked;

    public int minBet;

    public String text;

}
