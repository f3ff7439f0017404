public final class RoomData {
    public String label;
    public byte type;
    public byte level;
    public short code;
    public byte priority;
    public String url;
    public String text;
    public String hint;
    public boolean enabled;
    public String iconPath;
    public String soundPath;
    public String tag;
    public byte slot;
}
