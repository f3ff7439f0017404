/*
 * Reads the action code "a" and the argument array "s" of a message, parses "t" when an action
 * carries a list, and makes one BetTableRelay call per known code. Unknown codes return without
 * effect. Any exception from parsing, from a missing or mistyped value, or from the relay itself
 * is caught and ignored, so a bad message is dropped silently. One lazily created instance owns
 * the single relay.
 */
import java.util.Vector;

/**
 * Decodes the Bai Cao (cai and rua) table events and hands them to a BetTableRelay, in the
 * shapes of the other card-game routers: s = [zone, table, ...], card lists in t.
 */
public final class AuxMessageRouter {
    private static AuxMessageRouter instance;
    private BetTableRelay relay = new BetTableRelay();

    public static AuxMessageRouter getInstance() {
        if (instance == null) {
            instance = new AuxMessageRouter();
        }
        return instance;
    }

    public final void route(Message message) {
        try {
            // If "s" is null, String.valueOf turns it into the text "null", which fails the '['
            // check, so the message is dropped.
            int action = ((Integer) message.get("a")).intValue();
            ArgReader reader = new ArgReader(String.valueOf(message.get("s")));
            switch (action) {
                case 7:
                    relay.changeOwner(reader.readInt(0), reader.readInt(1));
                    return;
                case 9:
                    relay.setReady(reader.readInt(0), reader.readBoolean(1));
                    return;
                case 10:
                    relay.removePlayer(reader.readByte(0), reader.readByte(1), reader.readInt(2));
                    return;
                case 11:
                    // The seat is read from index 1, after the seat index; because first is not 0,
                    // its ready flag stays false.
                    relay.addPlayer(reader.readInt(0), readSeat(reader, 1));
                    return;
                case 22:
                    ArgReader seatList = new ArgReader(String.valueOf(message.get("t")));
                    Vector seats = new Vector();
                    for (int i = 0; i < seatList.size(); i++) {
                        // Each row of "t" holds a whole seat from index 0, so its ready flag at
                        // index 5 is read.
                        seats.addElement(readSeat(seatList.readArray(i), 0));
                    }
                    relay.openTable(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), seats);
                    return;
                case 24:
                    relay.showText(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readString(3));
                    return;
                case 29:
                    relay.deal(reader.readByte(0), reader.readByte(1), readCards(message), reader.readByte(2));
                    return;
                case 30:
                    relay.showCards(reader.readByte(0), reader.readByte(1), reader.readInt(2), readCards(message));
                    return;
                case 32:
                    relay.setBet(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3));
                    return;
                case 54:
                    relay.finish(reader.readByte(0), reader.readByte(1));
                    return;
                case 49:
                    ArgReader rows = new ArgReader(String.valueOf(message.get("t")));
                    // Each row is padded to four columns with -1 and cut at four: [7,12,30]
                    // becomes {7,12,30,-1}.
                    int[][] hands = new int[rows.size()][4];
                    for (int i = 0; i < hands.length; i++) {
                        ArgReader row = rows.readArray(i);
                        for (int j = 0; j < 4; j++) {
                            hands[i][j] = j < row.size() ? row.readInt(j) : -1;
                        }
                    }
                    relay.restore(reader.readByte(0), reader.readByte(1), reader.readInt(2), hands);
                    return;
                case 58:
                    relay.applyMoney(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), reader.readString(4));
                    return;
                case 65:
                    relay.setLabel(reader.readInt(0), reader.readString(1));
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /** A seat [pid, name, money, avatar, level, ready] from index first on; [null] is an empty seat. */
    private static LayoutConfig readSeat(ArgReader row, int first) throws AppException2 {
        LayoutConfig seat = new LayoutConfig();
        // An empty seat gets -1 for id, money, icon and points and an empty name, and returns
        // before ready is touched.
        if (row.isNull(first)) {
            seat.id = -1;
            seat.setName("");
            seat.setMoney(-1L);
            seat.icon = -1;
            seat.setPoints(-1);
            return seat;
        }
        seat.id = row.readInt(first);
        seat.setName(row.readString(first + 1));
        // readInt casts to int, so money beyond the int range wraps before setMoney receives it.
        seat.setMoney(row.readInt(first + 2));
        seat.icon = (short) row.readInt(first + 3);
        seat.setPoints(row.readInt(first + 4));
        // Index 5 is fixed, which matches first + 5 only when first is 0; for any other first the
        // && stops before reading it.
        seat.ready = first == 0 && row.readBoolean(5);
        // Keeps the local user's name in step with the server's copy when this seat is the user's
        // own.
        if (seat.id == GameMidlet.user.id) {
            GameMidlet.user.setName(seat.getName());
        }
        return seat;
    }

    private static Vector readCards(Message message) throws AppException2 {
        ArgReader list = new ArgReader(String.valueOf(message.get("t")));
        Vector cards = new Vector();
        for (int i = 0; i < list.size(); i++) {
            // Values are read as bytes, and each card is built with aceLow set, so its face is
            // drawn counting from A up to K.
            cards.addElement(new Card(list.readByte(i), true));
        }
        return cards;
    }
}
