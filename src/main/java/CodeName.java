/*
 * Looks up a display name for an integer code in a shared registry of CodeName pairs, and returns
 * the code as decimal text when no entry matches.
 */
import java.util.Vector;

public final class CodeName {
    public int code;
    public String name;
    
    public static Vector registry = new Vector();

    public static String nameFor(int code) {
        // Searches from the last entry backwards, so a later entry with a duplicate code wins.
        for (int i = registry.size(); --i >= 0; ) {

            if (((CodeName) registry.elementAt(i)).code == code) {
                return ((CodeName) registry.elementAt(i)).name;
            }
        }
        return String.valueOf(code);
    }
}
