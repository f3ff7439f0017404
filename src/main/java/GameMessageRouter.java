/*
 * Decodes game-table server messages and applies each to the shared TetrisScreen, the current
 * MenuScreen or EntryUpdater's static methods. The integer under "a" picks the case, and ArgReader
 * reads positional fields from "s", with "t" carrying seat rows, piece bytes or garbage bytes.
 * Most table-scoped cases compare fields 0 and 1 with the screen's roomId and tableId and ignore
 * messages for any other table. getInstance lazily builds one shared router, and every exception
 * inside handleMessage, including a bad "a", is printed and the message dropped.
 */
import java.util.Vector;

public final class GameMessageRouter {
    private EntryUpdater updater = new EntryUpdater();
    private static GameMessageRouter instance;

    public static GameMessageRouter getInstance() {
        if (instance == null) {
            instance = new GameMessageRouter();
        }
        return instance;
    }

    public final void handleMessage(Message message) {
        try {
            int type = ((Integer) message.get("a")).intValue();
            ArgReader args = new ArgReader(String.valueOf(message.get("s")));
            switch (type) {
                case 7:
                    int playerId = args.readInt(0);
                    int ownerId = args.readInt(1);
                    // A running game is ended first with a looked-up text, then field 0's seat is
                    // cleared, field 1 becomes the owner and clearReady runs.
                    if (TetrisScreen.getInstance().playing) {
                        TetrisScreen.getInstance().endGame(PropertiesLoader.lookup("177"));
                    }
                    TetrisScreen.getInstance().clearSeat(playerId);
                    TetrisScreen.getInstance().setOwner(ownerId);
                    TetrisScreen.getInstance().clearReady();
                    return;
                case 9:
                    int playerId2 = args.readInt(0);
                    boolean ready = args.readBoolean(1);
                    // For the local user the current screen must be a MenuScreen; its active
                    // dialog is dismissed before the ready state is shown, and a different screen
                    // type makes the cast throw so the update is lost.
                    if (playerId2 == GameMidlet.user.id) {
                        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    }
                    TetrisScreen.getInstance().setPlayerReady(playerId2, ready);
                    return;
                case 10:
                    byte stage = args.readByte(0);
                    byte level = args.readByte(1);
                    int value = args.readInt(2);
                    // Only a message for the shown room and table clears the seat named in field 2
                    // and calls showKicked for it.
                    if (TetrisScreen.getInstance().roomId == stage && TetrisScreen.getInstance().tableId == level) {
                        TetrisScreen.getInstance().clearSeat(value);
                        TetrisScreen.getInstance().showKicked(value);
                        return;
                    }
                    return;
                case 11:
                    Seat seat = new Seat();
                    // Field 0 goes to setPlayer beside the Seat, which takes fields 1 to 5; ready
                    // and flags start as false and -1.
                    int playerId3 = args.readInt(0);
                    seat.id = args.readInt(1);
                    seat.setName(args.readString(2));
                    seat.setMoney(args.readInt(3));
                    seat.icon = (short) args.readInt(4);
                    seat.setPoints(args.readInt(5));
                    seat.ready = false;
                    seat.flags = -1;
                    TetrisScreen.getInstance().setPlayer(playerId3, seat);
                    return;
                case 20:
                    Vector list = new Vector();
                    // Two result records of four fields each: i << 2 is i times 4, so the first
                    // uses fields 0 to 3 and the second fields 4 to 7, in outcome, player, points,
                    // money order.
                    for (int i = 0; i < 2; i++) {
                        DataRecord record = new DataRecord();
                        record.outcome = (byte) args.readInt(i << 2);
                        record.playerId = args.readInt((i << 2) + 1);
                        record.points = args.readInt((i << 2) + 2);
                        record.money = args.readInt((i << 2) + 3);
                        list.addElement(record);
                    }
                    EntryUpdater.applyResults(list);
                    return;
                case 22:
                    // Each "t" entry is a nested row; a null first element marks an empty seat,
                    // stored as -1 values with an empty name so the list keeps one Seat per row.
                    ArgReader seatRows = new ArgReader(String.valueOf(message.get("t")));
                    Vector seats = new Vector();
                    for (int i2 = 0; i2 < seatRows.size(); i2++) {
                        ArgReader seatRow = seatRows.readArray(i2);
                        Seat seat2 = new Seat();
                        if (seatRow.isNull(0)) {
                            seat2.id = -1;
                            seat2.setName("");
                            seat2.setMoney(-1L);
                            seat2.icon = -1;
                            seat2.setPoints(-1);
                            seat2.ready = false;
                        } else {
                            seat2.id = seatRow.readInt(0);
                            seat2.setName(seatRow.readString(1));
                            seat2.setMoney(seatRow.readInt(2));
                            seat2.icon = (short) seatRow.readInt(3);
                            seat2.setPoints(seatRow.readInt(4));
                            seat2.ready = seatRow.readBoolean(5);
                            // A row for the local user refreshes its name and points before the
                            // table opens.
                            if (seat2.id == GameMidlet.user.id) {
                                GameMidlet.user.setName(seat2.getName());
                                GameMidlet.user.setPoints(seat2.getPoints());
                            }
                        }
                        seats.addElement(seat2);
                    }
                    EntryUpdater.openTable(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3), seats);
                    return;
                case 24:
                    byte stage2 = args.readByte(0);
                    byte level2 = args.readByte(1);
                    // The text is field 3 and the sender field 2.
                    String text = args.readString(3);
                    int value2 = args.readInt(2);
                    if (TetrisScreen.getInstance().roomId == stage2 && TetrisScreen.getInstance().tableId == level2) {
                        TetrisScreen.getInstance().showChat(value2, text);
                        return;
                    }
                    return;
                case 27:
                    byte stage3 = args.readByte(0);
                    byte level3 = args.readByte(1);
                    int value3 = args.readInt(2);
                    if (TetrisScreen.getInstance().roomId == stage3 && TetrisScreen.getInstance().tableId == level3) {
                        TetrisScreen.getInstance().setStake(value3);
                        return;
                    }
                    return;
                case 29:
                    // The piece bytes are stored before any table check, so they are replaced even
                    // when fields 0 and 1 name another table.
                    ArgReader pieces = new ArgReader(String.valueOf(message.get("t")));
                    byte[] sequence = new byte[pieces.size()];
                    for (int i3 = 0; i3 < sequence.length; i3++) {
                        sequence[i3] = pieces.readByte(i3);
                    }
                    TetrisScreen.getInstance();
                    TetrisScreen.setPieceSequence(sequence);
                    // The active dialog is then dismissed and, unless the TetrisScreen is already
                    // current, popScreen(null) runs; the game starts only for the matching table,
                    // after all bubbles are removed.
                    byte stage4 = args.readByte(0);
                    byte level4 = args.readByte(1);
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (Display3.current != TetrisScreen.getInstance()) {
                        MenuScreen.popScreen(null);
                    }
                    if (TetrisScreen.getInstance().tableId == level4 && TetrisScreen.getInstance().roomId == stage4) {
                        Bubble.bubbles.removeAllElements();
                        TetrisScreen.getInstance().slide(1);
                        TetrisScreen.getInstance().startGame();
                        return;
                    }
                    return;
                case 31:
                    byte stage5 = args.readByte(0);
                    byte level5 = args.readByte(1);
                    args.readInt(2);
                    // Cases 31 and 48 both pass fields 0 and 1 to endRound without comparing them
                    // with the screen's table.
                    EntryUpdater.endRound(stage5, level5);
                    return;
                case 32:
                    byte stage6 = args.readByte(0);
                    byte level6 = args.readByte(1);
                    if (TetrisScreen.getInstance().tableId == level6 && TetrisScreen.getInstance().roomId == stage6) {
                        TetrisScreen.getInstance().showDrawOffer();
                        return;
                    }
                    return;
                case 38:
                    byte stage7 = args.readByte(0);
                    byte level7 = args.readByte(1);
                    if (TetrisScreen.getInstance().tableId == level7 && TetrisScreen.getInstance().roomId == stage7) {
                        // Ends the game with the "042" text and then calls clearReady.
                        TetrisScreen.getInstance().endGame(PropertiesLoader.lookup("042"));
                        TetrisScreen.getInstance().clearReady();
                        return;
                    }
                    return;
                case 39:
                    byte stage8 = args.readByte(0);
                    byte level8 = args.readByte(1);
                    if (TetrisScreen.getInstance().tableId == level8 && TetrisScreen.getInstance().roomId == stage8) {
                        TetrisScreen.getInstance();
                        // The same looked-up text is shown on the screen and as a bubble.
                        TetrisScreen.showMessage(PropertiesLoader.lookup("050"));
                        Bubble.showMessage(PropertiesLoader.lookup("050"));
                        return;
                    }
                    return;
                case 48:
                    byte stage9 = args.readByte(0);
                    byte level9 = args.readByte(1);
                    args.readInt(2);
                    EntryUpdater.endRound(stage9, level9);
                    return;
                case 64:
                    // Field 0 selects the subtype: 0 carries score and garbage bytes, 1 sets the
                    // level from field 1, 2 the speed level from field 1; other values are
                    // ignored.
                    byte kind = args.readByte(0);
                    if (kind == 0) {
                        // Field 3 sizes the array and "t" fills it; a negative field 3 throws
                        // NegativeArraySizeException, which is caught and printed.
                        byte[] garbage = new byte[args.readByte(3)];
                        ArgReader holes = new ArgReader(String.valueOf(message.get("t")));
                        for (int i4 = 0; i4 < garbage.length; i4++) {
                            garbage[i4] = holes.readByte(i4);
                        }
                        // Score and garbage apply only when field 2 is the local user; with field
                        // 1 = 50 and field 3 = 2, addScore gets 50 and two bytes from "t" go to
                        // addGarbage, while a count of 0 skips addGarbage.
                        if (args.readInt(2) == GameMidlet.user.id) {
                            TetrisScreen.getInstance().addScore(args.readInt(1));
                            args.readInt(2);
                            byte count = args.readByte(3);
                            if (count > 0) {
                                TetrisScreen.getInstance().addGarbage(count, garbage);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (kind == 1) {
                        byte levelBonus = args.readByte(1);
                        TetrisScreen.getInstance().setLevel(levelBonus);
                        return;
                    } else if (kind == 2) {
                        byte speed = args.readByte(1);
                        TetrisScreen.getInstance().setSpeedLevel(speed);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
