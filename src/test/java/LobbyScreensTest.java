import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lobby reply cases build their screens: each reply, shaped as the stand-in server sends it,
 * goes to GameMidlet.onMessage on the emulator's event thread (the logged-in phone of Phone, from
 * the main menu); the screen that became current shows what the reply carried.
 */
public class LobbyScreensTest {
    @BeforeClass
    public static void logIn() throws Exception {
        Phone.login();
    }

    @Before
    public void mainMenu() throws Exception {
        Phone.mainMenu();
    }

    static Screen reply(String json) throws Exception {
        Phone.feed(PacketCodec.fromBytes(new ByteHolder(json.getBytes("UTF-8"))));
        return Display3.getCurrent();
    }

    @Test
    public void roomList28() throws Exception {
        Screen s = reply("{\"a\":28,\"s\":[[1,0,3,0],[2,0,0,0],[3,1,5,0]]}");
        assertTrue("current: " + s, s instanceof RoomListScreen);
        String room = PropertiesLoader.lookup("074");
        Phone.assertShows(s, new String[]{RoomListScreen.roomTypeNames[0] + "|null|", RoomListScreen.roomTypeNames[1] + "|null|",
            room + "1|3|", room + "2|0|", room + "3|5|"});
    }

    @Test
    public void tableGrid23() throws Exception {
        BoardListScreen.selectedRoom = new Cell2(); // as picking a room of the room list sets it
        Screen s = reply("{\"a\":23,\"s\":[[1,2,false,100],[2,0,true,0],[3,4,false,0]]}");
        assertTrue("current: " + s, s instanceof BoardListScreen);
        java.util.Vector boards = ((BoardListScreen) s).tables;
        assertEquals(3, boards.size());
        assertEquals(2, ((Song) boards.elementAt(0)).players);
        assertTrue(((Song) boards.elementAt(1)).locked);
        assertTrue(((MenuScreen) s).rootContainer.getChild(((MenuScreen) s).rootContainer.getChildCount() - 1) instanceof CellGrid);
    }

    @Test
    public void friendList74() throws Exception {
        ListScreen.currentMode = 2; // as the main menu's friends entry sets it
        Screen s = reply("{\"a\":74,\"s\":0,\"t\":[[5,\"binh\",1000,2,1,\"Hu\u1ebf\"],[6,\"chi\",0,3,0,\"\"]]}");
        assertTrue("current: " + s, s instanceof ListScreen);
        Phone.assertShows(s, new String[]{PropertiesLoader.lookup("103") + "|", "|binh|", "|chi|"});
    }

    @Test
    public void wallPage113() throws Exception {
        Screen s = reply("{\"a\":113,\"s\":[1,5,\"binh\",1,1],\"t\":[[5,\"binh\",5,\"binh\",2,11,\"xin ch\u00e0o\",\"18/12 10:00\",1,3,1,true]]}"); // [8] comments, [9] likes, [10] I like it, [11] a friend wrote it
        assertTrue("current: " + s, s instanceof WallScreen);
        assertTrue(((MenuScreen) s).statusText, ((MenuScreen) s).statusText.endsWith("binh"));
        Phone.assertShows(s, new String[]{"binh|xin ch\u00e0o|3 Th\u00edch - 1 B\u00ecnh lu\u1eadn|"});
    }

    // the back button of the first wall page asks for nothing, so the page that comes next is still the first
    @Test
    public void wallFirstPageBack() throws Exception {
        StringBuffer page = new StringBuffer("{\"a\":113,\"s\":[1,5,\"binh\",1,1],\"t\":[");
        for (int i = 1; i <= 7; i++) {                               // a full page: the page buttons show
            page.append(i > 1 ? "," : "").append("[5,\"binh\",5,\"binh\",2,").append(i).append(",\"tin ").append(i).append("\",\"18/12 10:00\",0,0,0,true]");
        }
        Screen s = reply(page.append("]}").toString());
        Phone.fire(((MenuItem) LobbyJobsTest.find(((MenuScreen) s).rootContainer, MenuItem.class, "<<<")).middleCommand);
        reply(page.toString());
        Phone.assertShows(s, new String[]{"|<<<|<1>|>>>|"});
    }

    @Test
    public void profile76() throws Exception {
        Screen s = reply("{\"a\":76,\"s\":[1,\"An\",12,5,1,1990,\"T\u00fd\",\"Canh Ng\u1ecd\",\"H\u00e0 N\u1ed9i\",\"\",9,\"\u0110\u00e0 N\u1eb5ng\"]}");
        assertTrue("current: " + s, s instanceof ProfileEditor);
        Phone.assertShows(s, new String[]{"|An|", "|12|", "|5|", "|1990|", "|Canh Ng\u1ecd|", "|T\u00fd|", "|H\u00e0 N\u1ed9i|", "\u0110\u00e0 N\u1eb5ng|"});
    }

    @Test
    public void avatarShop75() throws Exception {
        Screen s = reply("{\"a\":75,\"s\":[[1,\"M\u00e8o\",0],[2,\"H\u1ed5\",500]]}");
        assertTrue("current: " + s, s instanceof AvatarShopScreen);
        Phone.assertShows(s, new String[]{"M\u00e8o|0|", "H\u1ed5|500|"});
    }

    @Test
    public void topList62() throws Exception {
        Screen s = reply("{\"a\":62,\"s\":2,\"t\":[[5,\"binh\",90000,2,40,\"Hu\u1ebf\"],[1,\"starttest\",1000,0,0,\"\"]]}");
        assertTrue("current: " + s, s instanceof ListScreen);
        Phone.assertShows(s, new String[]{PropertiesLoader.lookup("156") + "|", "|binh|", "|starttest|"});
    }
}
