/*
 * Decodes realtime events from the server and applies them to the active game container or to the
 * room data. handleRequest reads the event kind from key "a" and a positional argument list from
 * key "s", then switches on the kind. Most game events carry world and level bytes and are applied
 * only when these match the active container's worldId and levelId. Player list updates also read
 * a nested list from key "t". The class is used through one lazily created instance, and any
 * exception while decoding or applying an event ends the handling of that event with nothing
 * further done.
 */
import java.util.Vector;

/**
 * Dispatcher for realtime game events originating from the server, and fresh room information
 */
public final class CommandDispatcher3 {
	private ItemUpdater updater = new ItemUpdater();

    /**
     * Single shared dispatcher, created on the first getInstance call.
     */
    private static CommandDispatcher3 instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CommandDispatcher3 getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher3();
        }
        return instance;
    }

	/**
	 * Take events received from the server and send them to the appropriate handler
	 * @param message the server event to handle
	 */
	public final void handleRequest(Message message) {
        try {
            // The event kind must be an Integer under "a"; a missing key or another type throws,
            // and the catch at the end drops the event.
            int requestType = ((Integer) message.get("a")).intValue();
			// String.valueOf turns a missing "s" into the text "null" rather than null, so
			// ArgReader always gets a string. Each case reads its fields by index, so only the
			// indices matter, not the order of the read calls.
			ArgReader args = new ArgReader(String.valueOf(message.get("s")));

			// Kinds not listed reach the default and are ignored. The world and level bytes widen
			// to int when they are compared with the container's ids.
			switch (requestType) {
                case 7:
                    {
                        int leaverId = args.readInt(0);
                        int owner = args.readInt(1);
                        // The dialog is shown only while a game is started, and before the player
                        // is removed; the removal, owner change and background reload happen in
                        // every case.
                        if (GameRoomScreen.getActiveContainer().started) {
                            GameRoomScreen.getActiveContainer().endGame(PropertiesLoader.lookup("177"));
                        }
                        GameRoomScreen.getActiveContainer().removePlayer(leaverId);
                        GameRoomScreen.getActiveContainer().setOwner(owner);
                        GameRoomScreen.getActiveContainer().clearReady();
                        break;
                    }

                case 9:
                    {
                        int playerId = args.readInt(0);
                        boolean ready = args.readBoolean(1);
                        // For this client's own id the current screen's dialog is dismissed first.
                        // The cast assumes the current display is a MenuScreen; if it is not, the
                        // exception ends the handling before setPlayerReady runs.
                        if (playerId == GameMidlet.user.id) {
                            ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                        }
                        GameRoomScreen.getActiveContainer().setPlayerReady(playerId, ready);
                        break;
                    }

                case 10:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        int playerId = args.readInt(2);
                        // Applied only to the level that is open; the player is removed before the
                        // seat is reset.
                        if (GameRoomScreen.getActiveContainer().roomId == world && GameRoomScreen.getActiveContainer().tableId == level) {
                            GameRoomScreen.getActiveContainer().removePlayer(playerId);
                            GameRoomScreen.getActiveContainer().showKicked(playerId);
                        }
                        break;
                    }

                case 11:
                    {
                        Seat hero = new Seat();
                        // seatID, playerID, playerName, timeBank, iconid, marketValue
                        int seat = args.readInt(0);
                        hero.id = args.readInt(1);
                        hero.setName(args.readString(2));
                        // The time is read as an int and widened to long. ready is set to false
                        // here rather than read from the arguments.
                        hero.setMoney(args.readInt(3));
                        hero.icon = (short) args.readInt(4);
                        hero.setPoints(args.readInt(5));
                        hero.ready = false;
                        GameRoomScreen.getActiveContainer().setPlayer(seat, hero);
                        break;
                    }

                case 20:
                    {
                        // two entries of four values each
                        Vector entries = new Vector();
                        // Values come in groups of four, so entry i reads indices i<<2 through
                        // (i<<2)+3: entry 0 uses 0 to 3 and entry 1 uses 4 to 7.
                        for (int i = 0; i < 2; i++) {
                            DataRecord entry = new DataRecord();
                            // Narrowing to byte keeps only the low eight bits of the int read.
                            entry.outcome = (byte) args.readInt(i << 2);
                            entry.playerId = args.readInt((i << 2) + 1);
                            entry.points = args.readInt((i << 2) + 2);
                            entry.money = args.readInt((i << 2) + 3);
                            entries.addElement(entry);
                        }
                        ItemUpdater.applyResults(entries);
                        // Returning has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }

                case 22:
                    {
                        // The player list comes from key "t", with one nested argument list per
                        // entry, while the four header values stay in "s".
                        ArgReader seatRows = new ArgReader(String.valueOf(message.get("t")));

                        Vector players = new Vector();

                        for (int i = 0; i < seatRows.size(); i++) {
                            ArgReader seatRow = seatRows.readArray(i);

                            Seat player = new Seat();
                            // A null first field marks an empty slot. It gets -1 values, an empty
                            // name and not ready, so the list still holds one entry per position.
                            if (seatRow.isNull(0)) {
                                player.id = -1;
                                player.setName("");
                                player.setMoney(-1L);
                                player.icon = -1;
                                player.setPoints(-1);
                                player.ready = false;
                            } else {
                                player.id = seatRow.readInt(0);
                                player.setName(seatRow.readString(1));
                                player.setMoney(seatRow.readInt(2));
                                player.icon = (short) seatRow.readInt(3);
                                player.setPoints(seatRow.readInt(4));
                                player.ready = seatRow.readBoolean(5);
                                // For this client's own entry, the avatar and level are also
                                // copied into GameMidlet.user.
                                if (player.id == GameMidlet.user.id) {
                                    GameMidlet.user.icon = player.icon;
                                    GameMidlet.user.setPoints(player.getPoints());
                                }
                            }
                            System.out.println("playerInfo.avatar  = " + player.icon);
                            players.addElement(player);
                        }

                        // The update is applied only after every entry has been decoded, so a
                        // failure in any entry drops the whole event. Bytes 0 and 1 and ints 2 and
                        // 3 come from the "s" list.
                        ItemUpdater.openTable(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3),
                            players);
                        break;
                    }

                case 24:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        // The text is at index 3 and the seat at index 2; reading them in this
                        // order is harmless because reads are positional.
                        String text = args.readString(3);
                        int playerId = args.readInt(2);
                        if (GameRoomScreen.getActiveContainer().roomId == world && GameRoomScreen.getActiveContainer().tableId == level) {
                            // The returned container is discarded; showMessageFor is static.
                            GameRoomScreen.getActiveContainer();
                            GameRoomScreen.showMessageFor(playerId, text);
                        }
                        break;
                    }

                case 27:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        int playerId = args.readInt(2);
                        if (GameRoomScreen.getActiveContainer().roomId == world && GameRoomScreen.getActiveContainer().tableId == level) {
                            GameRoomScreen.getActiveContainer().setStake(playerId);
                        }
                        break;
                    }

                case 29:
                    {
                        // The owner of the new turn is at index 2 and the owner of the current
                        // turn at index 3. The dialog is dismissed before the world and level
                        // check, so this also happens for an event about another level.
                        byte currentWorld = args.readByte(0);
                        byte currentLevel = args.readByte(1);
                        int ownerOfCurrentTurn = args.readInt(3);
                        int ownerOfNewTurn = args.readInt(2);

                        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();

                        if (GameRoomScreen.getActiveContainer().tableId == currentLevel && GameRoomScreen.getActiveContainer().roomId == currentWorld) {
                            // If Display3 is not showing the active game, a screen is popped
                            // first. Bubbles are then cleared before beginMatch, so none carry over
                            // into the new turn.
                            if (Display3.current != GameRoomScreen.getActiveContainer()) {
                                MenuScreen.popScreen(null);
                            }
                            Bubble.bubbles.removeAllElements();
                            GameRoomScreen.getActiveContainer().beginMatch(ownerOfCurrentTurn, ownerOfNewTurn);
                        }
                        break;
                    }

                case 30:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        int cardIndex = args.readInt(2);
                        byte first = args.readByte(3);
                        byte second = args.readByte(4);
                        int value = args.readInt(5);
                        // The card index, the two bytes and the value go to setArrow, but only for
                        // the open level.
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            GameRoomScreen.getActiveContainer().receiveMove(cardIndex, first, second, value);
                        }
                        break;
                    }

                case 31:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        // The int at index 2 is read and not used. This case and kind 48 pass null
                        // to endGame and then reload the background.
                        args.readInt(2);
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            GameRoomScreen.getActiveContainer().endGame(null);
                            GameRoomScreen.getActiveContainer().clearReady();
                        }
                        break;
                    }

                // Kind 32 is recognized but has no effect.
                case 32:
                    break;

                case 38:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        // Same steps as 31 and 48, except the dialog gets the text looked up under
                        // key "042".
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            GameRoomScreen.getActiveContainer().endGame(PropertiesLoader.lookup("042"));
                            GameRoomScreen.getActiveContainer().clearReady();
                        }
                        break;
                    }

                case 39:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            // Both calls are static, so the container fetched on the line before
                            // each one is not used. The same looked-up text is shown both as an
                            // alert and as info.
                            GameRoomScreen.getActiveContainer();
                            GameRoomScreen.showBubble(PropertiesLoader.lookup("050"));
                            GameRoomScreen.getActiveContainer();
                            GameRoomScreen.showNotice(PropertiesLoader.lookup("050"));
                        }
                        break;
                    }

                case 40:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        // The winner is at index 2 and six result bytes follow at indices 3 to 8.
                        // They go to setArrow in that order, before the null endGame call and the
                        // background reload.
                        int winner = args.readInt(2);
                        byte result1 = args.readByte(3);
                        byte result2 = args.readByte(4);
                        byte result3 = args.readByte(5);
                        byte result4 = args.readByte(6);
                        byte result5 = args.readByte(7);
                        byte result6 = args.readByte(8);
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            GameRoomScreen.getActiveContainer().showWinningLine(winner, result1, result2, result3, result4, result5, result6);
                            GameRoomScreen.getActiveContainer().endGame(null);
                            GameRoomScreen.getActiveContainer().clearReady();
                        }
                        break;
                    }

                case 48:
                    {
                        byte world = args.readByte(0);
                        byte level = args.readByte(1);
                        args.readInt(2);
                        if (GameRoomScreen.getActiveContainer().tableId == level && GameRoomScreen.getActiveContainer().roomId == world) {
                            GameRoomScreen.getActiveContainer().endGame(null);
                            GameRoomScreen.getActiveContainer().clearReady();
                        }
                        break;
                    }

                // Unknown kinds end handling without effect.
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

}
