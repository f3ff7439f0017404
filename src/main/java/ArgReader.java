/*
 * Parses a JSON array from text through StringSource into a Vector, then reads elements back by
 * index with typed accessors that convert the stored object or throw AppException2 naming the
 * index. The parsing constructor reads tokens with nextClean and uses back to push one token back
 * before nextValue or the next loop pass. readInt and readByte go through readLong, so every
 * numeric read shares one conversion path and then truncates by casts.
 */
import java.util.Vector;

/**
 * A JSON array: an ordered list of values read by index. toString gives its JSON text, so a
 * reader can be rebuilt from the text of another.
 */
public final class ArgReader {
    private final Vector list;

    public ArgReader() {
        list = new Vector();
    }

    public ArgReader(Vector values) {
        // A null vector gives an empty list; otherwise the given vector itself becomes the list,
        // so later add calls write into it.
        list = values == null ? new Vector() : values;
    }

    public ArgReader(String source) throws AppException2 {
        this(new StringSource(source));
    }

    ArgReader(StringSource x) throws AppException2 {
        this();
        if (x.nextClean() != '[') {
            throw x.syntaxError("A JSON array must begin with '['");
        }
        // The text "[]" returns here with an empty list.
        if (x.nextClean() == ']') {
            return;
        }
        x.back();
        while (true) {
            // An empty slot, as in "[1,,2]", stores PropertyMap.NULL; the comma is pushed back so
            // the switch below still consumes it.
            if (x.nextClean() == ',') {
                x.back();
                list.addElement(PropertyMap.NULL);
            } else {
                x.back();
                list.addElement(x.nextValue());
            }
            switch (x.nextClean()) {
            case ',':
                // A trailing comma, as in "[1,]", ends the array without adding an extra null
                // element.
                if (x.nextClean() == ']') {
                    return;
                }
                x.back();
                break;
            case ']':
                return;
            default:
                throw x.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    public final ArgReader add(Object value) {
        list.addElement(value);
        return this;
    }

    public final int size() {
        return list.size();
    }

    private Object get(int index) throws AppException2 {
        if (index < 0 || index >= list.size()) {
            throw new AppException2("JSONArray[" + index + "] not found.");
        }
        return list.elementAt(index);
    }

    /**
     * An out-of-range index counts as null instead of throwing, so callers can test optional
     * trailing elements safely.
     */
    public final boolean isNull(int index) {
        return index < 0 || index >= list.size() || PropertyMap.NULL.equals(list.elementAt(index));
    }

    /**
     * Truncates by cast: 4294967297L becomes 1.
     */
    public final int readInt(int index) throws AppException2 {
        return (int) readLong(index);
    }

    /**
     * Truncates again: 300 becomes 44.
     */
    public final byte readByte(int index) throws AppException2 {
        return (byte) readInt(index);
    }

    /**
     * A Double 2.9 gives 2; the string "42" parses to 42, but the string "4.5" fails parseLong and
     * throws.
     */
    public final long readLong(int index) throws AppException2 {
        Object o = get(index);
        if (o instanceof Integer) {
            return ((Integer) o).intValue();
        }
        if (o instanceof Long) {
            return ((Long) o).longValue();
        }
        if (o instanceof Double) {
            return (long) ((Double) o).doubleValue();
        }
        if (o instanceof Byte) {
            return ((Byte) o).byteValue();
        }
        if (o instanceof Short) {
            return ((Short) o).shortValue();
        }
        try {
            return Long.parseLong(o.toString());
        } catch (NumberFormatException e) {
            throw new AppException2("JSONArray[" + index + "] is not a number.");
        }
    }

    public final boolean readBoolean(int index) throws AppException2 {
        Object o = get(index);
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        // Only the exact strings "true" and "false" are accepted; "TRUE" throws.
        if ("true".equals(o) || "false".equals(o)) {
            return "true".equals(o);
        }
        throw new AppException2("JSONArray[" + index + "] is not a Boolean.");
    }

    public final String readString(int index) throws AppException2 {
        return get(index).toString();
    }

    public final ArgReader readArray(int index) throws AppException2 {
        Object o = get(index);
        if (o instanceof ArgReader) {
            return (ArgReader) o;
        }
        throw new AppException2("JSONArray[" + index + "] is not a JSONArray.");
    }

    /**
     * Elements are joined by commas with no spaces, so the output can be parsed again by the text
     * constructor.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                buffer.append(',');
            }
            buffer.append(StringSource.valueToString(list.elementAt(i)));
        }
        return buffer.append(']').toString();
    }
}
