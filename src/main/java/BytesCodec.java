import java.io.ByteArrayOutputStream;

/**
 * Base64 decoding of the binary data the server sends as text (avatar pictures).
 */
public final class BytesCodec {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private BytesCodec() {
    }

    /** The bytes written in data; characters outside the alphabet are skipped, '=' ends the data. */
    public static byte[] decode(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length() * 3 / 4);
        int bits = 0;
        int count = 0;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '=') {
                break;
            }
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                continue;
            }
            bits = (bits << 6) | value;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.write((bits >> count) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
