/*
 * Decodes each incoming server Message and routes it. The integer under key "a" picks a command.
 * The payloads under "s" and "t" are read with ArgReader as indexed fields or nested row arrays.
 * The rows are built into Seat, Song, Cell2, Player and similar objects and passed to GameMidlet
 * or CommandActions. Codes without a case go to the router chosen by GameMidlet.gameType. Any
 * exception raised while parsing or handling is caught at the end of dispatch and discarded, so a
 * malformed message is dropped without a trace.
 */
import java.util.Vector;

public final class CommandDispatcher {

	/**
	 * Instance methods such as addPendingMessage, handleNotice, confirmJoin and confirmOpenUrl are
	 * called through this object; the other CommandActions calls are static.
	 */
	public CommandActions actions = new CommandActions();

	private static CommandDispatcher instance;

	/**
	 * Creates the dispatcher on the first call and returns that same object on later calls; there
	 * is no synchronization.
	 */
	public static CommandDispatcher getInstance() {
		if (instance == null) {
			instance = new CommandDispatcher();
		}
		return instance;
	}

	/**
	 * Exactly one case handles each message and then returns or breaks. A missing or non-Integer
	 * "a" makes the cast throw, and the catch below swallows it.
	 */
	public final void dispatch(Message msg) {
		try {
			int cmd = ((Integer) msg.get("a")).intValue();
			switch (cmd) {
			// Only closes the pending dialog.
			case -36:
				GameMidlet.cancelPendingDialog();
				return;
			// String.valueOf turns a missing "s" into the text "null" instead of throwing.
			case -1:
				String text = String.valueOf(msg.get("s"));
				GameMidlet.showWarning(text);
				return;
			// Login reply layout: name at 0, id 1, money 2, points 3, icon 4. GameMidlet.user is
			// replaced by a fresh Seat before onLogin runs.
			case 1:
				GameMidlet.cancelPendingDialog();
				ArgReader reader = new ArgReader(String.valueOf(msg.get("s")));
				GameMidlet.user = new Seat();
				GameMidlet.user.setName(reader.readString(0));
				GameMidlet.user.id = reader.readInt(1);
				GameMidlet.user.setMoney(reader.readInt(2));
				GameMidlet.user.icon = (short) reader.readInt(4);
				GameMidlet.user.setPoints(reader.readInt(3));
				CommandActions.onLogin();
				return;
			case 2:
				GameMidlet.cancelPendingDialog();
				// A failure while disconnecting is ignored, so the command still counts as
				// handled.
				try {
					GameMidlet.engine.disconnect();
				} catch (Exception ex) {
					// ignore
				}
				return;
			case 5:
				// Queues an incoming message: sender id, sender name, text.
				reader = new ArgReader(String.valueOf(msg.get("s")));
				MenuItem2 item = new MenuItem2();
				item.senderId = reader.readInt(0);
				item.sender = reader.readString(1);
				item.text = reader.readString(2);
				actions.addPendingMessage(item);
				return;
			case 12:
				GameMidlet.cancelPendingDialog();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				CommandActions.showTransferResult(reader.readInt(0), reader.readString(1));
				return;
			// "s" holds the room state and max player bytes. Each row in "t" holds id, name,
			// money, icon, points and status. Every member is marked ready.
			case 13:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				ArgReader membersReader = new ArgReader(String.valueOf(msg.get("t")));
				byte state = reader.readByte(0);
				byte maxPlayers = reader.readByte(1);
				Vector members = new Vector();
				if (membersReader.size() > 0) {
					for (int i = 0; i < membersReader.size(); i++) {
						ArgReader memberReader = membersReader.readArray(i);
						Seat seat = new Seat();
						seat.id = memberReader.readInt(0);
						seat.setName(memberReader.readString(1));
						seat.setMoney(memberReader.readInt(2));
						seat.icon = (short) memberReader.readInt(3);
						seat.setPoints(memberReader.readInt(4));
						seat.ready = true;
						seat.details = new RoomData();
						seat.details.status = memberReader.readString(5);
						members.addElement(seat);
					}
				}
				CommandActions.showGamePlayers(maxPlayers, state, members);
				return;
			case 14:
				// Here "s" is an Integer page number rather than a field string. The rows in "t"
				// use the same six-field layout as command 13.
				int page = ((Integer) msg.get("s")).intValue();
				Vector players = new Vector();
				ArgReader xreader = new ArgReader(String.valueOf(msg.get("t")));
				for (int i = 0; i < xreader.size(); i++) {
					ArgReader itemReader = xreader.readArray(i);
					Seat seat = new Seat();
					seat.id = itemReader.readInt(0);
					seat.setName(itemReader.readString(1));
					seat.setMoney(itemReader.readInt(2));
					seat.icon = (short) itemReader.readInt(3);
					seat.setPoints(itemReader.readInt(4));
					seat.ready = true;
					seat.details = new RoomData();
					seat.details.status = itemReader.readString(5);
					players.addElement(seat);
				}
				CommandActions.showOnlinePlayers(page, players);
				return;
			case 15:
				// The Integer is narrowed to byte, so values outside -128..127 wrap; for example,
				// 200 becomes -56.
				byte status = (byte) ((Integer) msg.get("s")).intValue();
				CommandActions.handleAddFriendResult(status);
				return;
			case 18:
				status = (byte) ((Integer) msg.get("s")).intValue();
				CommandActions.handleRemoveFriendResult(status);
				return;
			case 16:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				int userId = reader.readInt(0);
				// A user id of -1 means no profile, and the notice text from key "214" is shown
				// instead.
				if (userId != -1) {
					String userName = reader.readString(1);
					// Balance is read as a long and shown through TextUtil.formatThousands.
					long balance = reader.readLong(2);
					short avatar = (short) reader.readInt(3);
					String fullName = reader.readString(4);
					int points = reader.readInt(5);
					int wins = reader.readInt(6);
					int losses = reader.readInt(7);
					int draws = reader.readInt(8);
					int ups = reader.readInt(9);
					// This throwaway Seat exists only so setPoints fills its stats; its level and
					// percent are then shown as text.
					Seat px = new Seat();
					px.setPoints(points);
					GameMidlet.showPlayerProfile(userId, userName, fullName, avatar,
							TextUtil.formatThousands(balance),
							String.valueOf(px.stats.level),
							String.valueOf(px.stats.percent),
							String.valueOf(wins),
							String.valueOf(losses),
							String.valueOf(draws),
							String.valueOf(ups));
				} else {
					GameMidlet.showNotice(PropertiesLoader.lookup("214"), true);
				}
				return;
			case 17:
				GameMidlet.cancelPendingDialog();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				String noticeText = reader.readString(2);
				GameMidlet.showNotice(noticeText);
				return;
			case 21:
				// A non-numeric "s" throws NumberFormatException, which the outer catch swallows.
				// The decoded bytes from "t" are cached under this icon index.
				short iconIndex = Short.parseShort(String.valueOf(msg.get("s")));
				byte[] imageBytes = BytesCodec.decode(String.valueOf(msg.get("t")));
				ImageAssets.cacheImage(iconIndex, imageBytes);
				return;
			case 19:
				// A single id and name pair is wrapped in a one-element Vector for addFoundFriend.
				ArgReader userReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector found = new Vector();
				Seat user = new Seat();
				user.id = userReader.readInt(0);
				user.setName(userReader.readString(1));
				found.addElement(user);
				CommandActions.addFoundFriend(found);
				return;
			case 23:
				// Each table row holds id byte, player count byte, locked flag and minimum bet.
				ArgReader tableReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector tables = new Vector();
				for (int i = 0; i < tableReader.size(); i++) {
					ArgReader tableRow = tableReader.readArray(i);
					Song table = new Song();
					table.id = tableRow.readByte(0);
					table.players = tableRow.readByte(1);
					table.locked = tableRow.readBoolean(2);
					table.minBet = tableRow.readInt(3);
					tables.addElement(table);
				}
				GameMidlet.showBoardList(tables);
				return;
			// These codes are consumed here with no action, so they never reach the per-game
			// routers in the default branch.
			case 4:
			case 25:
			case 34:
			case 43:
			case 52:
			case 61:
			case 63:
			case 69:
			case 82:
			case 87:
				// no-op
				return;
			case 28:
				// Room rows are id byte, group byte and player count; the fourth field is read but
				// not kept.
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector rooms = new Vector();
				for (int i = 0; i < reader.size(); i++) {
					ArgReader itemReader = reader.readArray(i);
					Cell2 room = new Cell2();
					room.id = itemReader.readByte(0);
					room.group = itemReader.readByte(1);
					room.players = itemReader.readInt(2);
					int entryId = itemReader.readInt(3);
					rooms.addElement(room);
				}
				GameMidlet.showRoomList(rooms);
				return;
			case 62:
				// "s" picks the list: 1 gives ranking rows, 2 gives top players, 3 gives
				// provinces, and any other value is ignored.
				int listType = ((Integer) msg.get("s")).intValue();
				Vector output = new Vector();
				if (listType == 1) {
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.size(); i++) {
						ArgReader subReader = reader.readArray(i);
						Object[] row = new Object[2];
						// Vector holds only objects, so the byte is boxed into a Byte.
						row[0] = new Byte(subReader.readByte(0));
						row[1] = subReader.readString(1);
						output.addElement(row);
					}
					GameMidlet.showRanking(output);
				} else {
					if (listType != 2) {
						if (listType == 3) {
							Vector provinces = new Vector();
							reader = new ArgReader(String.valueOf(msg.get("t")));
							for (int i = 0; i < reader.size(); i++) {
								ArgReader subReader = reader.readArray(i);
								CodeName province = new CodeName();
								province.code = subReader.readByte(0);
								province.name = subReader.readString(1);
								provinces.addElement(province);
							}
							CommandActions.setProvinces(provinces);
							return;
						}
						return;
					}
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.size(); i++) {
						ArgReader subReader = reader.readArray(i);
						Seat player = new Seat();
						player.id = subReader.readInt(0);
						player.setName(subReader.readString(1));
						// Unlike commands 13 and 14, money here is read as a long.
						player.setMoney(subReader.readLong(2));
						player.icon = (short) subReader.readInt(3);
						player.setPoints(subReader.readInt(4));
						player.ready = true;
						player.details = new RoomData();
						player.details.status = subReader.readString(5);
						output.addElement(player);
					}
					CommandActions.showTopList(output);
					return;
				}
				return;
			case 68:
				GameMidlet.cancelPendingDialog();
				// If "s" is -1, the real code comes from "t" as an Integer and data stays null.
				// Otherwise "s" is the code and "t" is its text. The code is narrowed to byte
				// either way.
				int code = ((Integer) msg.get("s")).intValue();
				String data = null;
				if (code == -1) {
					code = ((Integer) msg.get("t")).intValue();
				} else {
					data = String.valueOf(msg.get("t"));
				}
				actions.handleNotice((byte) code, data);
				return;
			case 70:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				// The payload is three bytes followed by two strings, passed straight to
				// confirmJoin.
				actions.confirmJoin(reader.readByte(0), reader.readByte(1), reader.readByte(2),
						reader.readString(3), reader.readString(4));
				return;
			case 76:
				RoomData profile;
				reader = new ArgReader(String.valueOf(msg.get("s")));
				// The first byte selects the reply: 1 gives the full profile, 2 refreshes with an
				// empty list, 3 gives per-game stats, and other values are ignored.
				int flagType = reader.readByte(0);
				if (flagType == 1) {
					profile = new RoomData();
					profile.fullName = reader.readString(1);
					profile.birthDay = reader.readByte(2);
					profile.birthMonth = reader.readByte(3);
					profile.calendar = reader.readByte(4);
					profile.birthYear = (short) reader.readInt(5);
					profile.birthHour = reader.readString(6);
					profile.canChi = reader.readString(7);
					profile.status = reader.readString(8);
					profile.note = reader.readString(9);
					profile.province = reader.readByte(10);
					// Province -1 means none, so field 11 is only read when a province is set.
					if (profile.province != -1) {
						CodeName province = new CodeName();
						province.code = profile.province;
						province.name = reader.readString(11);
						// The pair is appended to CodeName.registry only when nameFor returns the
						// code's own decimal text, for example "7" for code 7.
						if (CodeName.nameFor(province.code).equals(String.valueOf(province.code))) {
							CodeName.registry.addElement(province);
						}
					}
					CommandActions.showProfile(profile);
					return;
				}
				if (flagType == 2) {
					Vector empty = new Vector();
					CommandActions.refreshProfile(empty);
					return;
				}
				if (flagType == 3) {
					byte gameId = reader.readByte(1);
					int experience = reader.readInt(2);
					int wins = reader.readInt(3);
					int losses = reader.readInt(4);
					int draws = reader.readInt(5);
					int quits = reader.readInt(6);
					ListType matched = null;
					// The first non-null game type with a matching id supplies the header, and
					// null slots are skipped. With no match, the header stays empty and the text
					// starts at the experience line.
					for (int i = 0; i < GameMidlet.gameTypes.length; i++) {
						ListType entry = GameMidlet.gameTypes[i];
						if (entry != null && entry.id == gameId) {
							matched = entry;
							break;
						}
					}
					String header = "";
					if (matched != null) {
						header = new StringBuffer().append(matched.name).append("\n").toString();
					}
					// Builds one line per statistic. The win, loss, draw and quit labels come from
					// keys "136" to "139".
					String full = new StringBuffer().append(header)
							.append("Kinh nghiệm: ").append(experience).append("\n")
							.append(PropertiesLoader.lookup("136")).append(": ")
							.append(String.valueOf(wins)).append("\n")
							.append(PropertiesLoader.lookup("137")).append(": ")
							.append(String.valueOf(losses)).append("\n")
							.append(PropertiesLoader.lookup("138")).append(": ")
							.append(String.valueOf(draws)).append("\n")
							.append(PropertiesLoader.lookup("139")).append(": ")
							.append(String.valueOf(quits)).toString();
					GameMidlet.showNotice(full, true);
					return;
				}
				return;
			case 75:
				// Avatar shop rows hold icon index, title and price.
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector avatars = new Vector();
				for (int i = 0; i < reader.size(); i++) {
					ArgReader it = reader.readArray(i);
					SongItem avatar = new SongItem();
					avatar.iconIndex = (short) it.readInt(0);
					avatar.title = it.readString(1);
					avatar.price = it.readInt(2);
					avatars.addElement(avatar);
				}
				GameMidlet.showAvatarShop(avatars);
				return;
			case 74:
				// Friend rows hold id, name, money as a long, icon, an online byte (nonzero means
				// ready) and status.
				code = ((Integer) msg.get("s")).intValue();
				reader = new ArgReader(String.valueOf(msg.get("t")));
				Vector friends = new Vector();
				for (int i = 0; i < reader.size(); i++) {
					ArgReader it = reader.readArray(i);
					Seat friend = new Seat();
					friend.id = it.readInt(0);
					friend.setName(it.readString(1));
					friend.setMoney(it.readLong(2));
					friend.icon = (short) it.readInt(3);
					friend.ready = it.readByte(4) != 0;
					friend.details = new RoomData();
					friend.details.status = it.readString(5);
					friends.addElement(friend);
				}
				CommandActions.showFriendList(friends);
				return;
			case 77:
				CommandActions.showProfileSaved();
				return;
			case 80:
				// Each row's first byte sets its layout. Types 0, 3 and 5 carry title, keyword and
				// number at 1 to 3, and the keyword gets a trailing space. Types 1, 2 and 4 first
				// carry a kind byte at 1, then title, keyword and number at 2 to 4. Rows of any
				// other type are dropped.
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector map = new Vector();
				for (int i = 0; i < reader.size(); i++) {
					ArgReader it = reader.readArray(i);
					byte t = it.readByte(0);
					RecordStore2 si = new RecordStore2(t);
					switch (t) {
					case 0:
					case 3:
					case 5:
						si.title = it.readString(1);
						si.keyword = new StringBuffer().append(it.readString(2)).append(" ").toString();
						si.number = it.readString(3);
						map.addElement(si);
						break;
					case 1:
					case 2:
					case 4:
						si.kind = it.readByte(1);
						si.title = it.readString(2);
						si.keyword = it.readString(3);
						si.number = it.readString(4);
						map.addElement(si);
						break;
					default:
						break;
					}
				}
				GameMidlet.showTopUpOptions(map);
				return;
			case 79:
				GameMidlet.cancelPendingDialog();
				// The Integer in "s" is narrowed to a short avatar index.
				code = ((Integer) msg.get("s")).intValue();
				CommandActions.applyAvatar((short) code);
				return;
			case 81:
				GameMidlet.cancelPendingDialog();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				// Notice type: 0 or 4 shows a warning, 1 sets the current title, 2 or 3 shows a
				// notice, and 5 asks to open a command with a caption. Other types do nothing.
				int noticeType = reader.readInt(0);
				String fmessage;
				String cmd2;
				switch (noticeType) {
				case 0:
				case 4:
					fmessage = reader.readString(1);
					GameMidlet.showWarning(fmessage);
					break;
				case 1:
					fmessage = reader.readString(1);
					CommandActions.setCurrentTitle(fmessage);
					break;
				case 2:
				case 3:
					fmessage = reader.readString(1);
					GameMidlet.showNotice(fmessage);
					break;
				case 5:
					cmd2 = reader.readString(1);
					String cap = reader.readString(2);
					actions.confirmOpenUrl(cmd2, cap);
					break;
				}
				break;
			case 88:
			case 111:
				// Mode 0 lists entries of rank, title, name, kind and visibility. Mode 1 shows
				// paid info with message, details and request id. Any other mode is ignored.
				int resultMode = ((Integer) msg.get("s")).intValue();
				if (resultMode == 0) {
					Vector users = new Vector();
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < xreader.size(); i++) {
						ArgReader subreader = xreader.readArray(i);
						RankEntry item2 = new RankEntry();
						item2.rank = subreader.readInt(0);
						item2.title = subreader.readString(1);
						item2.name = subreader.readString(2);
						item2.kind = subreader.readInt(3);
						item2.visible = subreader.readBoolean(4);
						users.addElement(item2);
					}
					GameMidlet.showItemList(users);
				} else if (resultMode == 1) {
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					fmessage = xreader.readString(0);
					String details = xreader.readString(1);
					int requestId = xreader.readInt(2);
					CommandActions.showPaidInfo(fmessage, details, requestId);
				}
				break;
			case 112:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				// Mode 0 opens karaoke with an int argument. Mode 1 lists songs with id, name,
				// title and author.
				byte mode = reader.readByte(0);
				if (mode == 0) {
					GameMidlet.showKaraoke(reader.readInt(1));
				} else if (mode == 1) {
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					Vector songs = new Vector();
					for (int i = 0; i < xreader.size(); i++) {
						ArgReader subreader = xreader.readArray(i);
						ListEntry entry = new ListEntry();
						entry.id = subreader.readInt(0);
						entry.name = subreader.readString(1);
						entry.title = subreader.readString(2);
						entry.author = subreader.readString(3);
						songs.addElement(entry);
					}
					CommandActions.showKaraokeResults(songs);
				}
				break;
			case 113:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				byte wallOp = reader.readByte(0);
				// The pending dialog is closed before the operation is examined, so even the
				// ignored operations close it.
				GameMidlet.cancelPendingDialog();
				switch (wallOp) {
				case 1:
					int listId = reader.readInt(1);
					cmd2 = reader.readString(2);
					byte t = reader.readByte(3);
					byte process = reader.readByte(4);
					// A process of 1 shows the posts from "t", -1 opens the wall with a null list,
					// and any other value returns without showing anything.
					if (process == 1) {
						Vector posts = new Vector();
						Player post = null;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.size(); i++) {
							post = new Player();
							ArgReader postReader = xreader.readArray(i);
							post.userId = postReader.readInt(0);
							post.name = postReader.readString(1);
							post.sourceId = postReader.readInt(2);
							post.senderName = postReader.readString(3);
							post.avatar = (short) postReader.readInt(4);
							post.postId = postReader.readInt(5);
							post.text = postReader.readString(6);
							post.time = postReader.readString(7);
							post.commentCount = postReader.readInt(8);
							post.likes = postReader.readInt(9);
							post.liked = postReader.readInt(10);
							post.friend = postReader.readBoolean(11);
							// Every loaded post starts at comment page 0.
							post.commentPage = 0;
							posts.addElement(post);
						}
						GameMidlet.showWallScreen(posts, listId, cmd2, t);
					} else {
						if (process != -1) {
							return;
						}
						GameMidlet.showWallScreen(null, listId, cmd2, t);
					}
					return;
				case 2:
					listId = reader.readInt(1);
					int commentCount = reader.readInt(2);
					t = reader.readByte(3);
					if (t == 1) {
						Vector comments = new Vector();
						Player comment;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.size(); i++) {
							comment = new Player();
							ArgReader commentReader = xreader.readArray(i);
							comment.commentId = commentReader.readInt(0);
							comment.text = commentReader.readString(1);
							comment.userId = commentReader.readInt(2);
							comment.name = commentReader.readString(3);
							comment.avatar = (short) commentReader.readInt(4);
							comment.time = commentReader.readString(5);
							comment.friend = commentReader.readBoolean(6);
							comments.addElement(comment);
						}
						((WallScreen) Display3.getCurrent()).showComments(comments, listId, commentCount);
						return;
					}
					if (t == -1) {
						((WallScreen) Display3.getCurrent()).showNoComments();
					}
					return;
				case 3:
					return;
				case 6:
					return;
				case 7:
				case 8:
					// Operations 7 and 8 pass three ints from fields 1 to 3 to updateWall.
					GameMidlet.updateWall(reader.readInt(1), reader.readInt(2), reader.readInt(3));
					return;
				case 4:
					return;
				case 9:
					process = reader.readByte(1);
					if (process == 1) {
						Vector likes = new Vector();
						Player player = null;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.size(); i++) {
							player = new Player();
							ArgReader likeReader = xreader.readArray(i);
							player.postId = likeReader.readInt(0);
							player.userId = likeReader.readInt(1);
							player.name = likeReader.readString(2);
							player.avatar = (short) likeReader.readInt(3);
							player.time = likeReader.readString(4);
							player.friend = likeReader.readBoolean(5);
							// Each liker gets state 1. The list is shown only while a WallScreen
							// is current, with ListScreen.currentMode set to 6 first.
							player.state = 1;
							likes.addElement(player);
						}
						if (Display3.current instanceof WallScreen) {
							ListScreen.currentMode = 6;
							CommandActions.showFriendList(likes);
						}
						return;
					}
					// Any process value other than 1 and -1 falls through into case 5 and returns.
					if (process == -1) {
						return;
					}
				case 5:
					return;
				}
				return;
			default:
				// delegate to the handler of the current game type
				switch (GameMidlet.gameType) {
				case 3:
					MessageDispatcher.getInstance().handleMessage(msg);
					return;
				case 5:
				case 4:
					AuxMessageRouter.getInstance().route(msg);
					return;
				case 9:
					GameMessageRouter.getInstance().handleMessage(msg);
					return;
				case 2:
					GameCommandRouter.getInstance().handleMessage(msg);
					return;
				case 6:
					RequestRouter.getInstance().handleRequest(msg);
					return;
				case 1:
					GameCommandRouter.getInstance().handleMessage(msg);
					return;
				case 7:
					MessageDispatcher2.getInstance().dispatch(msg);
					return;
				case 10:
					CommandDispatcher3.getInstance().handleRequest(msg);
					return;
				case 8:
					CommandDispatcher2.getInstance().dispatch(msg);
					return;
				}
				return;
			}
			return;
		} catch (Exception e) {
			// swallow
		}
	}
}
