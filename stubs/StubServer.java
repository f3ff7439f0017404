/*
 * Stand-in for the portal's game server and its web host (the real ones are not rebuilt).
 * It lets the client's jobs run on this machine: a TCP server on 127.0.0.1 (port 6868 unless given
 * as the first argument) that speaks the client's wire format (JSON objects, each frame ended by
 * one 0 byte; envelope ns, a, utid, s, t, d) through the project's own Message/PacketCodec/JSON
 * classes, and an HTTP proxy on 127.0.0.1 (port 6880 unless given as the second argument) that
 * answers the help text, the legal text and the server list (run the client with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=6880).
 * Everything is kept in memory while it runs: users, friends, messages, profiles, wall posts,
 * tables, seats, hands and turns. No purchase or top-up is ever paid: buying spends the player's
 * own balance. Every request it does not know is written to its log (standard output).
 *
 * Requests it answers (a = request id; replies reuse the request's a unless noted):
 *  1 login (refusal: a=68 s=2 t=text), 17 register, 86 client info (logged), 2 logout,
 *  28 sid=game -> room list, 23 ri=room -> table grid, 22 ri,bi=table,pwd -> table snapshot,
 *  51 quick play, 9 rd=ready, 29 owner's start -> deal, 24 chat, 8 leave (-> 10/7 to the table),
 *  27 s=amount the owner's stake (-> 27 [z,t,amount]), 10 uid=pid or 68 s=pid|seat kick (-> 10), 26 or 70 s=name|pid invite (-> 70 to the invited
 *  player), 35 s=table size, 30 move, 53 pass (Tien len), 50 draw / 44 take / 45 show /
 *  47,56 lay off (Phom), 47 turn up a hand (the Xi zach dealer), 32 bet or draw offer, 48 resign, 31 s=winnerPid a result the client
 *  reports, 74 friends, 19 find user, 15 add friend, 18 remove friend, 5 s=userId|5 t=text
 *  message or feedback, 13 players of a game, 14 players online, 62 s=1/2/3/6 lists, top list,
 *  provinces, news, 16 s=pid (or 10 away from a table) profile of a player, 76 own profile and
 *  stats, 77 save profile, 12 transfer, 75 avatar shop, 79 buy avatar, 21 avatar picture,
 *  111 paid items, 80 events, 67 gift, 112 karaoke, 113 wall, 27 status.
 */
import java.io.*;
import java.net.*;
import java.util.*;

public class StubServer {
    static final Object LOCK = new Object();
    static final Timer TIMER = new Timer(true);        // the rounds' time-outs, on one thread
    static Hashtable users = new Hashtable();          // name -> User
    static Vector conns = new Vector();
    static Hashtable tables = new Hashtable();         // "game:room:table" -> Table
    static Vector posts = new Vector();
    static Vector feedback = new Vector();             // texts sent to the admin (a=5 to no user)
    static Random rnd = new Random();
    static int nextUserId = 1001, nextPostId = 1, nextCommentId = 1;
    static int port = 6868, httpPort = 6880;
    static final String[] SHOP = {"Áo đỏ", "Mũ xanh", "Kính râm", "Áo dài", "Vest"};
    static final int[] SHOP_PRICE = {500, 800, 1200, 2000, 5000};
    static final String[] ITEMS = {"Mẹo Tiến lên", "Mẹo Phỏm", "Thế cờ tướng hay"};
    static final int[] ITEM_PRICE = {100, 200, 300};
    static final String[] ITEM_TEXT = {"Giữ heo và tứ quý đến cuối ván.", "Ưu tiên giữ cạ, bỏ quân rác trước.",
        "Pháo đầu đối bình phong mã."};
    static final String[] PROVINCES = {"Hà Nội", "Hải Phòng", "Đà Nẵng", "Huế", "TP Hồ Chí Minh", "Cần Thơ"};
    static final String[] SONGS = {"Hà Nội mùa vắng những cơn mưa", "Diễm xưa", "Nối vòng tay lớn"};
    static final String[] AUTHORS = {"Trương Quý Hải", "Trịnh Công Sơn", "Trịnh Công Sơn"};

    static class User {
        int id, avatar, points, wins, losses, draws, rank = 1;
        String name, pass, status = "";
        long money = 1000000;
        Vector friends = new Vector(), inbox = new Vector(), profile;
        boolean[] bought = new boolean[ITEMS.length];
        Conn conn;
    }

    static class Post {
        int id, wall, author;
        String text, time;
        Vector likes = new Vector(), comments = new Vector();
    }

    static class Table {
        int game, room, id, owner = -1, bet, size, turn = -1, lastPlayer = -1, moves;
        String pwd = "";
        User[] seats;
        boolean[] ready, passed, done;
        boolean playing, drawOffer;
        Vector[] hands;                                // falling blocks: the holes of the garbage rows sent to the player, not yet under its well
        Vector deck = new Vector();
        int[] delta;                                   // the money each seat wins (or loses) in the round
        int[] stakes;                                  // Xi zach: the stake each player set (32), 0 for the table's
        AnimatedItemRow[][] wells;                     // falling blocks: each player's well, 22 rows of 10
        int lastDiscard = -1, discards, drawnThisTurn;
        byte[][] board;

        int seatOf(int pid) {
            for (int i = 0; i < seats.length; i++) if (seats[i] != null && seats[i].id == pid) return i;
            return -1;
        }

        int count() {
            int n = 0;
            for (int i = 0; i < seats.length; i++) if (seats[i] != null) n++;
            return n;
        }
    }

    static class Conn implements Runnable {
        Socket socket;
        OutputStream out;
        User user;
        int game, room = 1;
        Table table;
        Table invite;                                  // the table of the last invitation (a=22 to it joins that game)

        public void run() {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b != 0) {
                        buf.write(b);
                        continue;
                    }
                    if (buf.size() == 0) continue;
                    byte[] frame = buf.toByteArray();
                    buf.reset();
                    Message m = PacketCodec.fromBytes(new ByteHolder(frame));
                    synchronized (LOCK) {
                        try {
                            handle(this, m, new String(frame, "UTF-8"));
                        } catch (Exception e) {
                            log("error on " + new String(frame, "UTF-8") + ": " + e);
                        }
                    }
                }
            } catch (IOException e) {
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
            synchronized (LOCK) {
                if (table != null) leave(this, table);
                if (user != null && user.conn == this) user.conn = null;
                conns.removeElement(this);
            }
            log("closed " + (user == null ? "?" : user.name));
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) port = Integer.parseInt(args[0]);
        if (args.length > 1) httpPort = Integer.parseInt(args[1]);
        final ServerSocket http = new ServerSocket(httpPort, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        answerHttp(http.accept());
                    } catch (IOException e) {
                        log("http: " + e);
                    }
                }
            }
        }).start();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        log("game server on 127.0.0.1:" + port + ", http proxy on 127.0.0.1:" + httpPort);
        while (true) {
            Conn c = new Conn();
            c.socket = server.accept();
            c.out = c.socket.getOutputStream();
            synchronized (LOCK) {
                conns.addElement(c);
            }
            new Thread(c).start();
        }
    }

    static void log(String s) {
        System.out.println(new Date() + " " + s);
    }

    // ---- HTTP proxy: help text, legal text, server list ----

    static void answerHttp(Socket s) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line = r.readLine();
            while (true) {
                String h = r.readLine();
                if (h == null || h.length() == 0) break;
            }
            String path = line == null ? "" : line.split(" ").length > 1 ? line.split(" ")[1] : "";
            String body = null;
            if (path.endsWith("/sv")) body = "0|127.0.0.1:" + port;
            else if (path.indexOf("help") >= 0) body = "Chọn trò chơi, vào phòng rồi chọn bàn.\nChủ bàn bấm Bắt đầu khi mọi người đã sẵn sàng.\nThắng ván được cộng xu, thua bị trừ xu.";
            else if (path.indexOf("legal") >= 0) body = "Điều khoản sử dụng:\n1. Xu trong trò chơi không đổi được ra tiền.\n2. Không dùng lời lẽ thô tục khi trò chuyện.\n3. Tài khoản vi phạm có thể bị khóa.";
            log("http " + line + (body == null ? " -> 404" : ""));
            byte[] data = (body == null ? "not found" : body).getBytes("UTF-8");
            OutputStream o = s.getOutputStream();
            o.write(((body == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK") + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                    + data.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            o.write(data);
            o.flush();
            s.close();
        } catch (IOException e) {
            log("http: " + e);
        }
    }

    // ---- wire helpers ----

    static ArgReader arr(Object... items) {
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) v.addElement(items[i]);
        return new ArgReader(v);
    }

    static ArgReader list(Vector rows) {
        return new ArgReader(rows);
    }

    static Integer n(long v) {
        return new Integer((int) v);
    }

    static void send(Conn c, int a, Object s, Object t, Object d, Object uid) {
        if (c == null || c.socket.isClosed()) return;
        Message m = new Message();
        m.put("a", new Integer(a));
        if (s != null) m.put("s", s);
        if (t != null) m.put("t", t);
        if (d != null) m.put("d", d);
        if (uid != null) m.put("uid", uid);
        try {
            byte[] b = PacketCodec.toBytes(m).getBytes();
            synchronized (c) {
                c.out.write(b);
                c.out.write(0);
                c.out.flush();
            }
        } catch (IOException e) {
            log("send failed: " + e);
        }
    }

    static void send(Conn c, int a, Object s) {
        send(c, a, s, null, null, null);
    }

    static void send(Conn c, int a, Object s, Object t) {
        send(c, a, s, t, null, null);
    }

    static void notice(Conn c, String text) {
        send(c, 68, n(2), text);
    }

    static void toTable(Table tb, int a, Object s, Object t, Object d, Object uid) {
        for (int i = 0; i < tb.seats.length; i++) if (tb.seats[i] != null) send(tb.seats[i].conn, a, s, t, d, uid);
    }

    static int i(Object o) {
        return Integer.parseInt(String.valueOf(o).trim());
    }

    static ArgReader args(Object o) throws Exception {
        String s = String.valueOf(o);
        return new ArgReader(s.startsWith("[") ? s : "[" + s + "]");
    }

    static User find(String key) {
        for (Enumeration e = users.elements(); e.hasMoreElements(); ) {
            User u = (User) e.nextElement();
            if (u.name.equalsIgnoreCase(key) || String.valueOf(u.id).equals(key)) return u;
        }
        return null;
    }

    static ArgReader playerRow(User u, boolean withOnline) {
        return arr(n(u.id), u.name, n(u.money), n(u.rank), withOnline ? n(u.conn != null ? 1 : 0) : n(u.points), u.status);
    }

    // ---- request dispatch ----

    static void handle(Conn c, Message m, String raw) throws Exception {
        int a = i(m.get("a"));
        Object s = m.get("s"), t = m.get("t");
        if (c.user == null && a != 1 && a != 17 && a != 86 && a != 2) {
            log("before login: " + raw);
            return;
        }
        User u = c.user;
        Table tb = c.table;
        switch (a) {
            case 1: {
                String name = String.valueOf(s).trim().toLowerCase();
                User x = (User) users.get(name);
                if (x == null || !x.pass.equals(String.valueOf(t))) {
                    log("login refused: " + name);
                    notice(c, x == null ? "Tài khoản không tồn tại" : "Sai mật khẩu");
                    return;
                }
                if (x.conn != null && x.conn != c) {
                    try {
                        x.conn.socket.close();
                    } catch (IOException e) {
                    }
                }
                x.conn = c;
                c.user = x;
                log("login " + name + " id " + x.id);
                send(c, 1, arr(x.name, n(x.id), n(x.money), n(x.points), n(x.rank)));
                for (int k = 0; k < x.inbox.size(); k++) send(c, 5, x.inbox.elementAt(k));
                x.inbox.removeAllElements();
                return;
            }
            case 17: {
                ArgReader r = args(s);
                String name = r.readString(0).trim().toLowerCase();
                if (name.length() == 0 || users.get(name) != null) {
                    notice(c, "Tên đăng nhập đã có người dùng");
                    return;
                }
                User x = new User();
                x.id = nextUserId++;
                x.name = name;
                x.pass = r.readString(1);
                users.put(name, x);
                log("registered " + name + " id " + x.id);
                send(c, 17, arr(n(0), name, "Đăng ký thành công. Mời bạn đăng nhập."));
                return;
            }
            case 86:
                log("client info: " + s);
                return;
            case 2:
                if (tb != null) leave(c, tb);
                return;
            case 27:                                           // at a table: the owner sets the stake (caro: the minimum level)
                if (tb != null && tb.owner == u.id && !tb.playing && i(s) <= u.money) {
                    tb.bet = i(s);
                    for (int j = 0; j < tb.ready.length; j++) tb.ready[j] = false;
                    toTable(tb, 27, arr(n(tb.room), n(tb.id), n(tb.bet)), null, null, null);
                    return;
                }
                if (tb != null) break;
                u.status = String.valueOf(s);
                return;
            case 28:
                c.game = i(m.get("sid"));
                roomList(c);
                return;
            case 23:
                c.room = i(m.get("ri"));
                tableGrid(c);
                return;
            case 22: {
                int ri = m.get("ri") == null ? -1 : i(m.get("ri"));
                if (ri > 0) c.room = ri;
                if (c.invite != null && c.invite.room == c.room && c.invite.id == i(m.get("bi"))) c.game = c.invite.game;
                c.invite = null;                                 // an invitation is answered by the next join or not at all
                join(c, table(c.game, c.room, i(m.get("bi"))), m.get("pwd") == null ? "" : String.valueOf(m.get("pwd")));
                return;
            }
            case 51:
                for (int k = 1; k <= 12; k++) {
                    Table q = table(c.game, c.room, k);
                    if (q.count() > 0 && q.count() < q.size && q.pwd.length() == 0) {
                        join(c, q, "");
                        return;
                    }
                }
                join(c, table(c.game, c.room, 1), "");
                return;
            case 9:
                if (tb == null) break;
                tb.ready[tb.seatOf(u.id)] = "true".equals(String.valueOf(m.get("rd"))) || "true".equals(String.valueOf(s));
                toTable(tb, 9, arr(n(u.id), Boolean.valueOf(tb.ready[tb.seatOf(u.id)])), null, null, null);
                return;
            case 29:
                if (tb == null) break;
                start(c, tb);
                return;
            case 24:
                if (tb == null) break;
                toTable(tb, 24, arr(n(tb.room), n(tb.id), n(u.id), String.valueOf(s)), null, null, null);
                return;
            case 8:
                if (tb != null) leave(c, tb);
                return;
            case 10: case 68: {
                if (tb == null || tb.owner != u.id) {
                    if (a == 10 && social(c, 16, m.get("uid"), null, m)) return;
                    break;
                }
                int who = i(a == 10 ? m.get("uid") : s);
                int k = tb.seatOf(who);
                if (k < 0 && who >= 0 && who < tb.size) k = who;
                if (k < 0 || tb.seats[k] == null || tb.seats[k] == u) return;
                Conn kc = tb.seats[k].conn;
                send(kc, 10, arr(n(tb.room), n(tb.id), n(tb.seats[k].id)));
                leave(kc, tb);
                return;
            }
            case 26: case 70: {
                if (tb == null) {
                    log("message from " + u.name + ": " + s);
                    return;
                }
                User x = find(String.valueOf(s));
                if (x == null || x.conn == null) {
                    notice(c, "Người chơi không online");
                    return;
                }
                x.conn.invite = tb;
                send(x.conn, 70, arr(n(tb.game), n(tb.room), n(tb.id), tb.pwd, u.name + " mời bạn vào bàn " + tb.id)); // [3] the table's password
                return;
            }
            case 35:
                if (tb == null || tb.owner != u.id || tb.playing) break;
                tb.size = Math.max(2, Math.min(tb.seats.length, i(s)));
                toTable(tb, 81, arr(n(0), "Bàn " + tb.size + " người"), null, null, null);
                return;
            case 30: case 53: case 50: case 44: case 45: case 47: case 56: case 32: case 48: case 31:
                if (tb == null) break;
                if (tb.playing || a == 32) {
                    move(c, tb, a, s, t);
                    return;
                }
                break;
            default:
                if (social(c, a, s, t, m)) return;
        }
        log("unknown or out of place request from " + (u == null ? "?" : u.name) + ": " + raw);
    }

    // ---- lobby ----

    static int seatsOf(int game) {
        return game >= 7 ? 2 : 4;
    }

    static Table table(int game, int room, int id) {
        String key = game + ":" + room + ":" + id;
        Table tb = (Table) tables.get(key);
        if (tb == null) {
            tb = new Table();
            tb.game = game;
            tb.room = room;
            tb.id = id;
            tb.size = seatsOf(game);
            tb.seats = new User[tb.size];
            tb.ready = new boolean[tb.size];
            tb.stakes = new int[tb.size];
            tb.bet = room <= 2 ? 100 : room <= 4 ? 1000 : 10000;
            tables.put(key, tb);
        }
        return tb;
    }

    static void roomList(Conn c) {
        Vector rows = new Vector();
        for (int r = 1; r <= 6; r++) {
            int players = 0;
            for (int k = 1; k <= 12; k++) players += table(c.game, r, k).count();
            rows.addElement(arr(n(r), n((r - 1) / 2), n(players), n(0)));
        }
        send(c, 28, list(rows));
    }

    static void tableGrid(Conn c) {
        Vector rows = new Vector();
        for (int k = 1; k <= 12; k++) {
            Table tb = table(c.game, c.room, k);
            rows.addElement(arr(n(k), n(tb.count()), Boolean.valueOf(tb.pwd.length() > 0), n(tb.bet)));
        }
        send(c, 23, list(rows));
    }

    static ArgReader seatRow(Table tb, int k) {
        User x = tb.seats[k];
        if (x == null) return arr(new Object[] {null});
        return arr(n(x.id), x.name, n(x.money), n(x.avatar), n(x.points), Boolean.valueOf(tb.ready[k]));
    }

    static void snapshot(Conn c, Table tb) {
        Vector rows = new Vector();
        for (int k = 0; k < tb.seats.length; k++) rows.addElement(seatRow(tb, k));
        send(c, 22, arr(n(tb.room), n(tb.id), n(tb.owner), n(tb.bet)), list(rows));
    }

    static void join(Conn c, Table tb, String pwd) {
        User u = c.user;
        if (c.table == tb) {
            snapshot(c, tb);
            return;
        }
        if (tb.pwd.length() > 0 && !tb.pwd.equals(pwd)) {
            notice(c, "Sai mật khẩu bàn");
            return;
        }
        if (u.money < tb.bet) {
            notice(c, "Bạn không đủ xu vào bàn này");
            return;
        }
        int free = -1;
        for (int k = 0; k < tb.size && free < 0; k++) if (tb.seats[k] == null) free = k;
        if (free < 0 || tb.playing) {
            notice(c, tb.playing ? "Bàn đang chơi" : "Bàn đã đủ người");
            return;
        }
        if (c.table != null) leave(c, c.table);
        toTable(tb, 11, arr(n(free), n(u.id), u.name, n(u.money), n(u.avatar), n(u.points)), null, null, null);
        tb.seats[free] = u;
        tb.ready[free] = false;
        tb.stakes[free] = 0;
        if (tb.owner < 0) tb.owner = u.id;
        c.table = tb;
        c.game = tb.game;
        c.room = tb.room;
        log(u.name + " sits at " + tb.game + ":" + tb.room + ":" + tb.id + " seat " + free);
        snapshot(c, tb);
    }

    static void leave(Conn c, Table tb) {
        if (c == null || c.user == null) return;
        int k = tb.seatOf(c.user.id);
        c.table = null;
        if (k < 0) return;
        if (tb.playing && tb.hands != null && tb.hands[k] != null) {
            int others = 0, last = -1;
            for (int j = 0; j < tb.seats.length; j++) if (j != k && tb.hands[j] != null) { others++; last = j; }
            if (others <= 1) {
                tb.done[k] = true;                         // the one who leaves has no score in the results
                end(tb, last, "bỏ cuộc");
            }
            else {
                tb.hands[k] = null;
                if (tb.turn == k) {
                    tb.turn = nextSeat(tb, k);
                    if (tb.game <= 2) tb.lastPlayer = -1;
                    if (tb.game <= 3) toTable(tb, 53, tb.game <= 2 ? arr(n(tb.room), n(tb.id), n(c.user.id), n(pid(tb, tb.turn)), Boolean.TRUE)
                            : arr(n(tb.room), n(tb.id), n(pid(tb, tb.turn)), n(pid(tb, nextSeat(tb, tb.turn)))), null, null, null); // Phom: 53 [z,t,turn,next]
                    else if (tb.game == 6) send6Turn(tb);
                }
            }
        }
        tb.seats[k] = null;
        tb.ready[k] = false;
        toTable(tb, 10, arr(n(tb.room), n(tb.id), n(c.user.id)), null, null, null);
        if (tb.owner == c.user.id) {
            tb.owner = -1;
            for (int j = 0; j < tb.seats.length && tb.owner < 0; j++) if (tb.seats[j] != null) tb.owner = tb.seats[j].id;
            if (tb.owner < 0) tb.pwd = "";
            else toTable(tb, 7, arr(n(c.user.id), n(tb.owner)), null, null, null);
        }
        log(c.user.name + " leaves " + tb.game + ":" + tb.room + ":" + tb.id);
    }

    // ---- games ----

    static Vector shuffled() {
        Vector d = new Vector();
        for (int k = 0; k < 52; k++) d.insertElementAt(new Integer(k), rnd.nextInt(d.size() + 1));
        return d;
    }

    static int nextSeat(Table tb, int from) {
        for (int j = 1; j <= tb.seats.length; j++) {
            int k = (from + j) % tb.seats.length;
            if (tb.hands[k] != null && !tb.passed[k] && !tb.done[k]) return k;
        }
        return -1;
    }

    static int pid(Table tb, int k) {
        return k < 0 || tb.seats[k] == null ? -1 : tb.seats[k].id;
    }

    static void start(Conn c, Table tb) {
        if (tb.owner != c.user.id || tb.playing) {
            notice(c, "Chỉ chủ bàn mới bắt đầu được");
            return;
        }
        int players = 0;
        for (int k = 0; k < tb.seats.length; k++) {
            if (tb.seats[k] == null) continue;
            if (!tb.ready[k] && tb.seats[k].id != tb.owner) {
                notice(c, "Còn người chưa sẵn sàng");
                return;
            }
            if (tb.seats[k].money < tb.bet) {
                notice(c, tb.seats[k].name + " không đủ xu");
                return;
            }
            players++;
        }
        if (players < 2) {
            notice(c, "Cần ít nhất 2 người chơi");
            return;
        }
        int n = tb.seats.length;
        tb.playing = true;
        tb.hands = new Vector[n];
        tb.passed = new boolean[n];
        tb.done = new boolean[n];
        tb.delta = new int[n];
        tb.deck = shuffled();
        tb.lastPlayer = -1;
        tb.lastDiscard = -1;
        tb.discards = 0;
        tb.moves = 0;
        tb.drawOffer = false;
        int deal = tb.game <= 2 ? 13 : tb.game == 3 ? 9 : tb.game <= 5 ? 3 : tb.game == 6 ? 2 : 0;
        for (int k = 0; k < n; k++) {
            if (tb.seats[k] == null) continue;
            tb.hands[k] = new Vector();
            for (int j = 0; j < deal; j++) tb.hands[k].addElement(tb.deck.remove(0));
        }
        tb.turn = tb.seatOf(tb.owner);
        if (tb.game <= 2) {
            int low = 99;
            for (int k = 0; k < n; k++)
                if (tb.hands[k] != null) for (int j = 0; j < 13; j++) {
                    int v = ((Integer) tb.hands[k].elementAt(j)).intValue();
                    if (v < low) { low = v; tb.turn = k; }
                }
        }
        if (tb.game == 6) tb.turn = nextSeat(tb, tb.turn);
        log("start " + tb.game + ":" + tb.room + ":" + tb.id + " first " + pid(tb, tb.turn));
        Integer z = n(tb.room), t = n(tb.id), first = n(pid(tb, tb.turn));
        int other = pid(tb, nextSeat(tb, tb.turn));
        if (tb.game == 9) {
            Vector seq = new Vector();
            for (int j = 0; j < 200; j++) seq.addElement(n(rnd.nextInt(7)));
            tb.deck = seq;                                 // the pieces in the order each player gets them
            tb.wells = new AnimatedItemRow[n][22];
            for (int k = 0; k < n; k++) for (int r = 0; r < 22; r++) tb.wells[k][r] = new AnimatedItemRow();
            toTable(tb, 29, arr(z, t), list(seq), null, null);
            return;
        }
        for (int k = 0; k < n; k++) {
            if (tb.seats[k] == null) continue;
            Conn sc = tb.seats[k].conn;
            switch (tb.game) {
                case 1: case 2: case 4: case 5:
                    send(sc, 29, arr(z, t, n(30), first), list(tb.hands[k]));
                    break;
                case 3:
                    send(sc, 29, arr(z, t, n(30), first, n(other)), list(tb.hands[k]));
                    break;
                case 6:
                    send(sc, 29, arr(z, t, first, n(30)), list(tb.hands[k]));
                    break;
                case 7:
                    send(sc, 29, arr(z, t, n(60000), first, n(600000), n(600000)));   // turn time, first mover, clocks (ms)
                    break;
                case 8:
                    send(sc, 29, arr(z, t, n(60), first, n(10), n(10)));
                    break;
                case 10:
                    send(sc, 29, arr(z, t, n(30000), first));
                    break;
            }
        }
        if (tb.game == 10) tb.board = new byte[20][20];
        if (tb.game == 4 || tb.game == 5) {               // Cao: when the deal's 30 s are up, the hands not yet shown are turned up
            final Table q = tb;
            final Vector[] round = tb.hands;
            TIMER.schedule(new TimerTask() {
                public void run() {
                    synchronized (LOCK) {
                        for (int j = 0; j < round.length && q.hands == round && q.playing; j++) if (round[j] != null) open(q, j);
                    }
                }
            }, 30000);
        }
    }

    /** Xi zach: the turn notice, 30 [z,t,1,pid,seconds] (0 in the third place is a card flying to a seat). */
    static void send6Turn(Table tb) {
        toTable(tb, 30, arr(n(tb.room), n(tb.id), n(1), n(pid(tb, tb.turn)), n(30)), null, null, null);
    }

    static int rank(int card) {
        return card / 4;
    }

    static void move(Conn c, Table tb, int a, Object s, Object t) throws Exception {
        User u = c.user;
        int k = tb.seatOf(u.id);
        Integer z = n(tb.room), tid = n(tb.id);
        if (a == 48) {                                     // resign: the others win
            end(tb, nextSeat(tb, k), u.name + " xin thua");
            return;
        }
        if (a == 31) {                                     // the client reports the winner
            int w = tb.seatOf(args(s).readInt(0));
            end(tb, w, "kết thúc");
            return;
        }
        if (a == 32) {
            boolean offer = "true".equals(String.valueOf(s));  // draw offer (asked of the others by 32 [z,t]); both offered -> draw;
            if (offer || "false".equals(String.valueOf(s))) {  // declined -> 39 [z,t] to the one who offered
                if (offer && tb.drawOffer) end(tb, -1, "hòa");
                else if (offer || tb.drawOffer)
                    for (int j = 0; j < tb.seats.length; j++) if (tb.seats[j] != null && tb.seats[j] != u) send(tb.seats[j].conn, offer ? 32 : 39, arr(z, tid));
                tb.drawOffer = offer;
                return;
            }
            int bet = i(s);
            if (bet > u.money || tb.playing && tb.game != 6) {
                notice(c, "Không đặt được mức cược này");
                return;
            }
            if (tb.owner == u.id && !tb.playing) tb.bet = bet;
            tb.stakes[k] = bet;
            toTable(tb, 32, arr(z, tid, n(u.id), n(bet)), null, null, null);
            return;
        }
        if (tb.hands[k] == null) return;
        switch (tb.game) {
            case 1: case 2: {
                if (k != tb.turn) { notice(c, "Chưa đến lượt bạn"); return; }
                if (a == 53) {                             // pass; the leader passes when his time runs out: the lead goes on
                    boolean lead = tb.lastPlayer < 0 || tb.lastPlayer == k;
                    if (!lead) tb.passed[k] = true;
                    int next = nextSeat(tb, k);
                    boolean trick = lead || next == tb.lastPlayer || next < 0;
                    if (trick) {
                        for (int j = 0; j < tb.passed.length; j++) tb.passed[j] = false;
                        next = lead || tb.done[tb.lastPlayer] ? nextSeat(tb, lead ? k : tb.lastPlayer) : tb.lastPlayer;
                        tb.lastPlayer = -1;
                    }
                    tb.turn = next;
                    toTable(tb, 53, arr(z, tid, n(u.id), n(pid(tb, next)), Boolean.valueOf(trick)), null, null, null);
                    return;
                }
                ArgReader r = args(s);
                Vector played = new Vector();
                for (int j = 0; j < r.size(); j++) played.addElement(n(r.readInt(j)));
                for (int j = 0; j < played.size(); j++)
                    if (!tb.hands[k].contains(played.elementAt(j))) { notice(c, "Bài không hợp lệ"); return; }
                for (int j = 0; j < played.size(); j++) tb.hands[k].removeElement(played.elementAt(j));
                tb.lastPlayer = k;
                if (tb.hands[k].isEmpty()) {
                    toTable(tb, 30, arr(z, tid, n(u.id)), list(played), null, n(-1));
                    end(tb, k, "hết bài");
                    return;
                }
                int next = nextSeat(tb, k);
                if (next < 0) next = k;
                tb.turn = next;
                toTable(tb, 30, arr(z, tid, n(u.id)), list(played), null, n(pid(tb, next)));
                return;
            }
            case 3:
                phom(c, tb, k, a, s, t);
                return;
            case 4: case 5:
                open(tb, k);
                return;
            case 6: {                                      // Xi zach: 30 s=1 a card, s=0 stand; the dealer (the owner, who plays last)
                if (k != tb.turn) { notice(c, "Chưa đến lượt bạn"); return; }  // also 47 s=pid turns up that player's hand, s=-1 all
                int dealer = tb.seatOf(tb.owner);
                if (a == 47) {
                    int j = i(s) < 0 ? -1 : tb.seatOf(i(s));
                    if (k == dealer && j != dealer && (j < 0 || tb.hands[j] != null)) check21(tb, j);
                    return;
                }
                Vector h = tb.hands[k];
                if (i(s) == 1 && h.size() < 5) {
                    Integer card = (Integer) tb.deck.remove(0);
                    h.addElement(card);
                    Vector back = new Vector();            // the dealer's hand as the others see it
                    for (int j = 0; j < h.size(); j++) back.addElement(n(-1));
                    for (int j = 0; j < tb.seats.length; j++) {
                        if (tb.seats[j] == null) continue;
                        if (k == dealer) send(tb.seats[j].conn, 30, arr(z, tid, n(2), n(u.id), n(h.size())), list(j == k ? h : back));
                        else send(tb.seats[j].conn, 30, arr(z, tid, n(0), n(u.id), j == k ? card : n(-1)));   // the card flies to the seat
                    }
                    if (points21(h) <= 21 && h.size() < 5) return;
                }
                if (k == dealer) { check21(tb, -1); return; }
                tb.done[k] = true;
                int next = nextSeat(tb, k);
                tb.turn = next < 0 ? dealer : next;
                send6Turn(tb);
                return;
            }
            case 7: case 8: case 10: {
                if (k != tb.turn) { notice(c, "Chưa đến lượt bạn"); return; }
                ArgReader r = args(s);
                int from = r.readInt(0), to = r.readInt(1);
                int next = nextSeat(tb, k);
                tb.turn = next;
                tb.moves++;
                if (tb.game == 7) toTable(tb, 30, arr(z, tid, n(u.id), n(from), n(to), n(pid(tb, next)), n(600000)), null, null, null);  // last: the mover's clock (none kept)
                else if (tb.game == 8) toTable(tb, 30, arr(n(u.id), n(from), n(to), n(pid(tb, next)), n(10), n(0)), null, null, null);
                else caro(tb, k, from, to);
                return;
            }
            case 9: {                                      // a locked piece; when the player's next piece has no room the others win
                ArgReader r = args(s);
                if (!land(tb, k, r.readInt(0) & 255, r.readInt(1), r.readInt(2), r.readInt(3), r.readInt(4))) end(tb, nextSeat(tb, k), "đầy bảng");
                return;
            }
        }
    }

    /** Cao: player k turns his hand up (30 [z,t,pid] t=cards); the round ends when all have opened. */
    static void open(Table tb, int k) {
        if (tb.done[k]) return;
        tb.done[k] = true;
        toTable(tb, 30, arr(n(tb.room), n(tb.id), n(pid(tb, k))), list(tb.hands[k]), null, n(-1));
        int best = -1, bestPoints = -1;
        for (int j = 0; j < tb.hands.length; j++) {
            if (tb.hands[j] == null) continue;
            if (!tb.done[j]) return;
            int p = 0;
            for (int q = 0; q < 3; q++) p += face(rank(((Integer) tb.hands[j].elementAt(q)).intValue()));
            if (p % 10 > bestPoints) { bestPoints = p % 10; best = j; }
        }
        end(tb, best, bestPoints + " nút");
    }

    /** Falling blocks: a piece landed in player k's well (its place in the sequence, type, column, rotation, row as the
     *  client reports them, the place sent as a byte, the row counted after the garbage rows it brought up); rows it fills
     *  are cleared and sent to the others as 64 [0, rows, pid, garbage rows] t=[their holes]. Whether the next piece has
     *  room where it comes in. */
    static boolean land(Table tb, int k, int at, int type, int x, int rot, int y) {
        AnimatedItemRow[] w = tb.wells[k];
        Vector holes = tb.hands[k];                    // the client puts the garbage it has under the well as the piece lands
        for (int row = 0; row < 22; row++) {
            if (row < 22 - holes.size()) {
                w[row] = w[row + holes.size()];
                continue;
            }
            w[row] = new AnimatedItemRow();
            for (int col = 0; col < 10; col++) if (col != i(holes.elementAt(row - 22 + holes.size()))) w[row].tiles[col] = new Tile(7, col, row);
        }
        holes.removeAllElements();
        Piece p = Piece.create((byte) type);
        for (int j = 0; j < rot; j++) p.rotate(true);
        while (p.getX() < x) p.moveRight();
        while (p.getX() > x) p.moveLeft();
        while (p.getY() < y) p.moveDown();
        while (p.getY() > y) p.settle();
        for (int j = 0; j < 4; j++) {
            Tile t = p.blocks[j];
            if (t.row >= 0 && t.row < 22 && t.column >= 0 && t.column < 10) w[t.row].tiles[t.column] = t;
        }
        int lines = 0;
        for (int row = 0; row < 22; row++) {
            if (!w[row].isFull()) continue;
            lines++;
            System.arraycopy(w, 0, w, 1, row);
            w[0] = new AnimatedItemRow();
        }
        for (int j = 0; lines > 0 && j < tb.seats.length; j++) {
            if (j == k || tb.hands[j] == null) continue;
            Vector add = new Vector();
            for (int g = lines == 4 ? 4 : lines - 1; g > 0; g--) add.addElement(n(rnd.nextInt(10)));
            tb.hands[j].addAll(add);
            send(tb.seats[j].conn, 64, arr(n(0), n(lines), n(pid(tb, j)), n(add.size())), list(add));
        }
        p = Piece.create((byte) i(tb.deck.elementAt((at + 1) % tb.deck.size())));
        for (int j = 0; j < 4; j++) if (w[p.blocks[j].row].tiles[p.blocks[j].column] != null) return false;
        return true;
    }

    static void caro(Table tb, int k, int col, int row) {
        Integer z = n(tb.room), tid = n(tb.id);
        int p = pid(tb, k);
        if (col < 0 || row < 0 || col >= 20 || row >= 20 || tb.board[col][row] != 0) return;
        tb.board[col][row] = (byte) (k + 1);
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int d = 0; d < 4; d++) {
            int sc = col, sr = row, len = 1;
            while (on(tb, sc - dirs[d][0], sr - dirs[d][1], k)) { sc -= dirs[d][0]; sr -= dirs[d][1]; }
            while (on(tb, sc + len * dirs[d][0], sr + len * dirs[d][1], k)) len++;
            if (len >= 5) {
                toTable(tb, 30, arr(z, tid, n(p), n(col), n(row), n(-1)), null, null, null);
                toTable(tb, 40, arr(z, tid, n(p), n(col), n(row), n(sc), n(sr), n(dirs[d][0]), n(dirs[d][1])), null, null, null);
                end(tb, k, "5 quân liền");
                return;
            }
        }
        toTable(tb, 30, arr(z, tid, n(p), n(col), n(row), n(pid(tb, tb.turn))), null, null, null);
        if (tb.moves >= 400) end(tb, -1, "hòa");
    }

    static boolean on(Table tb, int c, int r, int k) {
        return c >= 0 && r >= 0 && c < 20 && r < 20 && tb.board[c][r] == k + 1;
    }

    static int points21(Vector h) {
        int p = 0, aces = 0;
        for (int j = 0; j < h.size(); j++) {
            int r = rank(((Integer) h.elementAt(j)).intValue());   // 0 = "3" ... 11 = "A", 12 = "2"
            int v = face(r);
            if (r == 11) aces++;
            p += v;
        }
        while (aces-- > 0 && p + 10 <= 21) p += 10;
        return p;
    }

    /** Card value in Cao and Xi zach: rank 0 is "3", 8..10 are J, Q, K, 11 is A, 12 is "2". */
    static int face(int r) {
        return r == 11 ? 1 : r == 12 ? 2 : r >= 8 ? 10 : r + 3;
    }

    /** Xi zach, the dealer's turn: turns up the player's hand (seat only, 30 [z,t,2,pid,n] t=cards) or all; its result
     *  against the dealer's points counts; once every hand is up the round ends. */
    static void check21(Table tb, int only) {
        int dealer = tb.seatOf(tb.owner), dp = points21(tb.hands[dealer]);
        boolean left = false;
        for (int j = 0; j < tb.seats.length; j++) {
            if (tb.hands[j] == null || j == dealer || tb.passed[j]) continue;
            if (only >= 0 && j != only) { left = true; continue; }
            tb.passed[j] = true;
            int p = points21(tb.hands[j]);
            int res = p > 21 ? (dp > 21 ? 0 : -1) : dp > 21 || p > dp ? 1 : p == dp ? 0 : -1;
            int stake = tb.stakes[j] > 0 ? tb.stakes[j] : tb.bet;
            tb.delta[j] += res * stake;
            tb.delta[dealer] -= res * stake;
            if (only >= 0) toTable(tb, 30, arr(n(tb.room), n(tb.id), n(2), n(pid(tb, j)), n(tb.hands[j].size())), list(tb.hands[j]), null, null);
        }
        if (!left) end(tb, -1, "Cái " + dp + " điểm");
    }

    // ---- Phom: 50 draw, 44 take the last discard, 30 discard, 45 show melds, 47/56 lay off ----

    static void phom(Conn c, Table tb, int k, int a, Object s, Object t) throws Exception {
        Integer z = n(tb.room), tid = n(tb.id);
        int p = pid(tb, k);
        if (k != tb.turn) { notice(c, "Chưa đến lượt bạn"); return; }
        Vector h = tb.hands[k];
        switch (a) {
            case 50: {
                if (tb.drawnThisTurn > 0 || tb.deck.isEmpty()) { notice(c, "Không bốc được"); return; }
                Integer card = (Integer) tb.deck.elementAt(0);
                tb.deck.removeElementAt(0);
                h.addElement(card);
                tb.drawnThisTurn = 1;
                send(c, 50, arr(z, tid, card));
                return;
            }
            case 44: {
                ArgReader r = args(s);
                Vector meld = new Vector();
                for (int j = 0; j < r.size(); j++) if (r.readInt(j) >= 0) meld.addElement(n(r.readInt(j)));
                boolean ok = tb.drawnThisTurn == 0 && tb.lastDiscard >= 0 && meld.size() >= 2;
                for (int j = 0; ok && j < meld.size(); j++) ok = h.contains(meld.elementAt(j));
                if (ok) {
                    meld.addElement(n(tb.lastDiscard));
                    ok = isMeld(meld);
                }
                if (ok) {
                    h.addElement(n(tb.lastDiscard));
                    tb.drawnThisTurn = 2;
                    tb.lastDiscard = -1;
                }
                toTable(tb, 44, arr(z, tid, n(p), Boolean.valueOf(ok), n(ok ? meld.size() - 1 : 0), n(tb.discards / tb.count())), null, null, null);
                return;
            }
            case 30: {
                if (tb.drawnThisTurn == 0) { notice(c, "Hãy bốc hoặc ăn bài trước"); return; }
                Integer card = n(i(s));
                if (!h.contains(card)) { notice(c, "Bài không hợp lệ"); return; }
                h.removeElement(card);
                tb.lastDiscard = card.intValue();
                tb.discards++;
                tb.drawnThisTurn = 0;
                int next = nextSeat(tb, k);
                tb.turn = next;
                toTable(tb, 30, arr(z, tid, n(pid(tb, next)), n(p), card, n((tb.discards - 1) / tb.count())), null, null, null);
                if (h.isEmpty() || tb.discards >= 4 * tb.count() || tb.deck.isEmpty()) endPhom(tb);
                return;
            }
            case 45: case 47: case 56: {
                ArgReader r = args(s);
                Vector laid = new Vector();
                for (int j = 0; j < r.size(); j++) {
                    Integer card = n(r.readInt(j));
                    if (card.intValue() >= 0 && h.contains(card)) { h.removeElement(card); laid.addElement(card); }
                }
                if (a == 56) {
                    for (int j = 0; j < laid.size(); j++) toTable(tb, 56, arr(z, tid, laid.elementAt(j)), null, null, null);
                } else toTable(tb, 45, arr(z, tid, n(p), Boolean.TRUE, Boolean.FALSE), list(laid), null, null);
                if (h.isEmpty()) endPhom(tb);
                return;
            }
        }
    }

    static boolean isMeld(Vector cs) {
        int[] v = new int[cs.size()];
        for (int j = 0; j < v.length; j++) v[j] = ((Integer) cs.elementAt(j)).intValue();
        Arrays.sort(v);
        boolean set = true, run = true;
        for (int j = 1; j < v.length; j++) {
            if (rank(v[j]) != rank(v[0])) set = false;
            if (v[j] % 4 != v[0] % 4 || rank(v[j]) != rank(v[j - 1]) + 1) run = false;
        }
        return v.length >= 3 && (set || run);
    }

    /** The points left in a Phom hand (the lowest wins); -1 for a seat out of the round. */
    static int phomScore(Table tb, int j) {
        if (tb.hands[j] == null || tb.done[j]) return -1;
        int score = 0;
        for (int q = 0; q < tb.hands[j].size(); q++) score += rank(((Integer) tb.hands[j].elementAt(q)).intValue()) + 1;
        return score;
    }

    static void endPhom(Table tb) {
        int winner = -1;
        for (int j = 0; j < tb.seats.length; j++)
            if (phomScore(tb, j) >= 0 && (winner < 0 || phomScore(tb, j) < phomScore(tb, winner))) winner = j;
        end(tb, winner, "ít điểm nhất");
    }

    // ---- end of a round: money moves, the table returns to waiting ----

    static void end(Table tb, int winner, String why) {
        if (!tb.playing) return;
        int[] delta = tb.delta;
        if (winner >= 0) {
            for (int j = 0; j < tb.seats.length; j++) {
                if (j == winner || tb.hands == null || tb.hands[j] == null || tb.seats[j] == null) continue;
                delta[j] -= tb.bet;
                delta[winner] += tb.bet;
            }
        }
        Integer z = n(tb.room), tid = n(tb.id);
        int w = pid(tb, winner);
        Vector rows = new Vector();
        switch (tb.game) {
            case 1: case 2: case 4: case 5: {
                Vector left = new Vector();
                for (int j = 0; j < tb.seats.length; j++) left.addElement(n(tb.hands[j] == null ? 0 : tb.hands[j].size()));
                toTable(tb, 54, arr(z, tid), winner >= 0 ? arr(n(w)) : arr(), list(left), null);
                break;
            }
            case 3:                                        // 55 t=[[0, points or -1, the hand's cards, -1 to 12 places] x 4]
                for (int j = 0; j < 4; j++) {
                    Vector row = vec(n(0), n(phomScore(tb, j)));
                    for (int q = 0; q < 10; q++) row.addElement(phomScore(tb, j) >= 0 && q < tb.hands[j].size() ? tb.hands[j].elementAt(q) : n(-1));
                    rows.addElement(list(row));
                }
                toTable(tb, 55, arr(z, tid), list(rows), null, null);
                break;
            case 6:                                        // 54 [z,t,rows] t=[[pid, n, n cards]...]
                for (int j = 0; j < tb.seats.length; j++) {
                    if (tb.hands[j] == null) continue;
                    Vector row = vec(n(pid(tb, j)), n(tb.hands[j].size()));
                    row.addAll(tb.hands[j]);
                    rows.addElement(list(row));
                }
                toTable(tb, 54, arr(z, tid, n(rows.size())), list(rows), null, null);
                break;
            case 7: case 8: case 9: case 10: {
                for (int j = 0; j < tb.seats.length; j++) {
                    if (tb.seats[j] == null) continue;
                    User x = tb.seats[j];
                    if (winner < 0) x.draws++;
                    else if (j == winner) x.wins++;
                    else x.losses++;
                }
                // 20: [outcome, pid, points, xu] for each, as settle changes them: outcome 0 won, -1 lost, 1 a draw
                int first = winner < 0 ? nextSeat(tb, -1) : winner, other = 1 - first, won = winner < 0 ? 0 : 1;
                toTable(tb, 20, arr(n(1 - won), n(pid(tb, first)), n(delta[first] > 0 ? 10 : 0), n(won * tb.bet), n(1 - 2 * won), n(pid(tb, other)), n(0), n(-won * tb.bet)), null, null, null);
                toTable(tb, tb.game == 9 ? 48 : 31, arr(z, tid, n(w)), null, null, null);
                break;
            }
        }
        settle(tb, delta, why);
        if (tb.game <= 2)                                  // 55 [z,t,pid,emote,balance]: clears each seat's ready mark
            for (int j = 0; j < tb.seats.length; j++)
                if (tb.seats[j] != null) toTable(tb, 55, arr(z, tid, n(tb.seats[j].id), n(-1), n(tb.seats[j].money)), null, null, null);
    }

    static void settle(Table tb, int[] delta, String why) {
        for (int j = 0; j < tb.seats.length; j++) {
            User x = tb.seats[j];
            if (x == null || tb.hands == null || tb.hands[j] == null) continue;
            x.money += delta[j];
            if (delta[j] > 0) { x.points += 10; if (tb.game < 7) x.wins++; }
            else if (delta[j] < 0 && tb.game < 7) x.losses++;
            toTable(tb, 58, arr(n(tb.room), n(tb.id), n(x.id), n(delta[j]), (delta[j] >= 0 ? "+" : "") + delta[j] + " xu (" + why + ")"), null, null, null);
        }
        log("round over at " + tb.game + ":" + tb.room + ":" + tb.id + ": " + why);
        tb.playing = false;
        tb.turn = -1;
        for (int j = 0; j < tb.ready.length; j++) tb.ready[j] = false;
    }

    // ---- friends, messages, lists, profile, shop, items, karaoke, wall ----

    static boolean social(Conn c, int a, Object s, Object t, Message m) throws Exception {
        User u = c.user;
        switch (a) {
            case 74: {
                Vector rows = new Vector();
                for (int j = 0; j < u.friends.size(); j++) rows.addElement(playerRow((User) u.friends.elementAt(j), true));
                send(c, 74, n(0), list(rows));
                return true;
            }
            case 19: {
                User x = find(String.valueOf(s).trim());
                send(c, 19, x == null ? arr(n(-1), "") : arr(n(x.id), x.name));
                return true;
            }
            case 15: {
                User x = find(String.valueOf(s));
                int code = x == null || x == u ? 1 : u.friends.contains(x) ? 2 : 0;
                if (code == 0) u.friends.addElement(x);
                send(c, 15, n(code));
                return true;
            }
            case 18: {
                User x = find(String.valueOf(s));
                boolean ok = x != null && u.friends.removeElement(x);
                send(c, 18, n(ok ? 0 : 1));
                return true;
            }
            case 5: {
                ArgReader r = args(s);
                String text = t != null ? String.valueOf(t) : r.size() > 1 ? r.readString(1) : String.valueOf(s);
                User x = find(r.readString(0));
                if (x == null) {
                    log("message to the admin from " + u.name + ": " + text);
                    feedback.addElement(text);
                    return true;
                }
                ArgReader msg = arr(n(u.id), u.name, text);
                if (x.conn != null) send(x.conn, 5, msg);
                else x.inbox.addElement(msg);
                return true;
            }
            case 13: case 14: {
                int game = a == 13 ? i(s) : -1;
                Vector rows = new Vector();
                for (int j = 0; j < conns.size(); j++) {
                    Conn o = (Conn) conns.elementAt(j);
                    if (o.user != null && o != c && (game < 0 || o.game == game)) rows.addElement(playerRow(o.user, false));
                }
                if (a == 13) send(c, 13, arr(n(game), n(rows.size())), list(rows)); // s[0] the game, asked again for the next page
                else send(c, 14, n(i(s)), list(rows));
                return true;
            }
            case 62: {
                int type = i(s);
                Vector rows = new Vector();
                if (type == 1) {
                    rows.addElement(arr(n(0), "Đang online"));     // [id, title]: 0 the players online, else the players of game id
                    rows.addElement(arr(n(1), "Cao thủ Tiến lên"));
                    rows.addElement(arr(n(3), "Cao thủ Phỏm"));
                } else if (type == 2) {
                    Vector all = new Vector();
                    for (Enumeration e = users.elements(); e.hasMoreElements(); ) {
                        User x = (User) e.nextElement();
                        int at = 0;
                        while (at < all.size() && ((User) all.elementAt(at)).money >= x.money) at++;
                        all.insertElementAt(x, at);
                    }
                    for (int j = 0; j < all.size() && j < 20; j++) rows.addElement(playerRow((User) all.elementAt(j), false));
                } else if (type == 3) {
                    for (int j = 0; j < PROVINCES.length; j++) rows.addElement(arr(n(j + 1), PROVINCES[j]));
                } else if (type == 6) {
                    send(c, 68, n(6), "Chào mừng đến với cổng game. Chúc bạn chơi vui!");
                    return true;
                }
                send(c, 62, n(type), list(rows));
                return true;
            }
            case 16: {
                User x = find(String.valueOf(s));
                send(c, 16, x == null ? arr(n(-1)) : arr(n(x.id), x.name, n(x.money), n(x.rank), "", n(x.points), n(x.wins), n(x.losses), n(x.draws), n(0)));
                return true;
            }
            case 76: {
                ArgReader r = args(s);
                int type = r.readInt(0);
                if (type == 1) {
                    Vector p = u.profile;
                    int province = p != null && p.size() > 9 ? i(p.elementAt(9)) : -1;
                    Object[] row = new Object[province > 0 && province <= PROVINCES.length ? 12 : 11];
                    row[0] = n(1);
                    for (int j = 1; j < 10; j++) row[j] = p != null && j - 1 < p.size() ? p.elementAt(j - 1) : j == 1 || j > 5 ? (Object) "" : n(0);
                    if (p == null) row[1] = u.name;
                    row[10] = n(row.length == 12 ? province : -1);
                    if (row.length == 12) row[11] = PROVINCES[province - 1];
                    send(c, 76, arr(row));
                } else if (type == 3) {
                    send(c, 76, arr(n(3), n(i(t)), n(u.points), n(u.wins), n(u.losses), n(u.draws), n(0)));
                } else send(c, 76, arr(n(type)));
                return true;
            }
            case 77: {
                ArgReader r = args(s);
                u.profile = new Vector();
                for (int j = 0; j < r.size(); j++) u.profile.addElement(r.isNull(j) ? "" : r.readString(j));
                if (r.size() > 11 && u.pass.equals(r.readString(10))) u.pass = r.readString(11); // [10] old, [11] new password
                log("profile of " + u.name + " saved: " + s);
                send(c, 77, n(0));
                return true;
            }
            case 12: {
                User x = find(String.valueOf(s));
                int amount = i(t);
                if (x == null || x == u || amount <= 0 || amount > u.money) {
                    send(c, 12, arr(n(u.money), "Không chuyển được xu")); // [the sender's balance, text]
                    return true;
                }
                u.money -= amount;
                x.money += amount;
                send(c, 12, arr(n(u.money), "Đã chuyển " + amount + " xu cho " + x.name));
                return true;
            }
            case 75: {
                Vector rows = new Vector();
                for (int j = 0; j < SHOP.length; j++) rows.addElement(arr(n(j + 1), SHOP[j], n(SHOP_PRICE[j])));
                send(c, 75, list(rows));
                return true;
            }
            case 79: {
                int icon = i(s);
                if (icon < 1 || icon > SHOP.length || SHOP_PRICE[icon - 1] > u.money) {
                    notice(c, "Bạn không đủ xu để mua");
                    return true;
                }
                u.money -= SHOP_PRICE[icon - 1];
                u.avatar = icon;
                send(c, 79, n(icon));
                return true;
            }
            case 21: {
                int icon = i(s);
                send(c, 21, n(icon), Base64.getEncoder().encodeToString(png()));
                return true;
            }
            case 88:                                       // the "015" list, read as reply 111's list
            case 111: {
                int id = a == 88 ? 0 : i(s);
                if (id == 0) {
                    Vector rows = new Vector();
                    for (int j = 0; j < ITEMS.length; j++) rows.addElement(arr(n(j + 1), ITEMS[j], ITEM_PRICE[j] + " xu", n(ITEM_PRICE[j]), Boolean.valueOf(u.bought[j])));
                    send(c, a, n(0), list(rows));
                    return true;
                }
                if (id < 1 || id > ITEMS.length) return false;
                int paid = 0;                              // [title, text, xu taken]: the client takes them off its purse
                if (!u.bought[id - 1]) {
                    if (ITEM_PRICE[id - 1] > u.money) {
                        notice(c, "Bạn không đủ xu, hãy nạp thêm");
                        return true;
                    }
                    u.money -= paid = ITEM_PRICE[id - 1];
                    u.bought[id - 1] = true;
                }
                send(c, 111, n(1), arr(ITEMS[id - 1], ITEM_TEXT[id - 1], n(paid)));
                return true;
            }
            case 80: {
                send(c, 80, list(vec(arr(n(0), "Nạp xu qua SMS", "VP NAP", "8785"),   // [0, title, SMS keyword, number]
                        arr(n(3), "Nạp thẻ cào", "Mã thẻ", "Số seri"))));              // [3, title, the two values asked]
                return true;
            }
            case 67:
                log("gift from " + u.name + ": " + s + " " + t);
                notice(c, "Thẻ không hợp lệ");
                return true;
            case 112: {                                    // s=0 opening: [0, price of a search]; s=1 t=text: the songs
                if (i(s) == 0) {
                    send(c, 112, arr(n(0), n(50)));
                    return true;
                }
                String q = t == null ? "" : String.valueOf(t).trim().toLowerCase();   // the songs whose name or author has the text
                Vector rows = new Vector();
                for (int j = 0; j < SONGS.length; j++) {
                    if (SONGS[j].toLowerCase().contains(q) || AUTHORS[j].toLowerCase().contains(q)) rows.addElement(arr(n(j + 1), SONGS[j], SONGS[j], AUTHORS[j]));
                }
                send(c, 112, arr(n(1)), list(rows));
                return true;
            }
            case 113:
                wall(c, i(args(s).readInt(0)), t == null ? arr() : args(t));
                return true;
        }
        return false;
    }

    static Vector vec(Object... xs) {
        Vector v = new Vector();
        for (int j = 0; j < xs.length; j++) v.addElement(xs[j]);
        return v;
    }

    static void wall(Conn c, int op, ArgReader t) throws Exception {
        User u = c.user;
        String now = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new Date());
        Post p = op == 4 || op == 7 || op == 8 ? post(t.readInt(t.size() > 1 ? 1 : 0)) : null;
        switch (op) {
            case 1: {                                      // t=[wallId, page], seven posts a page as the client pages them
                int wall = t.size() > 0 && t.readInt(0) > 0 ? t.readInt(0) : u.id;
                User owner = find(String.valueOf(wall));
                Vector rows = new Vector();
                int skip = t.size() > 1 ? t.readInt(1) * 7 : 0;
                for (int j = posts.size() - 1; j >= 0 && rows.size() < 7; j--) {
                    Post q = (Post) posts.elementAt(j);
                    if (q.wall != wall || skip-- > 0) continue;
                    User a = find(String.valueOf(q.author));
                    rows.addElement(arr(n(a.id), a.name, n(wall), owner == null ? "" : owner.name, n(a.avatar), n(q.id), q.text, q.time,
                            n(q.comments.size()), n(q.likes.size()), n(q.likes.contains(n(u.id)) ? 1 : 0), Boolean.valueOf(u.friends.contains(a))));
                }
                send(c, 113, arr(n(1), n(wall), owner == null ? "" : owner.name, n(1), n(rows.isEmpty() ? -1 : 1)), list(rows));
                return;
            }
            case 2: {                                      // t=[postId, page], three comments a page as the client pages them
                p = post(t.readInt(0));
                if (p == null) break;
                Vector rows = new Vector();
                int page = t.size() > 1 ? t.readInt(1) : 0;
                for (int j = page * 3; j < p.comments.size() && j < page * 3 + 3; j++) {
                    Object[] cm = (Object[]) p.comments.elementAt(j);
                    User a = find(String.valueOf(cm[2]));
                    rows.addElement(arr(cm[0], cm[1], cm[2], a.name, n(a.avatar), cm[3], Boolean.valueOf(a == u)));
                }
                send(c, 113, arr(n(2), n(p.id), n(p.comments.size()), n(rows.isEmpty() ? -1 : 1)), list(rows));
                return;
            }
            case 3: {                                      // t=[wallId, text, more]
                Post q = new Post();
                q.id = nextPostId++;
                q.wall = t.readInt(0) > 0 ? t.readInt(0) : u.id;
                q.author = u.id;
                q.text = t.readString(1);
                q.time = now;
                posts.addElement(q);
                send(c, 113, arr(n(3)));                   // the client asks for the page again itself
                return;
            }
            case 4: {                                      // t=[wallId, postId, text] comment, or [wallId, postId, commentId] delete
                if (p == null) break;
                String text = t.readString(2);
                try {
                    int id = Integer.parseInt(text);
                    for (int j = 0; j < p.comments.size(); j++)
                        if (((Integer) ((Object[]) p.comments.elementAt(j))[0]).intValue() == id) p.comments.removeElementAt(j);
                } catch (NumberFormatException e) {
                    p.comments.addElement(new Object[] {n(nextCommentId++), text, n(u.id), now});
                }
                send(c, 113, arr(n(4)));
                return;
            }
            case 7: case 8: {                              // t=[wallId, postId] like / unlike; 8 t=[postId] deletes a post
                if (p == null) break;
                if (op == 8 && t.size() == 1) {
                    if (p.author == u.id || p.wall == u.id) posts.removeElement(p);
                    wall(c, 1, arr(n(p.wall)));            // the wall's page again, without the post
                    return;
                }
                if (op == 7 && !p.likes.contains(n(u.id))) p.likes.addElement(n(u.id));
                if (op == 8) p.likes.removeElement(n(u.id));
                send(c, 113, arr(n(op), n(p.id), n(p.likes.size()), n(op == 7 ? 1 : 0)));
                return;
            }
            case 9: {                                      // t=[postId, 0] who liked it
                p = post(t.readInt(0));
                if (p == null) break;
                Vector rows = new Vector();
                for (int j = 0; j < p.likes.size(); j++) {
                    User x = find(String.valueOf(p.likes.elementAt(j)));
                    rows.addElement(arr(n(p.id), n(x.id), x.name, n(x.avatar), x.status, Boolean.valueOf(u.friends.contains(x))));
                }
                send(c, 113, arr(n(9), n(rows.isEmpty() ? -1 : 1)), list(rows));
                return;
            }
        }
        log("wall request " + op + " not known: " + t);
    }

    static Post post(int id) {
        for (int j = 0; j < posts.size(); j++) if (((Post) posts.elementAt(j)).id == id) return (Post) posts.elementAt(j);
        return null;
    }

    /** A blank 16x16 avatar picture. */
    static byte[] png() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) raw.write(new byte[1 + 16 * 4]);
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(o);
            out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 6, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes("ISO-8859-1"));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
