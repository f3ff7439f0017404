/*
 * Checks CardRules on hands built from rank and suit pairs: which hand type a set of cards forms,
 * whether one play beats another, and which thirteen-card hands win outright. Each test sets
 * GameMidlet.gameType first, because the expected results depend on it, and the @After step puts
 * it back to -1. The helpers c and h turn pairs into card bytes, and beats computes both hand
 * types before passing all four values to CardRules.beats.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** Tien Len plays: card value = rank * 4 + suit, rank 0 = "3" ... 11 = "A", 12 = "2". */
public class CardRulesTest {

    private static byte c(int rank, int suit) {
        // Packs a card as rank * 4 + suit, so the suit fills the two low bits; rank 12 suit 3
        // gives 51, the highest card, and rank 0 suit 0 gives 0, so every value fits in a byte.
        return (byte) (rank * 4 + suit);
    }

    private static byte[] h(int[] rankSuit) {
        // The input alternates rank then suit, so n pairs give n cards; an odd trailing number is
        // dropped by the integer division.
        byte[] cards = new byte[rankSuit.length / 2];
        for (int i = 0; i < cards.length; i++) {
            // For example {5, 0, 5, 3} gives the cards 20 and 23.
            cards[i] = c(rankSuit[2 * i], rankSuit[2 * i + 1]);
        }
        return cards;
    }

    private static boolean beats(byte[] play, byte[] last) {
        // Both hand types are computed under the current gameType, so the caller must set it
        // before calling.
        return CardRules.beats(play, CardRules.handType(play), last, CardRules.handType(last));
    }

    @After
    public void resetGame() {
        // gameType is static and shared by every test, so without this reset a test could run
        // under the rules the previous one left.
        GameMidlet.gameType = -1;
    }

    @Test
    public void southTypes() {
        GameMidlet.gameType = 1;
        assertEquals(0, CardRules.handType(h(new int[] {5, 0})));                    // single
        assertEquals(2, CardRules.handType(h(new int[] {5, 0, 5, 3})));              // pair
        assertEquals(-1, CardRules.handType(h(new int[] {5, 0, 6, 0})));             // no pair
        assertEquals(3, CardRules.handType(h(new int[] {5, 0, 5, 1, 5, 2})));        // triple
        assertEquals(1, CardRules.handType(h(new int[] {3, 0, 4, 2, 5, 1})));        // straight
        assertEquals(-1, CardRules.handType(h(new int[] {3, 0, 4, 2, 6, 1})));       // gap
        assertEquals(-1, CardRules.handType(h(new int[] {10, 0, 11, 2, 12, 1})));    // no straight through the 2
        assertEquals(4, CardRules.handType(h(new int[] {2, 0, 2, 1, 3, 0, 3, 1, 4, 0, 4, 1})));  // three pairs
        assertEquals(6, CardRules.handType(h(new int[] {7, 0, 7, 1, 7, 2, 7, 3})));  // four of a kind
    }

    @Test
    public void southBeats() {
        GameMidlet.gameType = 1;
        // Singles: rank 6 beats rank 5 whatever the suit; at equal rank the next check has card 20
        // losing to 23.
        assertTrue(beats(h(new int[] {6, 0}), h(new int[] {5, 3})));
        assertFalse(beats(h(new int[] {5, 0}), h(new int[] {5, 3})));
        // Same rank: this pair holds 23, the highest of the four cards, so it beats 21 and 22; the
        // next check has 20 and 21 losing to 22 and 23.
        assertTrue(beats(h(new int[] {5, 0, 5, 3}), h(new int[] {5, 1, 5, 2})));
        assertFalse(beats(h(new int[] {5, 0, 5, 1}), h(new int[] {5, 2, 5, 3})));
        // Both straights run ranks 4 to 6; the play's rank 6 card is 25 against 24, and the play
        // is judged to beat.
        assertTrue(beats(h(new int[] {4, 0, 5, 0, 6, 1}), h(new int[] {4, 1, 5, 1, 6, 0})));
        // Here the lengths differ, four cards against three, and the play is refused.
        assertFalse(beats(h(new int[] {4, 0, 5, 0, 6, 1, 7, 0}), h(new int[] {4, 1, 5, 1, 6, 0})));
        assertFalse(beats(h(new int[] {6, 0, 6, 1}), h(new int[] {5, 0})));      // a pair on a single
        // the special beats: a 2 falls to three pairs in a run or four of a kind
        assertTrue(beats(h(new int[] {2, 0, 2, 1, 3, 0, 3, 1, 4, 0, 4, 1}), h(new int[] {12, 3})));
        assertTrue(beats(h(new int[] {7, 0, 7, 1, 7, 2, 7, 3}), h(new int[] {12, 3})));
        // The same three pairs do not beat a single ace (rank 11), so this special beat is tied to
        // the 2.
        assertFalse(beats(h(new int[] {2, 0, 2, 1, 3, 0, 3, 1, 4, 0, 4, 1}), h(new int[] {11, 3})));
        // a pair of 2s falls to four of a kind
        assertTrue(beats(h(new int[] {7, 0, 7, 1, 7, 2, 7, 3}), h(new int[] {12, 0, 12, 1})));
    }

    @Test
    public void northNeedsSameSuit() {
        // The same ranks that form hands under type 1 are rejected here when their suits differ,
        // and a single must follow suit unless it is a 2.
        GameMidlet.gameType = 2;
        assertEquals(2, CardRules.handType(h(new int[] {5, 0, 5, 1})));            // same colour
        assertEquals(-1, CardRules.handType(h(new int[] {5, 0, 5, 2})));           // colours differ
        assertEquals(1, CardRules.handType(h(new int[] {3, 2, 4, 2, 5, 2})));      // straight of one suit
        assertEquals(-1, CardRules.handType(h(new int[] {3, 2, 4, 1, 5, 2})));     // mixed suits
        assertEquals(-1, CardRules.handType(h(new int[] {3, 2, 5, 2, 9, 2})));     // one suit, not in a row
        assertTrue(beats(h(new int[] {6, 1}), h(new int[] {5, 1})));
        assertFalse(beats(h(new int[] {6, 2}), h(new int[] {5, 1})));             // another suit
        assertTrue(beats(h(new int[] {12, 0}), h(new int[] {5, 1})));             // a 2 beats any single
    }

    @Test
    public void winningHands() {
        GameMidlet.gameType = 1;
        // Thirteen cards: ranks 0 to 8 in suit 0, then all four 2s (rank 12).
        Vector fourTwos = new Vector();
        for (int i = 0; i < 9; i++) {
            fourTwos.addElement(new Card(c(i, 0)));
        }
        for (int s = 0; s < 4; s++) {
            fourTwos.addElement(new Card(c(12, s)));
        }
        assertTrue(CardRules.isWinningHand(fourTwos, false));
        Vector dragon = new Vector();
        for (int i = 0; i < 12; i++) {
            // i % 4 cycles the suits, so ranks 0 to 11 appear once each in mixed suits; a single 2
            // is added after the loop, thirteen cards in all.
            dragon.addElement(new Card(c(i, i % 4)));
        }
        dragon.addElement(new Card(c(12, 0)));
        assertTrue(CardRules.isWinningHand(dragon, false));
        // Thirteen cards with four pairs, one 2 and no full run; this hand is expected not to win.
        byte[] plain = h(new int[] {0, 0, 0, 1, 1, 0, 3, 0, 3, 1, 5, 0, 6, 0, 6, 1, 8, 0, 9, 0, 9, 1, 11, 0, 12, 0});
        Vector hand = new Vector();
        for (int i = 0; i < plain.length; i++) {
            hand.addElement(new Card(plain[i]));
        }
        assertFalse(CardRules.isWinningHand(hand, false));
    }
}
