/*
 * Checks the messages LobbyClient writes by connecting its SocketTransport to a local ServerSocket
 * and decoding what the accepted peer receives. Each client call is followed by next(), which
 * decodes the bytes Phone.readAll takes from the stream, checks the namespace and hands the
 * message back for its code in "a" and its keys. Calls and reads alternate, so each read sees the
 * request just made.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lobby and table requests carry the request codes and keys LobbyClient gives them. */
public class LobbyClientTest {
    private ServerSocket server;
    private Socket peer;
    private InputStream in;
    private SocketTransport transport;
    private LobbyClient client;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort.
        server = new ServerSocket(0);
        transport = new SocketTransport();
        client = new LobbyClient(transport);
        // The transport connects before accept is called; the connection waits in the server's
        // backlog, so the blocking accept that follows returns it.
        transport.open("socket://127.0.0.1:" + server.getLocalPort());
        peer = server.accept();
        in = peer.getInputStream();
    }

    @After
    public void close() throws Exception {
        transport.close();
        peer.close();
        server.close();
    }

    private Message next() throws Exception {
        Message m = PacketCodec.fromBytes(new ByteHolder(Phone.readAll(in, 0)));
        // Every request checked here carries "v.c" in "ns".
        assertEquals("v.c", m.get("ns"));
        return m;
    }

    @Test
    public void tableRequests() throws Exception {
        client.openBoard(5);
        Message m = next();
        assertEquals(new Integer(23), m.get("a"));
        assertEquals(new Integer(5), m.get("ri"));

        // The room id -1 is sent as given in "ri", next to the board number and the password.
        client.enterBoard(-1, 3, "pw");
        m = next();
        assertEquals(new Integer(22), m.get("a"));
        assertEquals(new Integer(-1), m.get("ri"));
        assertEquals(new Integer(3), m.get("bi"));
        assertEquals("pw", m.get("pwd"));

        client.setReady(true);
        m = next();
        assertEquals(new Integer(9), m.get("a"));
        // The ready flag travels as a Boolean rather than a number.
        assertEquals(Boolean.TRUE, m.get("rd"));

        client.startGame();
        assertEquals(new Integer(29), next().get("a"));

        client.sendChat("xin chào");
        m = next();
        assertEquals(new Integer(24), m.get("a"));
        assertEquals("xin chào", m.get("s"));

        client.placeBet(100);
        m = next();
        assertEquals(new Integer(27), m.get("a"));
        assertEquals(new Integer(100), m.get("s"));

        client.sendInvite("bob");
        m = next();
        assertEquals(new Integer(26), m.get("a"));
        assertEquals("bob", m.get("s"));

        client.requestPlayerInfo(7);
        m = next();
        assertEquals(new Integer(16), m.get("a"));
        assertEquals(new Integer(7), m.get("s"));

        client.kick(8);
        m = next();
        assertEquals(new Integer(10), m.get("a"));
        assertEquals(new Integer(8), m.get("uid"));

        client.leaveRoom();
        assertEquals(new Integer(8), next().get("a"));
    }

    @Test
    public void lobbyRequests() throws Exception {
        client.requestRooms(3);
        Message m = next();
        assertEquals(new Integer(28), m.get("a"));
        assertEquals(new Integer(3), m.get("sid"));

        client.requestFriends(1);
        m = next();
        assertEquals(new Integer(74), m.get("a"));
        assertEquals(new Integer(1), m.get("s"));

        client.sendChatTo(42, "hi");
        m = next();
        assertEquals(new Integer(5), m.get("a"));
        assertEquals(new Integer(42), m.get("s"));
        assertEquals("hi", m.get("t"));

        client.removeFriend(42);
        m = next();
        assertEquals(new Integer(18), m.get("a"));
        assertEquals(new Integer(42), m.get("s"));

        client.setAvatar((short) 12);
        m = next();
        assertEquals(new Integer(79), m.get("a"));
        // The avatar is passed as a short, so the check compares its intValue rather than a boxed
        // Integer.
        assertEquals(12, ((Number) m.get("s")).intValue());

        client.requestWall(9, 2);
        m = next();
        assertEquals(new Integer(113), m.get("a"));
        assertEquals(new Integer(1), m.get("s"));
        // The wall request puts 1 in "s" and its two arguments in a nested array under "t", read
        // back by position: 9 then 2.
        ArgReader t = (ArgReader) m.get("t");
        assertEquals(9, t.readInt(0));
        assertEquals(2, t.readInt(1));

        client.requestGameStats((byte) 4);
        m = next();
        assertEquals(new Integer(76), m.get("a"));
        // Code 76 is the same code whose reply fills the user's profile in the dispatcher test;
        // here it carries 3 in "s" and the byte 4 in "t".
        assertEquals(new Integer(3), m.get("s"));
        assertEquals(new Integer(4), m.get("t"));

        RoomData profile = new RoomData();
        profile.fullName = "An";
        profile.birthDay = 1;
        profile.birthMonth = 2;
        profile.calendar = 1;
        profile.birthYear = 1990;
        profile.birthHour = "Tý";
        profile.canChi = "Canh Ngọ";
        profile.status = "Hà Nội";
        profile.note = "";
        profile.province = 5;
        client.saveProfile(profile);
        m = next();
        assertEquals(new Integer(77), m.get("a"));
        ArgReader s = (ArgReader) m.get("s");
        // The profile goes as ten positional fields: the name at 0, the year at 4, the status at 7
        // and the province at 9.
        assertEquals(10, s.size());
        assertEquals("An", s.readString(0));
        assertEquals(1990, s.readInt(4));
        assertEquals("Hà Nội", s.readString(7));
        assertEquals(5, s.readInt(9));

        client.listRooms();
        assertEquals(new Integer(88), next().get("a"));
    }
}
