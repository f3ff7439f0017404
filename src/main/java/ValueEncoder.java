/**
 * Writes booleans and numbers as text into a TextAppender. When the appender is itself a
 * TextBuilder, values are appended directly. Otherwise they are formatted into a TextBuilder taken
 * from obtain and appended as one segment. The temporary builder is released in a finally block,
 * so it goes back even if appending throws. Booleans append one of two tokens built in advance.
 */
public final class ValueEncoder {
    /**
     * Both tokens are built once, at class load, through wrap.
     */
    private static final LogMessage TRUE_TOKEN = wrap("true");
    private static final LogMessage FALSE_TOKEN = wrap("false");

    private ValueEncoder() {
    }

    public static TextAppender writeBoolean(boolean value, TextAppender builder) {
        return value ? builder.appendSegment(TRUE_TOKEN) : builder.appendSegment(FALSE_TOKEN);
    }

    public static TextAppender writeInt(int value, TextAppender builder) {
        if (builder instanceof TextBuilder) {
            return ((TextBuilder) builder).appendInt(value);
        } else {
            TextBuilder temp = TextBuilder.obtain();

            TextAppender result;
            try {
                temp.appendInt(value);
                result = builder.appendSegment(temp);
            } finally {
                TextBuilder.release(temp);
            }

            return result;
        }
    }

    public static TextAppender writeLong(long value, TextAppender builder) {
        if (builder instanceof TextBuilder) {
            return ((TextBuilder) builder).appendLong(value);
        } else {
            TextBuilder temp = TextBuilder.obtain();

            TextAppender result;
            try {
                temp.appendLong(value);
                result = builder.appendSegment(temp);
            } finally {
                TextBuilder.release(temp);
            }

            return result;
        }
    }

    public static TextAppender writeFloat(float value, TextAppender builder) {
        // Exponent form is used for magnitudes at or above 1e7 or below 0.001; for example,
        // 12345678 and 0.0005 switch to it and 2.5 does not. Floats pass 10 as digits, while
        // doubles pass -1.
        return writeDecimal(value, 10, MathLib.abs(value) >= 1.0E7D || MathLib.abs(value) < 0.001D, false, builder);
    }

    public static TextAppender writeDouble(double value, TextAppender builder) {
        return writeDecimal(value, -1, MathLib.abs(value) >= 1.0E7D || MathLib.abs(value) < 0.001D, false, builder);
    }

    private static TextAppender writeDecimal(double value, int digits, boolean expFormat, boolean showTrailZeros, TextAppender builder) {
        if (builder instanceof TextBuilder) {
            return ((TextBuilder) builder).appendDoubleFormatted(value, digits, expFormat, false);
        } else {
            TextBuilder temp = TextBuilder.obtain();

            TextAppender result;
            try {
                temp.appendDoubleFormatted(value, digits, expFormat, false);
                result = builder.appendSegment(temp);
            } finally {
                TextBuilder.release(temp);
            }

            return result;
        }
    }

    private static LogMessage wrap(Object object) {
        return object == null ? null : Formatter.valueOf(object);
    }
}
