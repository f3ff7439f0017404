import java.util.Vector;

/**
 * A player at a card table: the Seat with the cards held (Card), the last cards played and the emote shown.
 */
public class Hand extends Seat {
    /** The size of a card, the x step between the cards of the own hand and the y of the own hand. */
    public static int cellWidth;
    public static int cellHeight;
    public static int spacing;
    public static int baseY;
    public Vector cards;
    public int emote = -1;
    /** Passed in the current trick. */
    public boolean passed;
    private byte[] lastPlay = new byte[0];

    static {
        if (Display3.height > 220) {
            cellWidth = 55;
            cellHeight = 73;
        } else {
            cellWidth = 26;
            cellHeight = 32;
        }
    }

    public final void clearEmote() {
        emote = -1;
    }

    /** Takes the cards just played out of the hand and keeps them as the last play. */
    public final void setCards(byte[] played) {
        lastPlay = played;
        for (int i = cards.size() - 1; i >= 0; i--) {
            byte value = ((Card) cards.elementAt(i)).value;
            for (int j = 0; j < played.length; j++) {
                if (played[j] == value) {
                    cards.removeElementAt(i);
                    break;
                }
            }
        }
    }

    public final byte[] getLastPlay() {
        return lastPlay;
    }

    /** Lays the hand out along the bottom of the screen, all cards down. */
    public final void arrangeCards() {
        int count = cards.size();
        spacing = count > 1 ? (Display3.width - cellWidth) / (count - 1) : cellWidth;
        if (spacing > cellWidth) {
            spacing = cellWidth;
        }
        baseY = Display3.height - Layout.barHeight - (cellHeight >> 1) - 20;
        int x = (Display3.width - spacing * (count - 1)) >> 1;
        for (int i = 0; i < count; i++) {
            Card card = (Card) cards.elementAt(i);
            card.x = x + i * spacing;
            card.y = baseY;
            card.selected = false;
        }
    }

    /** Drops every selected card back into the hand. */
    public final void reset() {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            if (card.selected) {
                card.toggle();
            }
        }
    }

    /** The values of the selected cards, in hand order. */
    public final byte[] getSelectedCards() {
        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (((Card) cards.elementAt(i)).selected) {
                count++;
            }
        }
        byte[] values = new byte[count];
        count = 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            if (card.selected) {
                values[count++] = card.value;
            }
        }
        return values;
    }
}
