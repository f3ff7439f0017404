/**
 * Number helpers of the text and list code; floorLog10 and the powers of ten stand in for the
 * log and pow that CLDC's Math lacks.
 */
public final class MathLib {
    private static final double[] POW10 = {1e0, 1e1, 1e2, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8, 1e9, 1e10, 1e11,
        1e12, 1e13, 1e14, 1e15, 1e16, 1e17, 1e18, 1e19, 1e20, 1e21, 1e22};

    private MathLib() {
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static double abs(double d) {
        return d < 0 ? -d : d;
    }

    /** Number of decimal digits of i (sign excluded); 0 has one digit. */
    public static int digitLength(int i) {
        return digitLength((long) i);
    }

    public static int digitLength(long l) {
        if (l < 0) {
            l = -l;
        }
        int n = 1;
        while (l >= 10) {
            l /= 10;
            n++;
        }
        return n;
    }

    /** The largest e with 10^e <= d, for d > 0. */
    public static int floorLog10(double d) {
        int e = 0;
        double x = d;
        while (x >= 1e22) {
            x /= 1e22;
            e += 22;
        }
        while (x < 1) {
            x *= 1e22;
            e -= 22;
        }
        while (x >= 10) {
            x /= 10;
            e++;
        }
        if (toDoublePow10(1, e + 1) <= d) {
            e++;
        } else if (toDoublePow10(1, e) > d) {
            e--;
        }
        return e;
    }

    /** d * 10^n, rounded to the nearest long. */
    public static long toLongPow10(double d, int n) {
        return (long) Math.floor(scale(d, n) + 0.5);
    }

    /** m * 10^n. */
    public static double toDoublePow10(long m, int n) {
        return scale((double) m, n);
    }

    private static double scale(double d, int n) {
        while (n > 22) {
            d *= 1e22;
            n -= 22;
        }
        while (n < -22) {
            d /= 1e22;
            n += 22;
        }
        return n >= 0 ? d * POW10[n] : d / POW10[-n];
    }
}
