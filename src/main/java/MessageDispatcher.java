/*
 * Turns decoded server messages into calls on a room model and on the current game screen.
 * handleMessage reads an action code from key "a", wraps the string form of key "s" in an
 * ArgReader, and some actions also read nested lists under "t" or "d". Most cases first read zone
 * and table bytes and forward to the current PhomGame only when both equal its zoneId and tableId,
 * so events for another table are dropped. Many cases also close the active dialog of the current
 * MenuScreen. Any exception while parsing or dispatching is caught and discarded, so a malformed
 * message stops at the failing step.
 */
import java.util.Vector;

public final class MessageDispatcher {
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the class.
     */
    private static MessageDispatcher instance;
    /**
     * Receives owner changes and deals; the table-opening case instead calls RoomModel's static
     * openTable.
     */
    private RoomModel roomModel = new RoomModel();

    public static MessageDispatcher getInstance() {
        if (instance == null) instance = new MessageDispatcher();
        return instance;
    }

    /**
     * The action value must be an Integer: a missing "a" fails when unboxed, a value of another
     * type fails the cast, and either way the catch below swallows it.
     */
    public void handleMessage(Message msg) {
        try {
            int action = (Integer) msg.get("a");
            // String.valueOf yields the text "null" for a missing "s" instead of throwing, so
            // failures surface later, when arguments are read.
            ArgReader reader = new ArgReader(String.valueOf(msg.get("s")));

            switch (action) {
                case 7:
                    roomModel.changeOwner(reader.readInt(0), reader.readInt(1));
                    break;

                // No zone or table check here: the current screen is cast to PhomGame
                // unconditionally, and the dialog is closed only when the ready change concerns
                // the local user.
                case 9: {
                    int playerId = reader.readInt(0);
                    boolean ready = reader.readBoolean(1);
                    if (playerId == GameMidlet.user.id) {
                        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    }
                    ((PhomGame) GameMidlet.currentScreen).setReady(playerId, ready);
                    break;
                }

                case 10: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    // Both ids must match; removePlayer runs before onKicked, so the kick callback
                    // sees the seat list without that player.
                    if (((PhomGame) GameMidlet.currentScreen).zoneId == zone && ((PhomGame) GameMidlet.currentScreen).tableId == table) {
                        ((PhomGame) GameMidlet.currentScreen).removePlayer(playerId);
                        ((PhomGame) GameMidlet.currentScreen).onKicked(playerId);
                    }
                    break;
                }

                // Builds a fresh seat from fields 1 to 5 and places it at the index in field 0,
                // reset to not ready with flags -1; Vector.setElementAt throws for an index
                // outside the current size, and the seat is then discarded.
                case 11: {
                    Seat seat = new Seat();
                    int pos = reader.readInt(0);
                    seat.id = reader.readInt(1);
                    seat.setName(reader.readString(2));
                    seat.setMoney(reader.readInt(3));
                    seat.icon = (short) reader.readInt(4);
                    seat.setPoints(reader.readInt(5));
                    seat.ready = false;
                    seat.flags = -1;
                    ((PhomGame) GameMidlet.currentScreen).seats.setElementAt(seat, pos);
                    break;
                }

                // Each row of "t" becomes one seat in the same order; a row whose first field is
                // null is an empty seat filled with -1 placeholders and an empty name.
                case 22: {
                    ArgReader nested = new ArgReader(String.valueOf(msg.get("t")));
                    Vector seats = new Vector();
                    for (int i = 0; i < nested.size(); i++) {
                        ArgReader row = nested.readArray(i);
                        Seat s = new Seat();
                        if (row.isNull(0)) {
                            s.id = -1;
                            s.setName("");
                            s.setMoney(-1L);
                            s.icon = -1;
                            s.setPoints(-1);
                            s.ready = false;
                        } else {
                            s.id = row.readInt(0);
                            s.setName(row.readString(1));
                            s.setMoney(row.readInt(2));
                            s.icon = (short) row.readInt(3);
                            s.setPoints(row.readInt(4));
                            s.ready = row.readBoolean(5);
                            // When a row is the local user, the user's money and points are
                            // refreshed from the server's values.
                            if (s.id == GameMidlet.user.id) {
                                GameMidlet.user.setMoney(s.getMoney());
                                GameMidlet.user.setPoints(s.getPoints());
                            }
                        }
                        seats.addElement(s);
                    }
                    // The main arguments are read only after all seats are built, so a bad row or
                    // bad header field discards the whole table.
                    RoomModel.openTable(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), seats);
                    break;
                }

                case 24: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    String text = reader.readString(3);
                    int playerId = reader.readInt(2);
                    if (((PhomGame) GameMidlet.currentScreen).zoneId == zone && ((PhomGame) GameMidlet.currentScreen).tableId == table) {
                        ((PhomGame) GameMidlet.currentScreen).showBubble(playerId, text);
                    }
                    break;
                }

                case 27: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    if (((PhomGame) GameMidlet.currentScreen).zoneId == zone && ((PhomGame) GameMidlet.currentScreen).tableId == table) {
                        ((PhomGame) GameMidlet.currentScreen).setBet(playerId);
                    }
                    break;
                }

                // Exactly nine card values must be present in "t"; fewer makes readByte throw and
                // the deal is skipped. Unlike the other cases, toString throws on a missing "t".
                case 29: {
                    ArgReader tileData = new ArgReader(msg.get("t").toString());
                    Vector tileList = new Vector();
                    for (int t = 0; t < 9; t++) {
                        tileList.addElement(new Card(tileData.readByte(t)));
                    }
                    // Three bytes, the nine cards, then two ints are passed to the model in that
                    // order.
                    roomModel.deal(reader.readByte(0), reader.readByte(1), reader.readByte(2), tileList, reader.readInt(3), reader.readInt(4));
                    break;
                }

                case 30: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    int fromId = reader.readInt(3);
                    int cardValue = reader.readInt(4);
                    byte moveType = reader.readByte(5);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (Display3.current != PhomGame.getActiveContainer()) {
                        MenuScreen.popScreen(null);
                    }
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).onDiscard(playerId, fromId, cardValue, moveType);
                    }
                    break;
                }

                case 44: {
                    // The value at index 4 is read only when the flag at index 3 is true;
                    // otherwise skip stays 0. Index 5 is read in both cases.
                    boolean has = reader.readBoolean(3);
                    byte skip = 0;
                    if (has) {
                        skip = reader.readByte(4);
                    }
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    byte last = reader.readByte(5);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).onTakeResult(has, skip, playerId, last);
                    }
                    break;
                }

                case 45: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    boolean hasCards = reader.readBoolean(3);
                    boolean flag = reader.readBoolean(4);
                    // With no cards, onMeldsShown receives null for the card array.
                    int[] cards = null;
                    int[] counts = null;
                    if (hasCards) {
                        counts = new int[4];
                        for (int i = 0; i < 4; i++) {
                            counts[i] = 0;
                        }
                        // Twelve slots preset to -1; entries from "t" fill them from the front.
                        // More than twelve entries overrun the array, the exception is swallowed
                        // and no callback is made.
                        cards = new int[12];
                        for (int i = 0; i < 12; i++) {
                            cards[i] = -1;
                        }
                        ArgReader cardData;
                        if ((cardData = new ArgReader(String.valueOf(msg.get("t")))).size() > 0) {
                            for (int i = 0; i < cardData.size(); i++) {
                                cards[i] = cardData.readByte(i);
                            }
                        }
                    }
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).onMeldsShown(hasCards, cards, flag, playerId);
                    }
                    break;
                }

                case 47: {
                    // Winner stays -1 unless the flag at index 2 is true; the same flag is read
                    // again as hasWinner.
                    byte winner = -1;
                    if (reader.readBoolean(2)) {
                        winner = reader.readByte(3);
                    }
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    boolean hasWinner = reader.readBoolean(2);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).onCardAdded(hasWinner, winner);
                    }
                    break;
                }

                case 49: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int first = reader.readInt(2);
                    int second = reader.readInt(3);
                    int third = reader.readInt(4);
                    int fourth = reader.readInt(5);
                    // Four rows each of four hand slots and three table slots, all preset to -1 so
                    // unfilled slots stay empty.
                    int[][] handCards = new int[4][4];
                    int[][] tableCards = new int[4][3];
                    for (int i = 0; i < 4; i++) {
                        for (int k = 0; k < 4; k++) {
                            handCards[i][k] = -1;
                            // Hand rows are four wide but table rows only three, so the shared
                            // loop fills the table grid only for k below 3.
                            if (k < 3) {
                                tableCards[i][k] = -1;
                            }
                        }
                    }
                    ArgReader tableData = new ArgReader(String.valueOf(msg.get("t")));
                    ArgReader handData = new ArgReader(String.valueOf(msg.get("d")));
                    for (int i = 0; i < tableData.size(); i++) {
                        ArgReader row = tableData.readArray(i);
                        byte card;
                        // card is assigned inside the condition, so copying stops at the end of
                        // the row or at the first -1; a row [5, 12, -1, 8] fills slots 0 and 1
                        // only. A fifth row, or a table row longer than three before any -1,
                        // overruns the grid and aborts the case.
                        for (int k = 0; k < row.size() && (card = row.readByte(k)) != -1; k++) {
                            tableCards[i][k] = card;
                        }
                    }
                    for (int i = 0; i < handData.size(); i++) {
                        ArgReader row = handData.readArray(i);
                        byte card;
                        for (int k = 0; k < row.size() && (card = row.readByte(k)) != -1; k++) {
                            handCards[i][k] = card;
                        }
                    }
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).spectate(first, second, third, handCards, tableCards, fourth);
                    }
                    break;
                }

                case 50: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).onCardDrawn(playerId);
                    }
                    break;
                }

                case 53: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    int position = reader.readInt(3);
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).setTurn(playerId, position);
                    }
                    break;
                }

                // "t" must hold four rows; in each, index 0 is read into draw, index 1 is the
                // score and indices 2 to 11 are up to ten cards.
                case 55: {
                    ArgReader resultRows = new ArgReader(String.valueOf(msg.get("t")));
                    int[] draw = new int[4];
                    int[] scores = new int[4];
                    int[][] cards = new int[4][11];
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 11; j++) {
                            cards[i][j] = -1;
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        ArgReader resultRow = resultRows.readArray(i);
                        // Only j of 0 and 1 do anything; the other iterations are no-ops.
                        for (int j = 0; j < 12; j++) {
                            if (j == 0) {
                                draw[i] = resultRow.readInt(0);
                            } else if (j == 1) {
                                scores[i] = resultRow.readInt(1);
                            }
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        ArgReader resultRow = resultRows.readArray(i);
                        // Ten card reads per row are required, so every row needs at least twelve
                        // entries. Unlike the spectate case, a -1 is skipped rather than ending
                        // the row; the slot simply keeps its -1, and the eleventh slot of each row
                        // is never written.
                        for (int j = 0; j < 10; j++) {
                            byte card;
                            // For a row [x, 15, 3, -1, 7, ...] the score is 15 and the cards begin
                            // 3, -1, 7.
                            if ((card = resultRow.readByte(j + 2)) != -1) {
                                cards[i][j] = card;
                            }
                        }
                    }
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).showResults(scores, cards);
                    }
                    break;
                }

                case 56: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    byte state = reader.readByte(2);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).releaseGrab(state);
                    }
                    break;
                }

                case 57: {
                    int[] scores = new int[4];
                    ArgReader scoreData = new ArgReader(String.valueOf(msg.get("t")));
                    // More than four entries in "t" overrun the array and prevent the callback.
                    for (int i = 0; i < scoreData.size(); i++) {
                        scores[i] = scoreData.readInt(i);
                    }
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).showInstantWin(playerId);
                    }
                    break;
                }

                case 58: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    int playerId = reader.readInt(2);
                    int kind = reader.readInt(3);
                    String text = reader.readString(4);
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).changeMoney(playerId, kind, text);
                    }
                    // Returning here matches a break, as nothing follows the switch inside the
                    // try.
                    return;
                }

                case 60: {
                    byte zone = reader.readByte(0);
                    byte table = reader.readByte(1);
                    // The value is read and discarded; if reading it throws, the restart is
                    // skipped.
                    reader.readInt(2);
                    if (((PhomGame) GameMidlet.currentScreen).tableId == table && ((PhomGame) GameMidlet.currentScreen).zoneId == zone) {
                        ((PhomGame) GameMidlet.currentScreen).restart();
                    }
                    break;
                }

                // Unknown action codes are ignored.
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
