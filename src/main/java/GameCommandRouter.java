/*
 * Decodes card-table server messages and hands each one, as typed arguments, to one ServerActions
 * relay. The integer under "a" picks the case, and arguments come mostly from the positional text
 * under "s" via ArgReader, with some cases also parsing "t", "d" or "uid". getInstance lazily
 * builds one shared router. Exceptions raised after "a" is read are printed and the message
 * dropped, though relay calls already made stay in effect.
 */
import java.util.Vector;

public final class GameCommandRouter {
    private static GameCommandRouter instance;
    private ServerActions relay = new ServerActions();

    public static GameCommandRouter getInstance() {
        if (instance == null) {
            instance = new GameCommandRouter();
        }
        return instance;
    }

    public final void handleMessage(Message message) {
        // Read before the try block, so a value under "a" that is not an Integer throws
        // ClassCastException out to the caller instead of being printed.
        int type = ((Integer) message.get("a")).intValue();
        try {
            // String.valueOf turns the object stored under "s" into text that ArgReader reads by
            // field position.
            ArgReader args = new ArgReader(String.valueOf(message.get("s")));
            switch (type) {
                case 7:
                    this.relay.changeOwner(args.readInt(0), args.readInt(1));
                    return;
                case 9:
                    this.relay.setReady(args.readInt(0), args.readBoolean(1));
                    return;
                case 10:
                    // Only field 2 is passed on; fields 0 and 1 are not read here.
                    this.relay.removePlayer(args.readInt(2));
                    return;
                case 11:
                    // Field 0 goes to addPlayer beside the Hand, which takes fields 1 to 5; ready
                    // and flags are always reset to false and -1 for a new entry.
                    Hand hand = new Hand();
                    int playerId = args.readInt(0);
                    hand.id = args.readInt(1);
                    hand.setName(args.readString(2));
                    hand.setMoney(args.readInt(3));
                    hand.icon = (short) args.readInt(4);
                    hand.setPoints(args.readInt(5));
                    hand.ready = false;
                    hand.flags = -1;
                    this.relay.addPlayer(playerId, hand);
                    return;
                case 22:
                    // Each entry of "t" is a nested row; a null first element marks an empty seat,
                    // kept as a Hand of -1 values and an empty name so rows stay in order.
                    ArgReader seatRows = new ArgReader(String.valueOf(message.get("t")));
                    Vector seats = new Vector();
                    for (int i = 0; i < seatRows.size(); i++) {
                        ArgReader seatRow = seatRows.readArray(i);
                        Hand seat = new Hand();
                        if (seatRow.isNull(0)) {
                            seat.id = -1;
                            seat.setName("");
                            seat.setMoney(-1L);
                            seat.icon = -1;
                            seat.setPoints(-1);
                            seat.ready = false;
                        } else {
                            seat.id = seatRow.readInt(0);
                            seat.setName(seatRow.readString(1));
                            seat.setMoney(seatRow.readInt(2));
                            seat.icon = (short) seatRow.readInt(3);
                            seat.setPoints(seatRow.readInt(4));
                            seat.ready = seatRow.readBoolean(5);
                            // When a row is the local user, the user's name and points are
                            // refreshed from it before the table opens.
                            if (seat.id == GameMidlet.user.id) {
                                GameMidlet.user.setName(seat.getName());
                                GameMidlet.user.setPoints(seat.getPoints());
                            }
                        }
                        seats.addElement(seat);
                    }
                    this.relay.openTable(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3), seats);
                    return;
                case 24:
                    // Field 3 is the text and field 2 the number, so the arguments are passed out
                    // of field order.
                    this.relay.showText(args.readByte(0), args.readByte(1), args.readString(3), args.readInt(2));
                    return;
                case 27:
                    this.relay.setBet(args.readByte(0), args.readByte(1), args.readInt(2));
                    return;
                case 29:
                    ArgReader dealtCards = new ArgReader(String.valueOf(message.get("t")));
                    Vector cards = new Vector();
                    // Exactly 13 entries of "t" are read, whatever its size, each byte wrapped in
                    // a Card.
                    for (int i2 = 0; i2 < 13; i2++) {
                        cards.addElement(new Card(dealtCards.readByte(i2)));
                    }
                    this.relay.deal(cards, args.readInt(3), args.readByte(2));
                    return;
                case 30:
                    ArgReader playedCards = new ArgReader(String.valueOf(message.get("t")));
                    // The next id comes from the separate "uid" key, not from the "s" fields.
                    int nextId = ((Integer) message.get("uid")).intValue();
                    byte[] played = new byte[playedCards.size()];
                    for (int i3 = 0; i3 < played.length; i3++) {
                        played[i3] = playedCards.readByte(i3);
                    }
                    this.relay.playCards(args.readInt(2), played, nextId);
                    return;
                case 53:
                    this.relay.pass(args.readInt(2), args.readInt(3), args.readBoolean(4));
                    return;
                case 54:
                    ArgReader winners = new ArgReader(String.valueOf(message.get("t")));
                    ArgReader cardsLeft = new ArgReader(String.valueOf(message.get("d")));
                    if (winners.size() > 0) {
                        // Each count is narrowed to a byte, keeping only the low 8 bits, so a
                        // count of 3 stays 3.
                        byte[] counts = new byte[cardsLeft.size()];
                        for (int i4 = 0; i4 < counts.length; i4++) {
                            counts[i4] = (byte) cardsLeft.readInt(i4);
                        }
                        args.readByte(0);
                        args.readByte(1);
                        this.relay.finish(winners.readInt(0), counts);
                        return;
                    }
                    args.readByte(0);
                    args.readByte(1);
                    // An empty "t" means no winner, signalled with -1 and no counts.
                    this.relay.finish(-1, null);
                    return;
                case 55:
                    this.relay.updatePlayer(args.readByte(0), args.readByte(1), args.readInt(2), args.readByte(3), 0, args.readInt(4));
                    return;
                case 58:
                    this.relay.applyMoney(args.readInt(2), args.readInt(3), args.readString(4));
                    return;
                case 59:
                    ArgReader shownCards = new ArgReader(String.valueOf(message.get("t")));
                    Reply reply = new Reply();
                    // The Reply pairs the player id from field 2 with the 13 card bytes read from
                    // "t".
                    reply.playerId = args.readInt(2);
                    reply.cards = new byte[13];
                    for (int i5 = 0; i5 < 13; i5++) {
                        reply.cards[i5] = shownCards.readByte(i5);
                    }
                    this.relay.showCards(args.readByte(0), args.readByte(1), reply);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
