/**
 * Holds a byte array of cards together with a player id.
 */
public final class Reply {
    public byte[] cards;
    public int playerId;
}
