import java.util.Vector;

/**
 * The own cards of the current Bai Cao hand that are already turned face up (their values).
 */
public final class Deck {
    public static Vector values = new Vector();

    public static void reset() {
        values.removeAllElements();
    }

    public static void save(Vector cards) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            if (card.value != -1) {
                values.addElement(new Byte(card.value));
            }
        }
    }
}
