import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LobbyClient {

	private static byte serverState = 0;
	private int requestId = 0;
	private Transport transport = null;
	private static String host = "203.0.113.10";
	private static int port = 6868;
	private static String notice;
	public Handler listener;
	private String pendingToken = null;
	
	private static String serverListUrl = "http://games.example/sv";
	public static String helpUrl = "http://games.example/help.txt";
	public static String legalUrl = "http://games.example/legal.txt";
	
	public final boolean isConnected() {
		return transport.isConnected();
   	}
	
	
	public final void send(MessageHandler m) {
		transport.addListener(m);  
  }
	
	public LobbyClient(Transport t) {
		   this.transport = t;
		   transport.addListener(new LoaderListener(this));
	}
	
	public final void connect() {
		try {
			connectTo("socket://" + host + ":" + port);
		}catch (AppException le){
			Dialog.showMessage("Bạn phải cho phép GameHub kết nối mạng", null, Preferences.dialogCommand, null, true);
			return;
		}catch (ProtocolException e){
			if(!transport.isConnected()) {
				GameMidlet.updateLoading();
				if(LobbyClient.serverState != 2){	
					try {
						HttpConnection	c = (HttpConnection)Connector.open(LobbyClient.serverListUrl);	
						c.setRequestMethod(HttpConnection.GET);	
						c.setRequestProperty("Content-Type", "//text plain");
						c.setRequestProperty("Connection", "close");	    
						if (c.getResponseCode() != HttpConnection.HTTP_OK) {
							return;
						}
						LobbyClient.serverState = 2;
						GameMidlet.updateLoading();
						
						InputStream is = c.openInputStream();
						String ss = "";
						int contentLength = (int) c.getLength();
						if (contentLength != -1) {
							byte[] data = readBody(is, contentLength);
							ss = new String(data);
						}
						// response is "flag|payload": flag 1 carries a notice, otherwise a host:port entry
						int pppp = ss.indexOf("|");
						if (pppp < 0) {
							return;
						}
						boolean do_K = false;
						if("1".equals(ss.substring(0,pppp))) {
							LobbyClient.notice = ss.substring(pppp + 1);
							Preferences.dialogCommand.label = "OK";
							Dialog.showMessage(LobbyClient.notice, null, Preferences.dialogCommand, null, true);
						}else {
							ss = ss.substring(pppp + 1);
							if (ss.indexOf(":") < 0) {
								return;
							}
							LobbyClient.applyServerList(ss);
							RecordStore2.save("server_list", ss);
							do_K = true;
						}
						
						if(!do_K) return;
						try {
							connectTo("socket://" + host + ":" + port);
						} catch (ProtocolException le){
							le.printStackTrace();
							return;
						}
					}catch (IOException e_){
						
					}
					return;
				}
				if(LobbyClient.notice == null)
					LobbyClient.notice = PropertiesLoader.lookup("091");

				GameMidlet.showMessage(LobbyClient.notice, true);
			}
			return;
		}
		

	}

  public final void disconnect() throws ProtocolException {
    this.pendingToken = null;
    if (transport != null) {
    	transport.close();
    }
  }

	private void connectTo(String url) throws ProtocolException {
		try {		
			transport.open(url);
		} catch (AppException le){
			Dialog.showMessage("Bạn phải cho phép GameHub kết nối mạng", null, Preferences.dialogCommand, null, true);
		} catch (Exception e){
			throw new ProtocolException("I can't: " + e.getMessage());
		}
 }
   
   public static Message toPacket(ByteHolder raw){
	   return PacketCodec.fromBytes(raw);
   }
   
   	public final void send(Message g) {
   		sendPacket(g);
   	}

   	public final void sendPacket(Message g) {
   		requestId++;
   		g.put("utid", new Integer(requestId));
   		try{
   			ByteHolder bytes = PacketCodec.toBytes(g);
   			transport.write(bytes.getBytes());
   		}catch (ProtocolException e){
   			e.printStackTrace();
   		}
   	}
   
   public final void sendLogin(String token, String ip) {
   	Message g = new Message();
   	g.put("ns", "v.c"); 
   	g.put("a", new Integer(1));
   	g.put("s", token);
   	g.put("t", ip);
   	g.put("c", new Integer(0));
   	g.put("v", GameMidlet.getVersion());
   	g.put("p", new Integer(146));
   	sendPacket(g);
   }
   
   public final void sendPing(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(2));
   	sendPacket(g);
   }

   public final void sendSessionClose(int roomID){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(28));
   	g.put("sid", new Integer(roomID));
   	sendPacket(g);
   }
   
   public final void openBoard(int roomID){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(23));
	   	g.put("ri", new Integer(roomID));
	   	sendPacket(g);
   }
   public final void enterBoard(int roomID, int buyIn, String pass){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(22));
   	g.put("ri", new Integer(roomID));
   	g.put("bi", new Integer(buyIn));
   	g.put("pwd", pass);
   	sendPacket(g);
   }
    
   public final void kick(int userID) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(10));
   	g.put("ri", new Integer(0));
   	g.put("bi", new Integer(0));
   	g.put("uid", new Integer(userID));
   	sendPacket(g);
   }

   public final void placeBet(int state) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(27));
   	g.put("s", new Integer(state));
   	sendPacket(g);
   }
   
   public final void setReady(boolean state) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(9));
   	g.put("rd", state ? Boolean.TRUE : Boolean.FALSE);
   	sendPacket(g);
   }
   
   public final void startGame() {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(29));
	   	g.put("s", new Integer(0));
	   	sendPacket(g);
   }
   
   public final void sendKeepAlive() {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(29));
	   	g.put("s", new Integer(0));
	   	sendPacket(g);
	}
   
	public final void leaveRoom() {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(8));
	   	sendPacket(g);
   }
	
	public final void sendChat(String message) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(24));
	   	g.put("s", message);
	   	sendPacket(g);
   }
	
	public final void listRooms() {
		   	Message g = new Message();
		   	g.put("ns", "v.c");
		   	g.put("a", new Integer(88));
		   	g.put("s", new Integer(0));
		   	sendPacket(g);
   }
	
	public final void startFetch(String url, String tag, Handler onSuccess, Handler onError) {
	    new Thread(new FetchTask(this, tag, url, onSuccess, onError)).start();
	}
	
	public final void sendRefresh() {
    	Message g = new Message();
    	g.put("ns", "v.c");
    	g.put("a", new Integer(51));
    	sendPacket(g);
    }
	
	public final void sendText(String message) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(26));
	   	g.put("s", message);
	   	sendPacket(g);
   }
	
	public final void sendClientInfo() {
		Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(86));
	   	Vector args = new Vector();
	   	args.addElement(new Integer(146));
	   	args.addElement(System.getProperty("microedition.configuration") + ";" + System.getProperty("microedition.profiles"));
	   	args.addElement(System.getProperty("microedition.platform"));
	   	args.addElement(GameMidlet.getVersion());
	   	args.addElement("Phone");
	   	args.addElement(System.getProperty("microedition.hostname"));
	   	args.addElement("IME");
	   	args.addElement("model");
	   	args.addElement("carier");
	   	args.addElement(System.getProperty("microedition.profiles"));
	   	g.put("s", new ArgReader(args));
	   	sendPacket(g);
   }
   
   public final void sendSeat(int tableNr){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(14));
	   	g.put("s", new Integer(tableNr));
	   	sendPacket(g);
   }

   public final void sendMove(int nature, byte unit){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(13));
	   	g.put("s", new Integer(unit));
	   	g.put("t", new Integer(nature));
	   	sendPacket(g);
   }
   

   public final void sendRegister(String user, String pass) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(17));
	   	Vector args = new Vector();
	   	args.addElement(user);
	   	args.addElement(pass);
	   	args.addElement("VP");
	   	args.addElement(GameMidlet.getVersion());
	   	args.addElement(new Integer(146));
	   	args.addElement(new Integer(0));
	   	g.put("s", new ArgReader(args));
	   	g.put("d", new Integer(GameMidlet.getDeviceCode()));

	   	sendPacket(g);
   }
   
   public final void sendBuy(int id){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(74));
	   	g.put("s", new Integer(1));
	   	sendPacket(g);
   }
   
   public final void sendNameChange(String name){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(19));
	   	g.put("s", name);
	   	sendPacket(g);
   }
   
   public final void sendSetTable(int buyID){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(15));
	   	g.put("s", new Integer(buyID));
	   	sendPacket(g);
   }
   
   public final void removeFriend(int amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(18));
	   	g.put("s", new Integer(amount));
	   	sendPacket(g);
   }
   
   public final void requestPlayerInfo(int value){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(16));
	   	g.put("s", new Integer(value));
	   	sendPacket(g);	   
   }
   
   public final void requestAvatar(short amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(21));
	   	g.put("s", new Integer(amount));
	   	sendPacket(g);	   
   }
   
   public final void sendChatTo(int type, String message){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(5));
   	g.put("s", new Integer(type));
   	g.put("t", message);
   	sendPacket(g);
   }

   public final void sendAcceptInvite(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(1));
   	sendPacket(g);
   }
   
   public final void sendDeclineInvite(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(2));
   	sendPacket(g);
   }
   
   public final void sendBlockInvite(byte value){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(3));
   	g.put("t", new Integer(value));
   	
   	sendPacket(g);
   }
   

   public final void sendLeaveRoom(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(75));
	   	sendPacket(g);
   }
   
   public final void saveRoom(RoomData info){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(77));
	   	Vector args = new Vector();
	   	args.addElement(info.label);
	   	args.addElement(new Byte(info.type));
	   	args.addElement(new Integer(info.level));
	   	args.addElement(new Integer(info.priority));
	   	args.addElement(new Integer(info.code));
	   	args.addElement(info.url);
	   	args.addElement(info.text);
	   	args.addElement(info.hint);
	   	args.addElement(info.tag);
	   	args.addElement(new Byte(info.slot));
	   	if(info.enabled) {
	   		args.addElement(info.iconPath);
	   		args.addElement(info.soundPath);
	   	}
	   	g.put("s", new ArgReader(args));
	   	sendPacket(g);
   }
   

   public final void setAvatar(short level){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(79));
	   	g.put("s", new Short(level));
	   	sendPacket(g);
   }
   
   public final void sendListRooms(int s){
	   	sendListRooms();
   }

   public final void sendListRooms(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(80));
	   	sendPacket(g);
   }
   
   public final void sendAddFriend(String name, int value){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(12));
	   	g.put("s", name);
	   	g.put("t", new Integer(value));
	   	sendPacket(g);
   }
   

   public final void sendKick(int who){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(68));
	   	g.put("s", new Integer(who));
	   	sendPacket(g);
   }
   
   public final void sendGift(RecordStore2 gift, String ip, String sid){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(67));
	   	g.put("s", new Integer(gift.mode));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(gift.kind));
	   	args.addElement(ip);
	   	args.addElement(sid);
	   	g.put("t", new ArgReader(args));
	   	
	   	sendPacket(g);
   }
   
   public final void sendRequestStats(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(62));
	   	g.put("s", new Integer(2));
	   	sendPacket(g);	   
   }
   
   public final void sendSetMode(int mode){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(70));
	   	g.put("s", new Integer(mode));
	   	sendPacket(g);	   
   }
   
   public final void sendRequestInfo(int type){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(62));
	   	g.put("s", new Integer(type));
	   	sendPacket(g);	   
   }
   
   public final void restoreServerList() {
	    // the server this build points at, from the JAD; a list saved from the server-list fetch wins
	    String configured = Display3.instance.midlet.getAppProperty("server_list");
	    if (configured != null) {
	      applyServerList(configured);
	    }
	    String servers = RecordStore2.load("server_list");
	    if (servers != null) {
	      LobbyClient.serverState = 1;
	      applyServerList(servers);
	    }
	}
  
  // parses a "host:port" entry
  private static void applyServerList(String response) {
      int sep = response.indexOf(":");
      if (sep < 0) {
          return;
      }
      String addr = response.substring(0, sep);
      String portStr = response.substring(sep + 1);
      int newPort;
      try {
          newPort = Integer.parseInt(portStr.trim());
      } catch (NumberFormatException e) {
          return;
      }
      LobbyClient.host = addr;
      LobbyClient.port = newPort;
  }

  // reads at most length bytes, growing the buffer only as data arrives
  private static byte[] readBody(InputStream is, int length) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int remaining = length;
      while (remaining > 0) {
          int n = is.read(buf, 0, Math.min(buf.length, remaining));
          if (n < 0) break;
          out.write(buf, 0, n);
          remaining -= n;
      }
      return out.toByteArray();
  }

	// onError is called with null unless onSuccess received the text
	public static void fetchText(final String url, Handler onSuccess, Handler onError) {
		HttpConnection c = null;
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
			c.setRequestProperty("Content-Type", "//text plain");
			c.setRequestProperty("Connection", "close");
			
			if (c.getResponseCode() == HttpConnection.HTTP_OK) {
				InputStream is = c.openInputStream();
				int contentLength = (int) c.getLength();
				if (contentLength != -1) {
					byte[] data = readBody(is, contentLength);
					String result = new String(data, "UTF-8");
					if (onSuccess != null) {
						onSuccess.handle(result);
						return;
					}
				}
			}

		} catch (IOException e_) {
		} finally {
			try {
				if (c != null) c.close();
			} catch (IOException e_) {
			}
		}
		onError.handle(null);	
	}
	
	
	public static void sendSlotRequest(int amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(35));
	   	g.put("s", new Integer(amount));
	   	GameMidlet.engine.sendPacket(g);
  }
	
	public static void sendPurchaseCheck(int amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(111));
	   	g.put("s", new Integer(amount));
	   	GameMidlet.engine.sendPacket(g);
  }
	
   	public static void sendServerCommand(byte action, String payload) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(112));
	   	g.put("s", new Integer(action));
	   	if(payload != null)
	   		g.put("t", payload);
	    GameMidlet.engine.sendPacket(g);
   }
   

   public final void sendMoneyIn(int itemID, int amount){
 		  if(amount < 0) amount = 0;
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(1));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(new Integer(amount));
	   	g.put("t", new ArgReader(args));
	   	sendPacket(g);
  }
   
  public final void sendMoneyOut(int itemID, int amount){
    	if(amount < 0) amount = 0;
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(2));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(new Integer(amount));
	   	g.put("t", new ArgReader(args));
	   	sendPacket(g);	   
  }
  
  public final void sendClearBalance(int itemID){
  	   	Message g = new Message();
  	   	g.put("ns", "v.c");
  	   	g.put("a", new Integer(113));
  	   	g.put("s", new Integer(9));
  	   	
  	   	Vector args = new Vector();
  	   	args.addElement(new Integer(itemID));
  	   	args.addElement(new Integer(0));
  	   	g.put("t", new ArgReader(args));
  	   	sendPacket(g);	    
     }
  
  public final void sendItemName(int itemID, String name, boolean reset){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(3));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(name);
	   	g.put("t", new ArgReader(args));	   	
	   	sendPacket(g);	  
	   	if(reset)
	   		sendMoneyIn(itemID, 0);
  }
  
 public final void sendItemTransfer(int itemID, int bySyntax){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(7));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(new Integer(bySyntax));
	   	g.put("t", new ArgReader(args));	   	
	   	sendPacket(g);	   
	   	sendMoneyIn(itemID, 0);
 }
 
 public final void sendItemGrant(int to, int itemID, String note){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(4));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(to));
	   	args.addElement(new Integer(itemID));
	   	args.addElement(note);
	   	g.put("t", new ArgReader(args));	   	
	   	sendPacket(g);	   
	   	sendMoneyOut(itemID, 0);
	}
 
 public final void sendItemRemove(int itemID){
   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(8));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	g.put("t", new ArgReader(args));	   	
	   	sendPacket(g);	   
}
 
  public final void sendItemSwap(int itemID, int bySyntax){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(8));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(new Integer(bySyntax));
	   	g.put("t", new ArgReader(args));	  
	   	sendPacket(g);
	   	sendMoneyIn(itemID, 0);
   }
  
  public final void sendItemGift(int itemID, int to, int quantity){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(4));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(itemID));
	   	args.addElement(new Integer(to));
	   	args.addElement(new Integer(quantity));
	   	g.put("t", new ArgReader(args));	  
	   	sendPacket(g);
	   	sendMoneyOut(to, 0);
  }

  static String clearPending(LobbyClient client, String value) {
	  client.pendingToken = null;
	  return null;
  }

  static Transport getTransport(LobbyClient client) {
	  return client.transport;
  }
	
}
