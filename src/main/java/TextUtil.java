import java.util.Random;

/**
 * Small text helpers: money with thousands grouping, label cutting, and a random digit.
 */
public final class TextUtil {
    private static Random random = new Random();

    /** Groups the digits by three with dots: 1234567 gives "1.234.567", -1500 gives "-1.500". */
    public static String formatThousands(long value) {
        String digits = String.valueOf(value < 0 ? -value : value);
        StringBuffer sb = new StringBuffer();
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return value < 0 ? "-" + sb.toString() : sb.toString();
    }

    /** Keeps the first max characters of text. */
    public static String truncate(String text, int max) {
        return text.length() > max ? text.substring(0, max) : text;
    }

    /** A random whole number from 0 to n-1. */
    public static int randomDigit(int n) {
        return Math.abs(random.nextInt() % n);
    }
}
