/**
 * A plain data record.
 */
public final class DataRecord {
    public byte type;
    public int flags;
    public String label;
    public short level;
    public int width;
    public int height;
    public int depth;
}
