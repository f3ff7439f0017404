/*
 * Mutable box for a byte array, with conversions to and from text in an encoding the caller names;
 * an unknown encoding name raises UnsupportedEncodingException. getBytes returns the stored array
 * itself, not a copy, and the no-argument constructor leaves it null.
 */
import java.io.UnsupportedEncodingException;

public class ByteHolder {
   private byte[] bytes;

   public ByteHolder() {
   }

   public byte[] getBytes() {
      return this.bytes;
   }

   public String getString(String encoding) throws UnsupportedEncodingException {
      return new String(this.bytes, encoding);
   }

   public void setBytes(byte[] bytes) {
      this.bytes = bytes;
   }

   public void setStringBytes(String text, String encoding) throws UnsupportedEncodingException {
      this.bytes = text.getBytes(encoding);
   }

   public ByteHolder(byte[] bytes) {
      this.setBytes(bytes);
   }

   public ByteHolder(String text, String encoding) throws UnsupportedEncodingException {
      this.setStringBytes(text, encoding);
   }
}
