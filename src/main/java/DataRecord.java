/**
 * A plain data record.
 */
public final class DataRecord {
    /**
     * Fields are public and unchecked; any left unset keep Java's zero or null defaults.
     */
    public byte outcome;
    public int playerId;
    public String name;
    public short icon;
    public int levelPercent;
    public int points;
    public int money;
}
