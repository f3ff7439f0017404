/**
 * Read-only character sequence contract: length, indexed character access and string form.
 */
public interface LogMessage {
    int length();

    char charAt(int index);

    String toString();
}
