/**
 * Mutable pair of public int coordinates, zero by default.
 */
public final class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
