public final class Reply {
    public byte[] value;
    public int index;
}
