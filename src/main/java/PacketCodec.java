/*
 * Converts Message objects to and from UTF-8 ByteHolders through the string form of a PropertyMap,
 * and also carries an x,y position with a Point of bounds. fromBytes decodes the bytes to text,
 * parses it into a PropertyMap and copies each entry into a new Message. toBytes encodes the
 * message into a map recursively and wraps the map's string as UTF-8. Failures are swallowed:
 * decoding yields whatever entries were copied before the error, and encoding yields null.
 */
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

public class PacketCodec {
    public int x;
    public int y;
    public Point bounds;

    public PacketCodec(int x, int y, Point bounds) {
        this.x = x;
        this.y = y;
        this.bounds = bounds;
    }

    public PacketCodec(int x, int y, int width, int height) {
        this.x = 0;
        this.y = 0;
        this.bounds = new Point(width, height);
    }

    public PacketCodec() {
    }

    public static Message fromBytes(ByteHolder bytes) {
        Message msg = new Message();
        try {
            String str = bytes.getString("UTF-8");

            StringSource source = new StringSource(str);

            PropertyMap map = new PropertyMap(source);


            Enumeration keys = map.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                msg.put(key, map.get(key));
            }
        } catch (UnsupportedEncodingException | AppException2 e) {
        }
        // Returned even after a failure, so the caller may get an empty or partly filled message.
        return msg;
    }

    public static ByteHolder toBytes(Message msg) {
        ByteHolder data = null;
        try {
            PropertyMap map = encode(msg);
            String str = map.toString();
            data = new ByteHolder(str, "UTF-8");
        } catch (AppException2 | UnsupportedEncodingException e) {
        }

        // Stays null when encoding or the charset conversion failed.
        return data;
    }

    /**
     * Builds a PropertyMap from the message key by key, recursing into nested Messages so that
     * nested structure becomes nested maps.
     */
    private static PropertyMap encode(Message msg) throws AppException2 {
        PropertyMap map = new PropertyMap();

        Iterator keys = msg.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();

            Object value;
            Iterator items;
            // An Observable value becomes an ArgReader list: nested Message items are encoded into
            // maps, and all other items are added as they are.
            if ((value = msg.get(key)) instanceof Observable) {
                ArgReader list = new ArgReader();

                items = ((Observable) value).iterator();
                while (items.hasNext()) {
                    Object item;
                    if ((item = items.next()) instanceof Message) {
                        list.add(encode((Message) item));
                        continue;
                    }

                    list.add(item);
                }
                map.put(key, list);
                continue;
            } else if (value instanceof Message) {
                map.put(key, encode((Message) value));
                continue;
            } else if (value instanceof Object[]) {
                // An Object array is copied element by element into an ArgReader; nested Messages
                // inside it are added unencoded.
                ArgReader array = new ArgReader();

                Object[] elements = (Object[]) value;
                for (int i = 0; i < elements.length; i++) {
                    array.add(elements[i]);
                }

                map.put(key, array);
                continue;
            } else {
                // Any other value is stored in the map unchanged.
                map.put(key, value);
            }
        }
        return map;
    }

}
