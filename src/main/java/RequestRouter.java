/*
 * Decodes table messages from the server and forwards each one to a single StateUpdateRelay.
 * handleRequest reads the action code from key "a" and the argument list from key "s", parsed by
 * ArgReader. Actions that carry seats, cards or hands also parse a second list from key "t". Each
 * case reads its arguments by position and calls one relay method. Any exception while decoding,
 * such as a missing key, a wrong type or a bad array size, is caught and the message is dropped.
 */
import java.util.Vector;

public final class RequestRouter {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RequestRouter instance;
    private StateUpdateRelay relay = new StateUpdateRelay();

    public static RequestRouter getInstance() {
        if (instance == null) {
            instance = new RequestRouter();
        }
        return instance;
    }

    public final void handleRequest(Message message) {
        try {
            // A missing or non-Integer "a" throws and is swallowed by the catch below.
            int action = ((Integer) message.get("a")).intValue();
            ArgReader reader = new ArgReader(String.valueOf(message.get("s")));
            switch (action) {
                case 7:
                    // Arguments are the leaving player's id, then the new owner's id.
                    int leaverId = reader.readInt(0);
                    int ownerId = reader.readInt(1);
                    relay.changeOwner(leaverId, ownerId);
                    return;
                case 9:
                    int playerId = reader.readInt(0);
                    boolean ready = reader.readBoolean(1);
                    relay.setReady(playerId, ready);
                    return;
                case 10:
                    // Zone and table ids are narrowed to byte, so values above 127 wrap to
                    // negative numbers.
                    byte zone = (byte) reader.readInt(0);
                    byte table = (byte) reader.readInt(1);
                    relay.removePlayer(zone, table, reader.readInt(2));
                    return;
                case 11:
                    // The seat index comes first. The joining player is stored as not ready, with
                    // flags -1.
                    LayoutConfig player = new LayoutConfig();
                    int seatIndex = reader.readInt(0);
                    player.id = reader.readInt(1);
                    player.setName(reader.readString(2));
                    player.setMoney(reader.readInt(3));
                    player.icon = (short) reader.readInt(4);
                    player.setPoints(reader.readInt(5));
                    player.ready = false;
                    player.flags = -1;
                    relay.addPlayer(seatIndex, player);
                    return;
                case 22:
                    // Full table snapshot: "s" holds the zone, the table and two ints, and "t"
                    // holds one row per seat.
                    ArgReader seatRows = new ArgReader(String.valueOf(message.get("t")));
                    Vector seats = new Vector();
                    for (int i = 0; i < seatRows.size(); i++) {
                        ArgReader seatRow = seatRows.readArray(i);
                        LayoutConfig seat = new LayoutConfig();
                        // A null row is an empty seat, filled with -1 values, an empty name and
                        // not ready, so the seats vector keeps one entry per position.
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
                            // The local user's own row also refreshes GameMidlet.user's name and
                            // points.
                            if (seat.id == GameMidlet.user.id) {
                                GameMidlet.user.setName(seat.getName());
                                GameMidlet.user.setPoints(seat.getPoints());
                            }
                        }
                        seats.addElement(seat);
                    }
                    relay.openTable(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), seats);
                    return;
                case 24:
                    // The string at index 3 is passed before the int at index 2.
                    relay.showText(reader.readByte(0), reader.readByte(1), reader.readString(3), reader.readInt(2));
                    return;
                case 29:
                    ArgReader dealtCards = new ArgReader(String.valueOf(message.get("t")));
                    Vector hand = new Vector();
                    for (int i2 = 0; i2 < 2; i2++) {
                        // Exactly two cards are read, from positions 0 and 1 of "t".
                        hand.addElement(new Card(dealtCards.readByte(i2), true));
                    }
                    // Index 3 is passed before index 2.
                    relay.deal(reader.readByte(0), reader.readByte(1), reader.readByte(3), hand, reader.readInt(2));
                    return;
                case 30:
                    // Index 2 selects the subtype: 0 deals a card, 1 sets the turn, and 2 reveals
                    // cards, with the count taken from index 4. Other values are ignored.
                    if (reader.readByte(2) == 0) {
                        relay.dealCard(reader.readByte(0), reader.readByte(1), reader.readInt(3), reader.readByte(4));
                        return;
                    } else if (reader.readByte(2) == 1) {
                        relay.setTurn(reader.readByte(0), reader.readByte(1), reader.readInt(3), reader.readByte(4));
                        return;
                    } else if (reader.readByte(2) != 2) {
                        return;
                    } else {
                        ArgReader shownCards = new ArgReader(String.valueOf(message.get("t")));
                        byte cardCount = reader.readByte(4);
                        Vector cards = new Vector();
                        for (int x = 0; x < cardCount; x++) {
                            cards.addElement(new Card(shownCards.readByte(x), true));
                        }
                        relay.showCards(reader.readByte(0), reader.readByte(1), reader.readInt(3), cards);
                        return;
                    }
                case 32:
                    relay.setBet(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3));
                    return;
                case 49:
                    ArgReader handRows = new ArgReader(String.valueOf(message.get("t")));
                    // The row count comes from index 3 and is narrowed to byte; a negative result
                    // throws NegativeArraySizeException, which the catch swallows.
                    byte rowCount = (byte) reader.readInt(3);
                    // Each hand has 7 slots pre-filled with -1, so a shorter row keeps -1 padding;
                    // for example, row [12, 5] becomes 12, 5 and then five -1 values. A row longer
                    // than 7 throws ArrayIndexOutOfBoundsException, which the catch swallows.
                    int[][] hands = new int[rowCount][7];
                    for (int i3 = 0; i3 < rowCount; i3++) {
                        for (int j = 0; j < 7; j++) {
                            hands[i3][j] = -1;
                        }
                    }
                    for (int i4 = 0; i4 < rowCount; i4++) {
                        ArgReader handRow = handRows.readArray(i4);
                        for (int j2 = 0; j2 < handRow.size(); j2++) {
                            hands[i4][j2] = handRow.readInt(j2);
                        }
                    }
                    relay.restore(reader.readByte(0), reader.readByte(1), reader.readInt(2), rowCount, hands);
                    return;
                case 54:
                    ArgReader finalRows = new ArgReader(String.valueOf(message.get("t")));
                    int finalCount = reader.readInt(2);
                    // The count is checked against the rows in "t": a negative count, or one
                    // larger than the number of rows, drops the message.
                    if (finalCount < 0 || finalCount > finalRows.size()) {
                        return;
                    }
                    int[][] finalHands = new int[finalCount][7];
                    for (int i5 = 0; i5 < finalCount; i5++) {
                        for (int j3 = 0; j3 < 7; j3++) {
                            finalHands[i5][j3] = -1;
                        }
                    }
                    for (int i6 = 0; i6 < finalCount; i6++) {
                        ArgReader finalRow = finalRows.readArray(i6);
                        for (int j4 = 0; j4 < finalRow.size(); j4++) {
                            finalHands[i6][j4] = finalRow.readInt(j4);
                        }
                    }
                    // Index 2 is read again here, this time as a byte.
                    relay.finish(reader.readByte(0), reader.readByte(1), finalHands, reader.readByte(2));
                    return;
                case 58:
                    // Passes zone, table, two ints and a string, in argument order.
                    relay.applyMoney(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), reader.readString(4));
                    return;
                case 64:
                    relay.updateBet(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3));
                    return;
                case 65:
                    // Passes an id and a text label straight through.
                    this.relay.setLabel(reader.readInt(0), reader.readString(1));
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
