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
                    int myId = args.readInt(1);
                    int slot = playerId;
                    if (TetrisScreen.getInstance().playing) {
                        TetrisScreen.getInstance().startRound(PropertiesLoader.lookup("177"));
                    }
                    TetrisScreen.getInstance().clearPlayerSlot(slot);
                    TetrisScreen.getInstance().setMyId(myId);
                    TetrisScreen.getInstance().clearReadyFlags();
                    return;
                case 9:
                    int playerId2 = args.readInt(0);
                    boolean ready = args.readBoolean(1);
                    int slot2 = playerId2;
                    if (playerId2 == GameMidlet.roomInfo.id) {
                        ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    }
                    TetrisScreen.getInstance().setPlayerReady(slot2, ready);
                    return;
                case 10:
                    byte stage = args.readByte(0);
                    byte level = args.readByte(1);
                    int value = args.readInt(2);
                    if (TetrisScreen.getInstance().stageNo == stage && TetrisScreen.getInstance().levelNo == level) {
                        TetrisScreen.getInstance().clearPlayerSlot(value);
                        TetrisScreen.getInstance().setupInvite(value);
                        return;
                    }
                    return;
                case 11:
                    Seat seat = new Seat();
                    int playerId3 = args.readInt(0);
                    seat.id = args.readInt(1);
                    seat.setName(args.readString(2));
                    seat.setTime((long) args.readInt(3));
                    seat.icon = (short) args.readInt(4);
                    seat.setPoints(args.readInt(5));
                    seat.ready = false;
                    seat.flags = -1;
                    TetrisScreen.getInstance().setPlayer(playerId3, seat);
                    return;
                case 20:
                    Vector list = new Vector();
                    for (int i = 0; i < 2; i++) {
                        DataRecord record = new DataRecord();
                        record.type = (byte) args.readInt(i << 2);
                        record.flags = args.readInt((i << 2) + 1);
                        record.height = args.readInt((i << 2) + 2);
                        record.depth = args.readInt((i << 2) + 3);
                        list.addElement(record);
                    }
                    EntryUpdater.applyEntries(list);
                    return;
                case 22:
                    ArgReader inner = new ArgReader(String.valueOf(message.get("t")));
                    Vector v = new Vector();
                    for (int i2 = 0; i2 < inner.size(); i2++) {
                        ArgReader entry = inner.readArgs(i2);
                        Seat seat2 = new Seat();
                        if (entry.isNull(0)) {
                            seat2.id = -1;
                            seat2.setName("");
                            seat2.setTime(-1L);
                            seat2.icon = -1;
                            seat2.setPoints(-1);
                            seat2.ready = false;
                        } else {
                            seat2.id = entry.readInt(0);
                            seat2.setName(entry.readString(1));
                            seat2.setTime((long) entry.readInt(2));
                            seat2.icon = (short) entry.readInt(3);
                            seat2.setPoints(entry.readInt(4));
                            seat2.ready = entry.readBoolean(5);
                            if (seat2.id == GameMidlet.roomInfo.id) {
                                GameMidlet.roomInfo.setName(seat2.getName());
                                GameMidlet.roomInfo.setPoints(seat2.getPoints());
                            }
                        }
                        v.addElement(seat2);
                    }
                    EntryUpdater.addEntry(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3), v);
                    return;
                case 24:
                    byte stage2 = args.readByte(0);
                    byte level2 = args.readByte(1);
                    String text = args.readString(3);
                    int value2 = args.readInt(2);
                    String copy = text;
                    if (TetrisScreen.getInstance().stageNo == stage2 && TetrisScreen.getInstance().levelNo == level2) {
                        TetrisScreen.getInstance().showChat(value2, copy);
                        return;
                    }
                    return;
                case 27:
                    byte stage3 = args.readByte(0);
                    byte level3 = args.readByte(1);
                    int value3 = args.readInt(2);
                    if (TetrisScreen.getInstance().stageNo == stage3 && TetrisScreen.getInstance().levelNo == level3) {
                        TetrisScreen.getInstance().setScoreTarget(value3);
                        return;
                    }
                    return;
                case 29:
                    ArgReader inner2 = new ArgReader(String.valueOf(message.get("t")));
                    byte[] bytes = new byte[inner2.size()];
                    for (int i3 = 0; i3 < bytes.length; i3++) {
                        bytes[i3] = inner2.readByte(i3);
                    }
                    TetrisScreen.getInstance();
                    TetrisScreen.setPieceSequence(bytes);
                    byte stage4 = args.readByte(0);
                    byte level4 = args.readByte(1);
                    byte copy2 = stage4;
                    ((MenuScreen) Display3.getCurrent()).dismissActiveDialog();
                    if (Display3.current != TetrisScreen.getInstance()) {
                        MenuScreen.popScreen((MenuScreen) null);
                    }
                    if (TetrisScreen.getInstance().levelNo == level4 && TetrisScreen.getInstance().stageNo == copy2) {
                        Bubble.bubbles.removeAllElements();
                        TetrisScreen.getInstance().slide(1);
                        TetrisScreen.getInstance().loadBackground();
                        return;
                    }
                    return;
                case 31:
                    byte stage5 = args.readByte(0);
                    byte level5 = args.readByte(1);
                    args.readInt(2);
                    EntryUpdater.clearCurrent(stage5, level5);
                    return;
                case 32:
                    byte stage6 = args.readByte(0);
                    byte level6 = args.readByte(1);
                    if (TetrisScreen.getInstance().levelNo == level6 && TetrisScreen.getInstance().stageNo == stage6) {
                        TetrisScreen.getInstance().showHelp();
                        return;
                    }
                    return;
                case 38:
                    byte stage7 = args.readByte(0);
                    byte level7 = args.readByte(1);
                    if (TetrisScreen.getInstance().levelNo == level7 && TetrisScreen.getInstance().stageNo == stage7) {
                        TetrisScreen.getInstance().startRound(PropertiesLoader.lookup("042"));
                        TetrisScreen.getInstance().clearReadyFlags();
                        return;
                    }
                    return;
                case 39:
                    byte stage8 = args.readByte(0);
                    byte level8 = args.readByte(1);
                    if (TetrisScreen.getInstance().levelNo == level8 && TetrisScreen.getInstance().stageNo == stage8) {
                        TetrisScreen.getInstance();
                        TetrisScreen.showMessage(PropertiesLoader.lookup("050"));
                        Bubble.showMessage(PropertiesLoader.lookup("050"));
                        return;
                    }
                    return;
                case 48:
                    byte stage9 = args.readByte(0);
                    byte level9 = args.readByte(1);
                    args.readInt(2);
                    EntryUpdater.clearCurrent(stage9, level9);
                    return;
                case 64:
                    byte kind = args.readByte(0);
                    if (kind == 0) {
                        byte[] bytes2 = new byte[args.readByte(3)];
                        ArgReader inner3 = new ArgReader(String.valueOf(message.get("t")));
                        for (int i4 = 0; i4 < bytes2.length; i4++) {
                            bytes2[i4] = inner3.readByte(i4);
                        }
                        if (args.readInt(2) == GameMidlet.roomInfo.id) {
                            TetrisScreen.getInstance().addScore(args.readInt(1));
                            args.readInt(2);
                            byte b = args.readByte(3);
                            byte[] copy3 = bytes2;
                            byte count = b;
                            if (b > 0) {
                                TetrisScreen.getInstance().addGarbage(count, copy3);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (kind == 1) {
                        byte levelBonus = args.readByte(1);
                        TetrisScreen.getInstance().addLevelBonus(levelBonus);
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
            Exception copy4 = e;
            e.printStackTrace();
        }
    }
}
