public final class Song {

    public byte type;

    public int amount;

    public boolean active;

    public int position;

    public String text;

}
