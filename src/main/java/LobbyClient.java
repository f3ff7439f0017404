/*
 * Wraps a Transport to talk to a game lobby server: each request method builds a Message tagged
 * with namespace "v.c" and an action code in "a", and send stamps it with an increasing "utid" and
 * writes the PacketCodec bytes. connect opens a socket to the static host and port; if that throws
 * a ProtocolException while disconnected, it fetches a server list over HTTP once, which may
 * replace host and port, save them to RecordStore2 and retry. The static serverState, host, port
 * and notice are shared by every instance and by restoreServerList, which should run before
 * connect so stored addresses are used. fetchText and startFetch serve plain HTTP text requests.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LobbyClient {

	/**
	 * 0 at start, 1 after restoreServerList found a stored list, 2 after an HTTP server-list fetch
	 * returned 200; only 2 stops connect from fetching again.
	 */
	private static byte serverState = 0;
	/**
	 * Per-instance counter that send increments before each message, so the first message carries
	 * utid 1.
	 */
	private int requestId = 0;
	private Transport transport = null;
	/**
	 * Default address, replaced only by applyServerList when it gets a parsable "host:port".
	 */
	private static String host = "203.0.113.10";
	private static int port = 6868;
	/**
	 * Set from a flag-1 server-list reply; if still null when shown, a lookup under the property
	 * key is used instead.
	 */
	private static String notice;
	public Handler listener;
	private String pendingToken = null;
	
	private static String serverListUrl = "http://games.example/sv";
	public static String helpUrl = "http://games.example/help.txt";
	public static String legalUrl = "http://games.example/legal.txt";
	
	public final boolean isConnected() {
		return transport.isConnected();
   	}
	
	
	public final void addHandler(MessageHandler m) {
		transport.addListener(m);  
  }
	
	/**
	 * Registers a LoaderListener for this client on the transport before any message is sent;
	 * transport must be non-null, since isConnected and the send paths use it without a check.
	 */
	public LobbyClient(Transport t) {
		   this.transport = t;
		   transport.addListener(new LoaderListener(this));
	}
	
	public final void connect() {
		try {
			connectTo("socket://" + host + ":" + port);
		}catch (AppException le){
			Dialog.showMessage("Bạn phải cho phép GameHub kết nối mạng", null, GameMidlet.okCommand, null, true);
			return;
		}catch (ProtocolException e){
			if(!transport.isConnected()) {
				GameMidlet.showLoading();
				// The HTTP fallback runs only until one fetch has succeeded; after that, a failed
				// connect just shows the notice.
				if(LobbyClient.serverState != 2){	
					try {
						HttpConnection	c = (HttpConnection)Connector.open(LobbyClient.serverListUrl);	
						c.setRequestMethod(HttpConnection.GET);	
						c.setRequestProperty("Content-Type", "//text plain");
						c.setRequestProperty("Connection", "close");	    
						if (c.getResponseCode() != HttpConnection.HTTP_OK) {
							return;
						}
						// Set before the body is parsed, so even an empty or malformed reply
						// blocks any further fetch.
						LobbyClient.serverState = 2;
						GameMidlet.showLoading();
						
						InputStream is = c.openInputStream();
						String response = "";
						// When the server gives no length, the body is not read and response stays
						// empty, so the missing "|" below ends the method.
						int contentLength = (int) c.getLength();
						if (contentLength != -1) {
							byte[] data = readBody(is, contentLength);
							response = new String(data);
						}
						// response is "flag|payload": flag 1 carries a notice, otherwise a host:port entry
						int sep = response.indexOf("|");
						if (sep < 0) {
							return;
						}
						boolean reconnect = false;
						if("1".equals(response.substring(0,sep))) {
							LobbyClient.notice = response.substring(sep + 1);
							GameMidlet.okCommand.label = "OK";
							Dialog.showMessage(LobbyClient.notice, null, GameMidlet.okCommand, null, true);
						}else {
							response = response.substring(sep + 1);
							// A payload without ":" is dropped before anything is applied or
							// saved.
							if (response.indexOf(":") < 0) {
								return;
							}
							LobbyClient.applyServerList(response);
							RecordStore2.writeText("server_list", response);
							reconnect = true;
						}
						
						if(!reconnect) return;
						try {
							// The retry is a single attempt; a second failure is printed and
							// connect returns.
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

				GameMidlet.showNotice(LobbyClient.notice, true);
			}
			return;
		}
		

	}

  /**
   * Clears the pending token even when there is no transport to close.
   */
  public final void disconnect() throws ProtocolException {
    this.pendingToken = null;
    if (transport != null) {
    	transport.close();
    }
  }

	/**
	 * An AppException is reported with the permission dialog and not rethrown; every other failure
	 * from open becomes a ProtocolException with the cause's message.
	 */
	private void connectTo(String url) throws ProtocolException {
		try {		
			transport.open(url);
		} catch (AppException le){
			Dialog.showMessage("Bạn phải cho phép GameHub kết nối mạng", null, GameMidlet.okCommand, null, true);
		} catch (Exception e){
			throw new ProtocolException("I can't: " + e.getMessage());
		}
 }
   
   public static Message toPacket(ByteHolder raw){
	   return PacketCodec.fromBytes(raw);
   }
   
   	public final void send(Message g) {
   		// The id is consumed even if encoding or writing then fails, so a dropped message leaves a
   		// gap in the utid sequence.
   		requestId++;
   		g.put("utid", new Integer(requestId));
   		try{
   			ByteHolder bytes = PacketCodec.toBytes(g);
   			transport.write(bytes.getBytes());
   		}catch (ProtocolException e){
   			e.printStackTrace();
   		}
   	}
   
   public final void sendLogin(String user, String pass) {
   	Message g = new Message();
   	g.put("ns", "v.c"); 
   	g.put("a", new Integer(1));
   	g.put("s", user);
   	g.put("t", pass);
   	g.put("c", new Integer(0));
   	g.put("v", GameMidlet.getAppVersion());
   	g.put("p", new Integer(146));
   	send(g);
   }
   
   public final void sendLogout(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(2));
   	send(g);
   }

   public final void requestRooms(int gameId){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(28));
   	g.put("sid", new Integer(gameId));
   	send(g);
   }
   
   public final void openBoard(int roomID){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(23));
	   	g.put("ri", new Integer(roomID));
	   	send(g);
   }
   public final void enterBoard(int roomID, int tableId, String pass){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(22));
   	g.put("ri", new Integer(roomID));
   	g.put("bi", new Integer(tableId));
   	g.put("pwd", pass);
   	send(g);
   }
    
   public final void kick(int userID) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(10));
   	// Room and board are always sent as 0; only the user id varies.
   	g.put("ri", new Integer(0));
   	g.put("bi", new Integer(0));
   	g.put("uid", new Integer(userID));
   	send(g);
   }

   public final void placeBet(int amount) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(27));
   	g.put("s", new Integer(amount));
   	send(g);
   }
   
   public final void setReady(boolean state) {
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(9));
   	// Wrapped as Boolean objects because Message values are objects here, as with the Integer
   	// wrappers elsewhere.
   	g.put("rd", state ? Boolean.TRUE : Boolean.FALSE);
   	send(g);
   }
   
   public final void startGame() {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(29));
	   	g.put("s", new Integer(0));
	   	send(g);
   }
   
	public final void leaveRoom() {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(8));
	   	send(g);
   }
	
	public final void sendChat(String message) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(24));
	   	g.put("s", message);
	   	send(g);
   }
	
	public final void listRooms() {
		   	Message g = new Message();
		   	g.put("ns", "v.c");
		   	g.put("a", new Integer(88));
		   	g.put("s", new Integer(0));
		   	send(g);
   }
	
	/**
	 * Each call starts a new thread, so several fetches can run at once; results come back through
	 * the handlers passed to FetchTask.
	 */
	public final void startFetch(String url, String tag, Handler onSuccess, Handler onError) {
	    new Thread(new FetchTask(this, tag, url, onSuccess, onError)).start();
	}
	
	public final void sendQuickPlay() {
    	Message g = new Message();
    	g.put("ns", "v.c");
    	g.put("a", new Integer(51));
    	send(g);
    }
	
	public final void sendInvite(String name) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(26));
	   	g.put("s", name);
	   	send(g);
   }
	
	public final void sendClientInfo() {
		Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(86));
	   	// Ten entries in fixed order; a missing system property is concatenated or stored as null,
	   	// and concatenation turns it into the text "null".
	   	Vector args = new Vector();
	   	args.addElement(new Integer(146));
	   	args.addElement(System.getProperty("microedition.configuration") + ";" + System.getProperty("microedition.profiles"));
	   	args.addElement(System.getProperty("microedition.platform"));
	   	args.addElement(GameMidlet.getAppVersion());
	   	args.addElement("Phone");
	   	args.addElement(System.getProperty("microedition.hostname"));
	   	args.addElement("IME");
	   	args.addElement("model");
	   	args.addElement("carier");
	   	args.addElement(System.getProperty("microedition.profiles"));
	   	// Lists of arguments are sent wrapped in an ArgReader, as in the other multi-value
	   	// requests below.
	   	g.put("s", new ArgReader(args));
	   	send(g);
   }
   
   public final void requestOnlinePlayers(int page){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(14));
	   	g.put("s", new Integer(page));
	   	send(g);
   }

   public final void requestPlayers(int page, byte game){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(13));
	   	g.put("s", new Integer(game));
	   	g.put("t", new Integer(page));
	   	send(g);
   }
   

   public final void sendRegister(String user, String pass) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(17));
	   	Vector args = new Vector();
	   	args.addElement(user);
	   	args.addElement(pass);
	   	args.addElement("VP");
	   	args.addElement(GameMidlet.getAppVersion());
	   	args.addElement(new Integer(146));
	   	args.addElement(new Integer(0));
	   	g.put("s", new ArgReader(args));
	   	// The referral value from GameMidlet goes in its own "d" field, outside the argument list.
	   	g.put("d", new Integer(GameMidlet.getRef()));

	   	send(g);
   }
   
   public final void requestFriends(int id){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(74));
	   	g.put("s", new Integer(1));
	   	send(g);
   }
   
   public final void findUser(String name){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(19));
	   	g.put("s", name);
	   	send(g);
   }
   
   public final void addFriend(int userId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(15));
	   	g.put("s", new Integer(userId));
	   	send(g);
   }
   
   public final void removeFriend(int userId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(18));
	   	g.put("s", new Integer(userId));
	   	send(g);
   }
   
   public final void requestPlayerInfo(int userId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(16));
	   	g.put("s", new Integer(userId));
	   	send(g);	   
   }
   
   public final void requestAvatar(short iconId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(21));
	   	g.put("s", new Integer(iconId));
	   	send(g);	   
   }
   
   public final void sendChatTo(int userId, String message){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(5));
   	g.put("s", new Integer(userId));
   	g.put("t", message);
   	send(g);
   }

   public final void requestProfile(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(1));
   	send(g);
   }
   
   public final void sendDeclineInvite(){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(2));
   	send(g);
   }
   
   public final void requestGameStats(byte gameId){
   	Message g = new Message();
   	g.put("ns", "v.c");
   	g.put("a", new Integer(76));
   	g.put("s", new Integer(3));
   	g.put("t", new Integer(gameId));
   	
   	send(g);
   }
   

   public final void requestAvatarShop(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(75));
	   	send(g);
   }
   
   public final void saveProfile(RoomData profile){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(77));
	   	// Ten fields are always sent; the old and new password are appended only when
	   	// changePassword is set, giving twelve.
	   	Vector args = new Vector();
	   	args.addElement(profile.fullName);
	   	args.addElement(new Byte(profile.birthDay));
	   	args.addElement(new Integer(profile.birthMonth));
	   	args.addElement(new Integer(profile.calendar));
	   	args.addElement(new Integer(profile.birthYear));
	   	args.addElement(profile.birthHour);
	   	args.addElement(profile.canChi);
	   	args.addElement(profile.status);
	   	args.addElement(profile.note);
	   	args.addElement(new Byte(profile.province));
	   	if(profile.changePassword) {
	   		args.addElement(profile.oldPassword);
	   		args.addElement(profile.newPassword);
	   	}
	   	g.put("s", new ArgReader(args));
	   	send(g);
   }
   

   public final void setAvatar(short level){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(79));
	   	g.put("s", new Short(level));
	   	send(g);
   }
   
   public final void sendListRooms(int s){
	   	sendListRooms();
   }

   public final void sendListRooms(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(80));
	   	send(g);
   }
   
   public final void sendTransfer(String name, int amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(12));
	   	g.put("s", name);
	   	g.put("t", new Integer(amount));
	   	send(g);
   }
   

   public final void sendKick(int who){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(68));
	   	g.put("s", new Integer(who));
	   	send(g);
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
	   	
	   	send(g);
   }
   
   public final void requestTopList(){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(62));
	   	g.put("s", new Integer(2));
	   	send(g);	   
   }
   
   public final void sendSetMode(int mode){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(70));
	   	g.put("s", new Integer(mode));
	   	send(g);	   
   }
   
   public final void sendRequestInfo(int type){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(62));
	   	g.put("s", new Integer(type));
	   	send(g);	   
   }
   
   public final void restoreServerList() {
	    // the server this build points at, from the JAD; a list saved from the server-list fetch wins
	    String configured = Display3.instance.midlet.getAppProperty("server_list");
	    if (configured != null) {
	      applyServerList(configured);
	    }
	    String servers = RecordStore2.readText("server_list");
	    if (servers != null) {
	      // Marks that a stored list was used; this does not stop a later HTTP fetch, which is
	      // skipped only in state 2.
	      LobbyClient.serverState = 1;
	      applyServerList(servers);
	    }
	}
  
  // parses a "host:port" entry
  private static void applyServerList(String response) {
      // Splits at the first colon. Example: "h: 7000" gives host "h" and port 7000 after trim;
      // "h:x" fails to parse and leaves host and port unchanged.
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
      // Host and port are assigned together only after the port parses, so a bad entry never
      // leaves a new host with the old port.
      LobbyClient.host = addr;
      LobbyClient.port = newPort;
  }

  // reads at most length bytes, growing the buffer only as data arrives
  private static byte[] readBody(InputStream is, int length) throws IOException {
      // Example: length 1300 reads 512, 512 and then 276 bytes; if the stream ends early, the
      // shorter data read so far is returned.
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
			
			// A non-200 status, an unknown length or a null onSuccess all fall through to onError.
			if (c.getResponseCode() == HttpConnection.HTTP_OK) {
				InputStream is = c.openInputStream();
				int contentLength = (int) c.getLength();
				if (contentLength != -1) {
					byte[] data = readBody(is, contentLength);
					String result = new String(data, "UTF-8");
					if (onSuccess != null) {
						onSuccess.handle(result);
						// The return still runs the finally block, which closes the connection,
						// and skips the onError call below.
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
		// onError has no null check, so callers must always pass one.
		onError.handle(null);	
	}
	
	
	/**
	 * Static senders go through GameMidlet.engine, which must be set before they are called.
	 */
	public static void sendTableSize(int size){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(35));
	   	g.put("s", new Integer(size));
	   	GameMidlet.engine.send(g);
  }
	
	public static void sendPurchaseCheck(int amount){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(111));
	   	g.put("s", new Integer(amount));
	   	GameMidlet.engine.send(g);
  }
	
   	public static void sendServerCommand(byte action, String payload) {
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(112));
	   	g.put("s", new Integer(action));
	   	// The "t" field is left out entirely when there is no payload.
	   	if(payload != null)
	   		g.put("t", payload);
	    GameMidlet.engine.send(g);
   }
   

   public final void requestWall(int wallId, int page){
 		  // A negative page is clamped to 0, the first page.
 		  if(page < 0) page = 0;
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(1));
	   	
	   	// Wall requests all use action 113; the "s" value picks the operation and "t" carries its
	   	// arguments.
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(new Integer(page));
	   	g.put("t", new ArgReader(args));
	   	send(g);
  }
   
  public final void requestComments(int postId, int page){
    	if(page < 0) page = 0;
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(2));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(postId));
	   	args.addElement(new Integer(page));
	   	g.put("t", new ArgReader(args));
	   	send(g);	   
  }
  
  public final void requestLikes(int postId){
  	   	Message g = new Message();
  	   	g.put("ns", "v.c");
  	   	g.put("a", new Integer(113));
  	   	g.put("s", new Integer(9));
  	   	
  	   	Vector args = new Vector();
  	   	args.addElement(new Integer(postId));
  	   	args.addElement(new Integer(0));
  	   	g.put("t", new ArgReader(args));
  	   	send(g);	    
     }
  
  public final void sendPost(int wallId, String text, boolean reload){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(3));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(text);
	   	g.put("t", new ArgReader(args));	   	
	   	send(g);	  
	   	// When reload is set, the first page of the wall is requested right after the post is
	   	// sent.
	   	if(reload)
	   		requestWall(wallId, 0);
  }
  
 public final void sendLike(int wallId, int postId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(7));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(new Integer(postId));
	   	g.put("t", new ArgReader(args));	   	
	   	send(g);	   
	   	// Always follows the like with a request for the first page of the wall.
	   	requestWall(wallId, 0);
 }
 
 public final void sendComment(int wallId, int postId, String text){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(4));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(new Integer(postId));
	   	args.addElement(text);
	   	g.put("t", new ArgReader(args));	   	
	   	send(g);	   
	   	// Re-requests the first page of comments for the post after sending.
	   	requestComments(postId, 0);
	}
 
 public final void deletePost(int postId){
   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(8));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(postId));
	   	g.put("t", new ArgReader(args));	   	
	   	send(g);	   
}
 
  public final void sendUnlike(int wallId, int postId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(8));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(new Integer(postId));
	   	g.put("t", new ArgReader(args));	  
	   	send(g);
	   	requestWall(wallId, 0);
   }
  
  public final void deleteComment(int wallId, int postId, int commentId){
	   	Message g = new Message();
	   	g.put("ns", "v.c");
	   	g.put("a", new Integer(113));
	   	g.put("s", new Integer(4));
	   	
	   	Vector args = new Vector();
	   	args.addElement(new Integer(wallId));
	   	args.addElement(new Integer(postId));
	   	args.addElement(new Integer(commentId));
	   	g.put("t", new ArgReader(args));	  
	   	send(g);
	   	requestComments(postId, 0);
  }

  /**
   * Ignores value and always returns null; the only effect is clearing the client's pending token.
   */
  static String clearPending(LobbyClient client, String value) {
	  client.pendingToken = null;
	  return null;
  }

  static Transport getTransport(LobbyClient client) {
	  return client.transport;
  }
	
}
