/*
 * Applies incoming table and game messages to the active ChessScreen and the local user. dispatch
 * reads the command number from key "a" and an indexed argument list from key "s", then switches
 * on the number; case 22 also reads a list of seats from key "t", and unknown numbers are ignored.
 * Several events first compare the message's room and table with the active screen, so a message
 * for another table changes nothing. Any exception while reading or applying a message is caught
 * and printed, so one bad message does not stop later ones.
 */
import java.util.Vector;

/**
 * One shared dispatcher; getInstance creates it on the first call and returns that same object on
 * every later call.
 */
public final class CommandDispatcher2 {
    private ItemUpdater2 updater = new ItemUpdater2();
    private static CommandDispatcher2 instance;

    public static CommandDispatcher2 getInstance() {
        if(instance == null) {
            instance = new CommandDispatcher2();
        }

        return instance;
    }

    /**
     * Handles one message; the argument index used in each case fixes which field of the message
     * is read, so changing an index changes the meaning of the value.
     */
    public final void dispatch(Message message) {
        try {
            // A missing or non-Integer "a" throws here and is caught below, so the whole message
            // is dropped.
            int command = ((Integer)message.get("a")).intValue();
            // String.valueOf turns a missing "s" into the text "null" instead of throwing.
            ArgReader args = new ArgReader(String.valueOf(message.get("s")));
            switch(command) {
            case 7: {
                int seat = args.readInt(0);
                int color = args.readInt(1);
                // A game still in progress is ended with a looked-up message before the seat in
                // arg 0 is emptied, the owner is set from arg 1 and the ready state is cleared.
                if(ChessScreen.getActiveContainer().isLive) {
                    ChessScreen.getActiveContainer().endGame(PropertiesLoader.lookup("177"));
                }

                ChessScreen.getActiveContainer().clearSeat(seat);
                ChessScreen.getActiveContainer().setOwner(color);
                ChessScreen.getActiveContainer().clearReady();
                break;
            }
            case 9: {
                int playerId = args.readInt(0);
                boolean ready = args.readBoolean(1);
                // When the ready change is for the local user, the open dialog on the current
                // screen is closed; the current display is cast to MenuScreen, so any other screen
                // type throws and is caught below.
                if(playerId == GameMidlet.user.id) {
                    ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
                }

                ChessScreen.getActiveContainer().setReady(playerId, ready);
                break;
            }
            case 10: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                int playerId = args.readInt(2);
                // Arg 0 must match roomId and arg 1 must match tableId, otherwise the kick is
                // ignored.
                if(ChessScreen.getActiveContainer().roomId == roomId && ChessScreen.getActiveContainer().tableId == gameMode) {
                    ChessScreen.getActiveContainer().clearSeat(playerId);
                    ChessScreen screen = ChessScreen.getActiveContainer();
                    // The OK command is built for every kick on this table, but the dialog only
                    // opens when the kicked player is the local user.
                    screen.kickedOkButton = new Command2(PropertiesLoader.lookup("035"), screen);
                    if(playerId == GameMidlet.user.id) {
                        Dialog.showMessage(PropertiesLoader.lookup("052"), null, screen.kickedOkButton, null);
                    }
                }
                break;
            }
            case 11: {
                // Fills one slot of players from args 1 to 5, and the new seat always starts not
                // ready.
                Seat seat = new Seat();
                int slot = args.readInt(0);
                seat.id = args.readInt(1);
                seat.setName(args.readString(2));
                seat.setMoney(args.readInt(3));
                seat.icon = (short)args.readInt(4);
                seat.setPoints(args.readInt(5));
                seat.ready = false;
                // setElementAt throws when the slot in arg 0 is outside the players Vector; that
                // exception is caught below.
                ChessScreen.getActiveContainer().players.setElementAt(seat, slot);
                break;
            }
            case 20: {
                Vector records = new Vector();

                // Two fixed records with four args each: record i reads outcome, player id, points
                // and money at 4i to 4i+3, so record 1 uses args 4, 5, 6 and 7.
                for(int i = 0; i < 2; i++) {
                    DataRecord record = new DataRecord();
                    record.outcome = (byte)args.readInt(i << 2);
                    record.playerId = args.readInt((i << 2) + 1);
                    record.points = args.readInt((i << 2) + 2);
                    record.money = args.readInt((i << 2) + 3);
                    records.addElement(record);
                }

                ItemUpdater2.applyResults(records);
                return;
            }
            case 22: {
                ArgReader entries = new ArgReader(String.valueOf(message.get("t")));
                Vector seats = new Vector();

                // Each entry of "t" is one seat; a null first element marks an empty seat, which
                // gets -1 values, an empty name and no ready flag.
                for(int i = 0; i < entries.size(); i++) {
                    ArgReader entry = entries.readArray(i);
                    Seat seat = new Seat();
                    if(entry.isNull(0)) {
                        seat.id = -1;
                        seat.setName("");
                        seat.setMoney(-1L);
                        seat.icon = -1;
                        seat.setPoints(-1);
                        seat.ready = false;
                    } else {
                        seat.id = entry.readInt(0);
                        seat.setName(entry.readString(1));
                        seat.setMoney(entry.readInt(2));
                        seat.icon = (short)entry.readInt(3);
                        seat.setPoints(entry.readInt(4));
                        seat.ready = entry.readBoolean(5);
                        // The local user's points and money are refreshed from the server's copy
                        // of their seat.
                        if(seat.id == GameMidlet.user.id) {
                            GameMidlet.user.setPoints(seat.getPoints());
                            GameMidlet.user.setMoney(seat.getMoney());
                        }
                    }

                    seats.addElement(seat);
                }

                // The table details come from the main argument list, after every seat has been
                // built.
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                int playerId = args.readInt(2);
                int bet = args.readInt(3);
                ItemUpdater2.openTable(roomId, gameMode, playerId, bet, seats);
                break;
            }
            case 24: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                // The text is in arg 3 and the player in arg 2; reads go by index, so their order
                // here does not matter.
                String text = args.readString(3);
                int playerId = args.readInt(2);
                if(ChessScreen.getActiveContainer().roomId == roomId && ChessScreen.getActiveContainer().tableId == gameMode) {
                    ChessScreen.getActiveContainer().showMessage(playerId, text);
                }
                break;
            }
            case 27: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                int playerId = args.readInt(2);
                if(ChessScreen.getActiveContainer().roomId == roomId && ChessScreen.getActiveContainer().tableId == gameMode) {
                    ChessScreen.getActiveContainer().setStake(playerId);
                }
                break;
            }
            case 29: {
                // Clears any pending dialog first; the first player comes from arg 3, the second
                // from arg 2, and args 4 and 5 give the two clocks.
                GameMidlet.cancelPendingDialog();
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                int firstPlayer = args.readInt(3);
                int secondPlayer = args.readInt(2);
                int ownMinutes = args.readInt(4);
                int opponentMinutes = args.readInt(5);
                // If the chess screen is not the one showing, the top screen is popped before the
                // table is checked.
                if(Display3.current != ChessScreen.getActiveContainer()) {
                    MenuScreen.popScreen(null);
                }

                // A start for another table only closes the open dialog.
                if(ChessScreen.getActiveContainer().tableId != gameMode || ChessScreen.getActiveContainer().roomId != roomId) {
                    ((MenuScreen)Display3.getCurrent()).dismissActiveDialog();
                } else {
                    // For this table, bubbles are removed, both clocks are set and the view is
                    // slid to position 0 before startGame is called.
                    Bubble.bubbles.removeAllElements();
                    ChessScreen.getActiveContainer().setOwnMinutes(ownMinutes);
                    ChessScreen.getActiveContainer().setOpponentMinutes(opponentMinutes);
                    ChessScreen.getActiveContainer().slideTo(0, false);
                    ChessScreen.getActiveContainer().startGame(firstPlayer, secondPlayer);
                }

                return;
            }
            case 30: {
                // Arg 5 is read first because it decides the special part of the move: 8 applies
                // castle kind 1, 9 applies kind 2, any other nonzero value is stored as the
                // promotion kind, and 0 means a plain move.
                ChessScreen.getActiveContainer().clearCheckMarks();
                byte special;
                if((special = args.readByte(5)) == 8) {
                    ChessScreen.getActiveContainer().applyCastleMove((byte)1);
                } else if(special == 9) {
                    ChessScreen.getActiveContainer().applyCastleMove((byte)2);
                } else if(special != 0) {
                    ChessScreen screen = ChessScreen.getActiveContainer();
                    screen.promotionKind = special;
                }

                int color = args.readInt(0);
                byte from = args.readByte(1);
                byte to = args.readByte(2);
                int piece = args.readInt(3);
                int minutes = args.readInt(4);
                // The time in arg 4 goes to the own clock when the mover equals getWhitePlayerId
                // and to the opponent clock otherwise; for example mover 5 with white player 5
                // sets the own minutes.
                if(ChessScreen.getActiveContainer().getWhitePlayerId() == color) {
                    ChessScreen.getActiveContainer().setOwnMinutes(minutes);
                } else {
                    ChessScreen.getActiveContainer().setOpponentMinutes(minutes);
                }

                // The move is started only after the special case and the clock have been applied.
                ChessScreen.getActiveContainer().beginMove(color, from, to, piece);
                break;
            }
            case 31: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                args.readInt(2);
                // Ends the game without a message and clears the ready state; case 48 does the
                // same.
                if(ChessScreen.getActiveContainer().tableId == gameMode && ChessScreen.getActiveContainer().roomId == roomId) {
                    ChessScreen.getActiveContainer().endGame(null);
                    ChessScreen.getActiveContainer().clearReady();
                }
                break;
            }
            case 32: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                if(ChessScreen.getActiveContainer().tableId == gameMode && ChessScreen.getActiveContainer().roomId == roomId) {
                    ChessScreen screen = ChessScreen.getActiveContainer();
                    // Draw offer: the accept and decline commands shown in the dialog belong to
                    // the screen.
                    Dialog.showMessage(PropertiesLoader.lookup("168"), screen.acceptDrawButton, null, screen.declineDrawButton);
                }
                break;
            }
            case 38: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                if(ChessScreen.getActiveContainer().tableId == gameMode && ChessScreen.getActiveContainer().roomId == roomId) {
                    // Ends the game with a looked-up message, then clears the ready state.
                    ChessScreen.getActiveContainer().endGame(PropertiesLoader.lookup("042"));
                    ChessScreen.getActiveContainer().clearReady();
                }
                break;
            }
            case 39: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                if(ChessScreen.getActiveContainer().tableId == gameMode && ChessScreen.getActiveContainer().roomId == roomId) {
                    ChessScreen.getActiveContainer();
                    // The same looked-up text is shown twice, once as a notice and once in a new
                    // bubble.
                    GameMidlet.showNotice(PropertiesLoader.lookup("050"), false);
                    ChessScreen.getActiveContainer();
                    String notice = PropertiesLoader.lookup("050");
                    Bubble bubble = new Bubble();
                    bubble.showText(notice);
                }
                break;
            }
            case 48: {
                byte roomId = args.readByte(0);
                byte gameMode = args.readByte(1);
                args.readInt(2);
                if(ChessScreen.getActiveContainer().tableId == gameMode && ChessScreen.getActiveContainer().roomId == roomId) {
                    ChessScreen.getActiveContainer().endGame(null);
                    ChessScreen.getActiveContainer().clearReady();
                }
                break;
            }
            case 49: {
                ChessScreen screen = ChessScreen.getActiveContainer();
                byte hint = args.readByte(0);
                // Only records the check on the screen: arg 0 goes to checkedSide and checkPending
                // is set; nothing is drawn here.
                screen.checkPending = true;
                screen.checkedSide = hint;
                break;
            }
            case 65: {
                ChessScreen screen = ChessScreen.getActiveContainer();
                int playerId = args.readInt(0);
                // Promotion is marked on the screen for every player, but only the local user,
                // when named in arg 0, gets the selection dialog.
                screen.promoting = true;
                if(playerId == GameMidlet.user.id) {
                    SelectionBar.getInstance().openDialog(null);
                }
                break;
            }
            // Unknown commands are ignored.
            default:
                return;
            }
        } catch (Exception e) {
            // Errors are printed and the message is skipped.
            e.printStackTrace();
        }
    }
}
