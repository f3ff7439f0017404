import java.util.Vector;

public final class RequestRouter {
    private static RequestRouter instance;
    private StateUpdateRelay dispatcher = new StateUpdateRelay();

    public static RequestRouter getInstance() {
        if (instance == null) {
            instance = new RequestRouter();
        }
        return instance;
    }

    public final void handleRequest(Message message) {
        try {
            int action = ((Integer) message.get("a")).intValue();
            ArgReader reader = new ArgReader(String.valueOf(message.get("s")));
            switch (action) {
                case 7:
                    int fieldId = reader.readInt(0);
                    int status = reader.readInt(1);
                    dispatcher.dispatch(fieldId, status);
                    return;
                case 9:
                    int status2 = reader.readInt(0);
                    boolean result = reader.readBoolean(1);
                    dispatcher.dispatch(status2, result);
                    return;
                case 10:
                    byte sr = (byte) reader.readInt(0);
                    byte row = (byte) reader.readInt(1);
                    dispatcher.dispatch(sr, row, reader.readInt(2));
                    return;
                case 11:
                    LayoutConfig specInfo = new LayoutConfig();
                    int ri = reader.readInt(0);
                    specInfo.id = reader.readInt(1);
                    specInfo.setName(reader.readString(2));
                    specInfo.setTime((long) reader.readInt(3));
                    specInfo.icon = (short) reader.readInt(4);
                    specInfo.setCount(reader.readInt(5));
                    specInfo.ready = false;
                    specInfo.flags = -1;
                    dispatcher.dispatch(ri, specInfo);
                    return;
                case 22:
                    ArgReader tableArr = new ArgReader(String.valueOf(message.get("t")));
                    Vector roomList = new Vector();
                    for (int i = 0; i < tableArr.size(); i++) {
                        ArgReader tableInfo = tableArr.readNested(i);
                        LayoutConfig ri3 = new LayoutConfig();
                        if (tableInfo.isNull(0)) {
                            ri3.id = -1;
                            ri3.setName("");
                            ri3.setTime(-1L);
                            ri3.icon = (short) -1;
                            ri3.setCount(-1);
                            ri3.ready = false;
                        } else {
                            ri3.id = tableInfo.readInt(0);
                            ri3.setName(tableInfo.readString(1));
                            ri3.setTime((long) tableInfo.readInt(2));
                            ri3.icon = (short) tableInfo.readInt(3);
                            ri3.setCount(tableInfo.readInt(4));
                            ri3.ready = tableInfo.readBoolean(5);
                            if (ri3.id == GameMidlet.user.id) {
                                GameMidlet.user.setName(ri3.getName());
                                GameMidlet.user.setCount(ri3.getCount());
                            }
                        }
                        roomList.addElement(ri3);
                    }
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), roomList);
                    return;
                case 24:
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readString(3), reader.readInt(2));
                    return;
                case 29:
                    ArgReader cardArr = new ArgReader(String.valueOf(message.get("t")));
                    Vector cardList = new Vector();
                    for (int i2 = 0; i2 < 2; i2++) {
                        cardList.addElement(new Card(cardArr.readByte(i2), true));
                    }
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readByte(3), cardList, reader.readInt(2));
                    return;
                case 30:
                    if (reader.readByte(2) == (byte) 0) {
                        dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(3), reader.readByte(4));
                        return;
                    } else if (reader.readByte(2) == (byte) 1) {
                        dispatcher.dispatchBy(reader.readByte(0), reader.readByte(1), reader.readInt(3), reader.readByte(4));
                        return;
                    } else if (reader.readByte(2) != (byte) 2) {
                        return;
                    } else {
                        ArgReader cArr = new ArgReader(String.valueOf(message.get("t")));
                        byte cn = reader.readByte(4);
                        Vector cards = new Vector();
                        for (int x = 0; x < cn; x++) {
                            cards.addElement(new Card(cArr.readByte(x), true));
                        }
                        dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(3), cards);
                        return;
                    }
                case 32:
                    dispatcher.dispatchBy(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3));
                    return;
                case 49:
                    ArgReader playerArr = new ArgReader(String.valueOf(message.get("t")));
                    byte rowCount = (byte) reader.readInt(3);
                    int[][] touchGrid = new int[rowCount][7];
                    for (int i3 = 0; i3 < rowCount; i3++) {
                        for (int j = 0; j < 7; j++) {
                            touchGrid[i3][j] = -1;
                        }
                    }
                    for (int i4 = 0; i4 < rowCount; i4++) {
                        ArgReader tmpPg = playerArr.readNested(i4);
                        for (int j2 = 0; j2 < tmpPg.size(); j2++) {
                            touchGrid[i4][j2] = tmpPg.readInt(j2);
                        }
                    }
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(2), rowCount, touchGrid);
                    return;
                case 54:
                    ArgReader takeArr = new ArgReader(String.valueOf(message.get("t")));
                    int takeLen = reader.readInt(2);
                    if (takeLen < 0 || takeLen > takeArr.size()) {
                        return;
                    }
                    int[][] takeDecks = new int[takeLen][7];
                    for (int i5 = 0; i5 < takeLen; i5++) {
                        for (int j3 = 0; j3 < 7; j3++) {
                            takeDecks[i5][j3] = -1;
                        }
                    }
                    for (int i6 = 0; i6 < takeLen; i6++) {
                        ArgReader tmpTk = takeArr.readNested(i6);
                        for (int j4 = 0; j4 < tmpTk.size(); j4++) {
                            takeDecks[i6][j4] = tmpTk.readInt(j4);
                        }
                    }
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), takeDecks, reader.readByte(2));
                    return;
                case 58:
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3), reader.readString(4));
                    return;
                case 64:
                    dispatcher.dispatch(reader.readByte(0), reader.readByte(1), reader.readInt(2), reader.readInt(3));
                    return;
                case 65:
                    this.dispatcher.dispatch(reader.readInt(0), reader.readString(1));
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
