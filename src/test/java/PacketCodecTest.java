/*
 * Checks that PacketCodec turns a nested Message (numbers, quoted, escaped and accented strings,
 * arrays and an inner map) into UTF-8 text and back with its values intact. It also checks that a
 * truncated frame makes the PropertyMap parser throw, while fromBytes decodes the same frame as an
 * empty Message.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PacketCodecTest {
    @Test
    public void messageGoesToTextAndBack() throws Exception {
        Message inner = new Message();
        inner.put("ten", "Phòng \"Sài Gòn\" số 1");
        inner.put("so", new Integer(-42));
        Vector row = new Vector();
        row.addElement(new Integer(7));
        row.addElement("Tiến lên\\miền Nam");
        row.addElement(Boolean.TRUE);
        Message msg = new Message();
        msg.put("a", new Integer(22));
        msg.put("s", new ArgReader(row));
        // The long is beyond int range, and the string carries a quote and a newline that the text
        // form must escape.
        msg.put("t", new Object[] {new Long(5000000000L), "Đức \"Anh\"\n", new ArgReader("[null,[1,2]]")});
        msg.put("d", inner);

        String text = PacketCodec.toBytes(msg).getString("UTF-8");
        Message back = PacketCodec.fromBytes(new ByteHolder(text.getBytes("UTF-8")));

        assertEquals(new Integer(22), back.get("a"));
        ArgReader s = (ArgReader) back.get("s");
        assertEquals(3, s.size());
        assertEquals(7, s.readInt(0));
        assertEquals("Tiến lên\\miền Nam", s.readString(1));
        assertTrue(s.readBoolean(2));
        ArgReader t = (ArgReader) back.get("t");
        assertEquals(5000000000L, t.readLong(0));
        assertEquals("Đức \"Anh\"\n", t.readString(1));
        assertTrue(t.readArray(2).isNull(0));
        // In "[null,[1,2]]", element 0 is null and element 1 of the inner array is 2.
        assertEquals(2, t.readArray(2).readArray(1).readInt(1));
        PropertyMap d = (PropertyMap) back.get("d");
        assertEquals("Phòng \"Sài Gòn\" số 1", d.get("ten"));
        assertEquals(new Integer(-42), d.get("so"));
        // Encoding the decoded message again must give text of the same length.
        assertEquals(text.length(), PacketCodec.toBytes(back).getString("UTF-8").length());
    }

    @Test
    public void malformedFrameTakesTheErrorPath() throws Exception {
        try {
            // The closing bracket and brace are missing.
            new PropertyMap(new StringSource("{\"a\":1,\"s\":[1,2"));
            fail();
        } catch (AppException2 e) {
        }
        Message msg = PacketCodec.fromBytes(new ByteHolder("{\"a\":1,\"s\":[1,2".getBytes("UTF-8")));
        // fromBytes does not throw here; it returns a Message with no keys.
        assertFalse(msg.keys().hasNext());
    }
}
