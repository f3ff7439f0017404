/*
 * Feeds JSON replies through PacketCodec into the CommandDispatcher singleton and checks the
 * static state each reply code leaves behind: the user's seat, the province registry in CodeName
 * and the user's profile record. The profile test installs a fresh Seat before dispatching, since
 * the other tests share the same static user.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Lobby replies decode into the records their screens show. (The screens themselves need the
 * emulator's device; these checks stop at the data the reply cases hand on.)
 */
public class CommandDispatcherTest {
    private static void dispatch(String json) throws Exception {
        // The text is encoded as UTF-8 so the Vietnamese names reach the codec as their multibyte
        // bytes.
        CommandDispatcher.getInstance().dispatch(PacketCodec.fromBytes(new ByteHolder(json.getBytes("UTF-8"))));
    }

    @Test
    public void loginReplyFillsTheUser() throws Exception {
        dispatch("{\"a\":1,\"s\":[\"tester\",1001,250000,120,7]}");
        assertEquals("tester", GameMidlet.user.getName());
        assertEquals(1001, GameMidlet.user.id);
        assertEquals(250000L, GameMidlet.user.getMoney());
        assertEquals(7, GameMidlet.user.icon);
        assertEquals(120, GameMidlet.user.getPoints());
    }

    @Test
    public void provinceListGoesToTheRegistry() throws Exception {
        // Code 62 carries its entries in "t" as [id, name] pairs.
        dispatch("{\"a\":62,\"s\":3,\"t\":[[1,\"Hà Nội\"],[2,\"Huế\"]]}");
        assertEquals(2, CodeName.registry.size());
        assertEquals("Huế", CodeName.nameFor(2));
    }

    @Test
    public void profileReplyFillsTheProfile() throws Exception {
        GameMidlet.user = new Seat();
        dispatch("{\"a\":76,\"s\":[1,\"An\",12,5,1,1990,\"Tý\",\"Canh Ngọ\",\"Hà Nội\",\"\",9,\"Đà Nẵng\"]}");
        RoomData rd = GameMidlet.user.details;
        assertNotNull(rd);
        assertEquals("An", rd.fullName);
        assertEquals(12, rd.birthDay);
        assertEquals(5, rd.birthMonth);
        assertEquals(1, rd.calendar);
        assertEquals(1990, rd.birthYear);
        assertEquals("Hà Nội", rd.status);
        assertEquals(9, rd.province);
        assertEquals("Đà Nẵng", CodeName.nameFor(9));
    }
}
