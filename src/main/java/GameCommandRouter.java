import java.util.Vector;

public final class GameCommandRouter {
    private static GameCommandRouter instance;
    private ServerActions store = new ServerActions();

    public static GameCommandRouter getInstance() {
        if (instance == null) {
            instance = new GameCommandRouter();
        }
        return instance;
    }

    public final void handleMessage(Message message) {
        int type = ((Integer) message.get("a")).intValue();
        try {
            ArgReader args = new ArgReader(String.valueOf(message.get("s")));
            switch (type) {
                case 7:
                    this.store.updateTarget(args.readInt(0), args.readInt(1));
                    return;
                case 9:
                    this.store.setItemChecked(args.readInt(0), args.readBoolean(1));
                    return;
                case 10:
                    this.store.clearEntry(args.readInt(2));
                    return;
                case 11:
                    Hand hand = new Hand();
                    int playerId = args.readInt(0);
                    hand.id = args.readInt(1);
                    hand.setName(args.readString(2));
                    hand.setScore((long) args.readInt(3));
                    hand.icon = (short) args.readInt(4);
                    hand.setLevel(args.readInt(5));
                    hand.ready = false;
                    hand.flags = -1;
                    this.store.updateEntry(playerId, hand);
                    return;
                case 22:
                    ArgReader inner = new ArgReader(String.valueOf(message.get("t")));
                    Vector cards = new Vector();
                    for (int i = 0; i < inner.size(); i++) {
                        ArgReader entry = inner.readArgs(i);
                        Hand hand2 = new Hand();
                        if (entry.isNull(0)) {
                            hand2.id = -1;
                            hand2.setName("");
                            hand2.setScore(-1L);
                            hand2.icon = -1;
                            hand2.setLevel(-1);
                            hand2.ready = false;
                        } else {
                            hand2.id = entry.readInt(0);
                            hand2.setName(entry.readString(1));
                            hand2.setScore((long) entry.readInt(2));
                            hand2.icon = (short) entry.readInt(3);
                            hand2.setLevel(entry.readInt(4));
                            hand2.ready = entry.readBoolean(5);
                            if (hand2.id == GameMidlet.user.id) {
                                GameMidlet.user.setName(hand2.getName());
                                GameMidlet.user.setLevel(hand2.getLevel());
                            }
                        }
                        cards.addElement(hand2);
                    }
                    this.store.refreshItems(args.readByte(0), args.readByte(1), args.readInt(2), args.readInt(3), cards);
                    return;
                case 24:
                    this.store.handleText(args.readByte(0), args.readByte(1), args.readString(3), args.readInt(2));
                    return;
                case 27:
                    this.store.handleRemove(args.readByte(0), args.readByte(1), args.readInt(2));
                    return;
                case 29:
                    ArgReader inner2 = new ArgReader(String.valueOf(message.get("t")));
                    Vector hand3 = new Vector();
                    for (int i2 = 0; i2 < 13; i2++) {
                        hand3.addElement(new Card(inner2.readByte(i2)));
                    }
                    this.store.showList(hand3, args.readInt(3), args.readByte(2));
                    return;
                case 30:
                    ArgReader inner3 = new ArgReader(String.valueOf(message.get("t")));
                    int deck = ((Integer) message.get("uid")).intValue();
                    byte[] cards2 = new byte[inner3.size()];
                    for (int i3 = 0; i3 < cards2.length; i3++) {
                        cards2[i3] = inner3.readByte(i3);
                    }
                    this.store.loadData(args.readInt(2), cards2, deck);
                    return;
                case 53:
                    this.store.setFlagged(args.readInt(2), args.readInt(3), args.readBoolean(4));
                    return;
                case 54:
                    ArgReader inner4 = new ArgReader(String.valueOf(message.get("t")));
                    ArgReader inner5 = new ArgReader(String.valueOf(message.get("d")));
                    if (inner4.size() > 0) {
                        byte[] results = new byte[inner5.size()];
                        for (int i4 = 0; i4 < results.length; i4++) {
                            results[i4] = (byte) inner5.readInt(i4);
                        }
                        ServerActions serverActions = this.store;
                        args.readByte(0);
                        args.readByte(1);
                        serverActions.loadFull(inner4.readInt(0), results);
                        return;
                    }
                    ServerActions serverActions2 = this.store;
                    args.readByte(0);
                    args.readByte(1);
                    serverActions2.loadFull(-1, (byte[]) null);
                    return;
                case 55:
                    this.store.applyUpdate(args.readByte(0), args.readByte(1), args.readInt(2), args.readByte(3), 0, args.readInt(4));
                    return;
                case 58:
                    this.store.applyDelta(args.readInt(2), args.readInt(3), args.readString(4));
                    return;
                case 59:
                    ArgReader inner6 = new ArgReader(String.valueOf(message.get("t")));
                    Reply reply = new Reply();
                    reply.index = args.readInt(2);
                    reply.value = new byte[13];
                    for (int i5 = 0; i5 < 13; i5++) {
                        reply.value[i5] = inner6.readByte(i5);
                    }
                    this.store.applyResult(args.readByte(0), args.readByte(1), reply);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
