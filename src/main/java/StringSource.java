/**
 * Reads JSON text one character at a time and turns it into values: strings, numbers, true,
 * false, null, PropertyMap objects and ArgReader arrays.
 */
public final class StringSource {
    private final String source;
    private int index;

    public StringSource(String source) {
        this.source = source;
    }

    final void back() {
        if (index > 0) {
            index--;
        }
    }

    final char next() {
        return index < source.length() ? source.charAt(index++) : 0;
    }

    /** The next character that is not white space, or 0 at the end. */
    final char nextClean() {
        char c;
        do {
            c = next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /** The text up to the closing quote, with its escapes resolved. */
    final String nextString(char quote) throws AppException2 {
        StringBuffer buffer = new StringBuffer();
        while (true) {
            char c = next();
            if (c == 0 || c == '\n' || c == '\r') {
                throw syntaxError("Unterminated string");
            }
            if (c == quote) {
                return buffer.toString();
            }
            if (c == '\\') {
                c = next();
                switch (c) {
                case 'b': c = '\b'; break;
                case 't': c = '\t'; break;
                case 'n': c = '\n'; break;
                case 'f': c = '\f'; break;
                case 'r': c = '\r'; break;
                case 'u':
                    if (index + 4 > source.length()) {
                        throw syntaxError("Bad escape");
                    }
                    try {
                        c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                    } catch (NumberFormatException e) {
                        throw syntaxError("Bad escape");
                    }
                    index += 4;
                    break;
                case 0:
                    throw syntaxError("Unterminated string");
                default:
                    break;
                }
            }
            buffer.append(c);
        }
    }

    final Object nextValue() throws AppException2 {
        char c = nextClean();
        if (c == '"' || c == '\'') {
            return nextString(c);
        }
        if (c == '{') {
            back();
            return new PropertyMap(this);
        }
        if (c == '[') {
            back();
            return new ArgReader(this);
        }
        StringBuffer buffer = new StringBuffer();
        while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            buffer.append(c);
            c = next();
        }
        back();
        String text = buffer.toString().trim();
        if (text.length() == 0) {
            throw syntaxError("Missing value");
        }
        if (text.equals("true")) {
            return Boolean.TRUE;
        }
        if (text.equals("false")) {
            return Boolean.FALSE;
        }
        if (text.equals("null")) {
            return PropertyMap.NULL;
        }
        char first = text.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-') {
            try {
                if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
                    return Double.valueOf(text);
                }
                long l = Long.parseLong(text);
                return l == (int) l ? (Object) new Integer((int) l) : new Long(l);
            } catch (NumberFormatException e) {
                throw syntaxError("Bad number " + text);
            }
        }
        return text;
    }

    final AppException2 syntaxError(String message) {
        return new AppException2(message + " at character " + index);
    }

    /** The text of a string value in quotes, with quotes, backslashes and control characters escaped. */
    static String quote(String text) {
        StringBuffer buffer = new StringBuffer(text.length() + 2);
        buffer.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"': buffer.append("\\\""); break;
            case '\\': buffer.append("\\\\"); break;
            case '\b': buffer.append("\\b"); break;
            case '\t': buffer.append("\\t"); break;
            case '\n': buffer.append("\\n"); break;
            case '\f': buffer.append("\\f"); break;
            case '\r': buffer.append("\\r"); break;
            default:
                if (c < ' ') {
                    String hex = Integer.toHexString(c);
                    buffer.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                } else {
                    buffer.append(c);
                }
            }
        }
        return buffer.append('"').toString();
    }

    /** The JSON text of a value: numbers, booleans, null, objects and arrays as they are, anything else quoted. */
    static String valueToString(Object value) {
        if (value == null || value == PropertyMap.NULL) {
            return "null";
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
                || value instanceof Double || value instanceof Float || value instanceof Boolean
                || value instanceof PropertyMap || value instanceof ArgReader) {
            return value.toString();
        }
        return quote(value.toString());
    }
}
