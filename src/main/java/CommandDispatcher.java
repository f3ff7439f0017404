import java.util.Vector;

public final class CommandDispatcher {

	public CommandActions actions = new CommandActions();

	private static CommandDispatcher instance;

	public static CommandDispatcher getInstance() {
		if (instance == null) {
			instance = new CommandDispatcher();
		}
		return instance;
	}

	public final void dispatch(Message msg) {
		try {
			int cmd = ((Integer) msg.get("a")).intValue();
			switch (cmd) {
			case -36:
				GameMidlet.resetView();
				return;
			case -1:
				String text = String.valueOf(msg.get("s"));
				GameMidlet.showText(text);
				return;
			case 1:
				GameMidlet.resetView();
				ArgReader reader = new ArgReader(String.valueOf(msg.get("s")));
				GameMidlet.roomInfo = new Seat();
				GameMidlet.roomInfo.setName(reader.readString(0));
				GameMidlet.roomInfo.id = reader.readInt(1);
				GameMidlet.roomInfo.setMoney(reader.readInt(2));
				GameMidlet.roomInfo.icon = (short) reader.readInt(4);
				GameMidlet.roomInfo.setPoints(reader.readInt(3));
				CommandActions.loadCredentials();
				return;
			case 2:
				GameMidlet.refreshScreen();
				try {
					GameMidlet.engine.disconnect();
				} catch (Exception ex) {
					// ignore
				}
				return;
			case 5:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				MenuItem2 item = new MenuItem2();
				item.index = reader.readInt(0);
				item.title = reader.readString(1);
				item.subtitle = reader.readString(2);
				actions.addPendingMessage(item);
				return;
			case 12:
				GameMidlet.resetView();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				CommandActions.openRecord(reader.readInt(0), reader.readString(1));
				return;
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
						seat.details.hint = memberReader.readString(5);
						members.addElement(seat);
					}
				}
				CommandActions.showListPageBy(maxPlayers, state, members);
				return;
			case 14:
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
					seat.details.hint = itemReader.readString(5);
					players.addElement(seat);
				}
				CommandActions.showListPage(page, players);
				return;
			case 15:
				byte status = (byte) ((Integer) msg.get("s")).intValue();
				CommandActions.handleLoadResult(status);
				return;
			case 18:
				status = (byte) ((Integer) msg.get("s")).intValue();
				CommandActions.handleSaveResult(status);
				return;
			case 16:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				int userId = reader.readInt(0);
				if (userId != -1) {
					String userName = reader.readString(1);
					long balance = reader.readLong(2);
					short avatar = (short) reader.readInt(3);
					String fullName = reader.readString(4);
					int points = reader.readInt(5);
					int wins = reader.readInt(6);
					int losses = reader.readInt(7);
					int draws = reader.readInt(8);
					int ups = reader.readInt(9);
					Seat px = new Seat();
					px.setPoints(points);
					GameMidlet.showPlayerSelection(userId, userName, fullName, avatar,
							TextUtil.formatThousands(balance),
							String.valueOf(px.stats.level),
							String.valueOf(px.stats.percent),
							String.valueOf(wins),
							String.valueOf(losses),
							String.valueOf(draws),
							String.valueOf(ups));
				} else {
					GameMidlet.showMessage(PropertiesLoader.lookup("214"), true);
				}
				return;
			case 17:
				GameMidlet.resetView();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				String noticeText = reader.readString(2);
				GameMidlet.showNotice(noticeText);
				return;
			case 21:
				short iconIndex = Short.parseShort(String.valueOf(msg.get("s")));
				byte[] imageBytes = BytesCodec.decode(String.valueOf(msg.get("t")));
				CommandActions.storeImage(iconIndex, imageBytes);
				return;
			case 19:
				ArgReader userReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector found = new Vector();
				Seat user = new Seat();
				user.id = userReader.readInt(0);
				user.setName(userReader.readString(1));
				found.addElement(user);
				CommandActions.selectOwnItem(found);
				return;
			case 23:
				ArgReader tableReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector tables = new Vector();
				for (int i = 0; i < tableReader.size(); i++) {
					ArgReader tableRow = tableReader.readArray(i);
					Song table = new Song();
					table.type = tableRow.readByte(0);
					table.amount = tableRow.readByte(1);
					table.active = tableRow.readBoolean(2);
					table.position = tableRow.readInt(3);
					tables.addElement(table);
				}
				CommandActions.showRoomList(tables);
				return;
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
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector rooms = new Vector();
				for (int i = 0; i < reader.size(); i++) {
					ArgReader itemReader = reader.readArray(i);
					Cell2 room = new Cell2();
					room.type = itemReader.readByte(0);
					room.rank = itemReader.readByte(1);
					room.score = itemReader.readInt(2);
					int entryId = itemReader.readInt(3);
					rooms.addElement(room);
				}
				CommandActions.showThreadList(rooms);
				return;
			case 62:
				int listType = ((Integer) msg.get("s")).intValue();
				Vector output = new Vector();
				if (listType == 1) {
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.size(); i++) {
						ArgReader subReader = reader.readArray(i);
						Object[] row = new Object[2];
						row[0] = new Byte(subReader.readByte(0));
						row[1] = subReader.readString(1);
						output.addElement(row);
					}
					CommandActions.showPendingList(output);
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
							CommandActions.setHistory(provinces);
							return;
						}
						return;
					}
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.size(); i++) {
						ArgReader readArray = reader.readArray(i);
						Seat player = new Seat();
						player.id = readArray.readInt(0);
						player.setName(readArray.readString(1));
						player.setMoney(readArray.readLong(2));
						player.icon = (short) readArray.readInt(3);
						player.setPoints(readArray.readInt(4));
						player.ready = true;
						player.details = new RoomData();
						player.details.hint = readArray.readString(5);
						output.addElement(player);
					}
					CommandActions.showChatList(output);
					return;
				}
				return;
			case 68:
				GameMidlet.resetView();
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
				actions.confirmJoin(reader.readByte(0), reader.readByte(1), reader.readByte(2),
						reader.readString(3), reader.readString(4));
				return;
			case 76:
				RoomData profile;
				reader = new ArgReader(String.valueOf(msg.get("s")));
				int flagType = reader.readByte(0);
				if (flagType == 1) {
					profile = new RoomData();
					profile.label = reader.readString(1);
					profile.type = reader.readByte(2);
					profile.level = reader.readByte(3);
					profile.priority = reader.readByte(4);
					profile.code = (short) reader.readInt(5);
					profile.url = reader.readString(6);
					profile.text = reader.readString(7);
					profile.hint = reader.readString(8);
					profile.tag = reader.readString(9);
					profile.slot = reader.readByte(10);
					if (profile.slot != -1) {
						CodeName province = new CodeName();
						province.code = profile.slot;
						province.name = reader.readString(11);
						if (CodeName.nameFor(province.code).equals(String.valueOf(province.code))) {
							CodeName.registry.addElement(province);
						}
					}
					CommandActions.setCurrentScreen(profile);
					return;
				}
				if (flagType == 2) {
					Vector empty = new Vector();
					CommandActions.refreshCurrentScreen(empty);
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
					for (int i = 0; i < GameMidlet.gameTypes.length; i++) {
						ListType entry = GameMidlet.gameTypes[i];
						if (entry != null && entry.state == gameId) {
							matched = entry;
							break;
						}
					}
					String header = "";
					if (matched != null) {
						header = new StringBuffer().append(matched.name).append("\n").toString();
					}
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
					GameMidlet.showMessage(full, true);
					return;
				}
				return;
			case 75:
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
				CommandActions.showFolder(avatars);
				return;
			case 74:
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
					friend.details.hint = it.readString(5);
					friends.addElement(friend);
				}
				CommandActions.showBoardList(friends);
				return;
			case 77:
				CommandActions.showWelcome();
				return;
			case 80:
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
						si.nickname = new StringBuffer().append(it.readString(2)).append(" ").toString();
						si.suffix = it.readString(3);
						map.addElement(si);
						break;
					case 1:
					case 2:
					case 4:
						si.kind = it.readByte(1);
						si.title = it.readString(2);
						si.nickname = it.readString(3);
						si.suffix = it.readString(4);
						map.addElement(si);
						break;
					default:
						break;
					}
				}
				CommandActions.showSearchResults(map);
				return;
			case 79:
				GameMidlet.resetView();
				code = ((Integer) msg.get("s")).intValue();
				CommandActions.applyAvatar((short) code);
				return;
			case 81:
				GameMidlet.resetView();
				reader = new ArgReader(String.valueOf(msg.get("s")));
				int noticeType = reader.readInt(0);
				String fmessage;
				String cmd2;
				switch (noticeType) {
				case 0:
				case 4:
					fmessage = reader.readString(1);
					GameMidlet.showText(fmessage);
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
					actions.confirmAction(cmd2, cap);
					break;
				}
				break;
			case 88:
			case 111:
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
					CommandActions.showResults(users);
				} else if (resultMode == 1) {
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					fmessage = xreader.readString(0);
					String details = xreader.readString(1);
					int requestId = xreader.readInt(2);
					CommandActions.reportError(fmessage, details, requestId);
				}
				break;
			case 112:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				byte mode = reader.readByte(0);
				if (mode == 0) {
					CommandActions.showStatus(reader.readInt(1));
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
					CommandActions.updateMenuItems(songs);
				}
				break;
			case 113:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				byte wallOp = reader.readByte(0);
				GameMidlet.resetView();
				switch (wallOp) {
				case 1:
					int listId = reader.readInt(1);
					cmd2 = reader.readString(2);
					byte t = reader.readByte(3);
					byte process = reader.readByte(4);
					if (process == 1) {
						Vector posts = new Vector();
						Player post = null;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.size(); i++) {
							post = new Player();
							ArgReader postReader = xreader.readArray(i);
							post.entryId = postReader.readInt(0);
							post.name = postReader.readString(1);
							post.sourceId = postReader.readInt(2);
							post.senderName = postReader.readString(3);
							post.kind = (short) postReader.readInt(4);
							post.slot = postReader.readInt(5);
							post.subtitle = postReader.readString(6);
							post.label = postReader.readString(7);
							post.level = postReader.readInt(8);
							post.score = postReader.readInt(9);
							post.priority = postReader.readInt(10);
							post.pinned = postReader.readBoolean(11);
							post.channel = 0;
							posts.addElement(post);
						}
						CommandActions.showFilteredList(posts, listId, cmd2, t);
					} else {
						if (process != -1) {
							return;
						}
						CommandActions.showFilteredList(null, listId, cmd2, t);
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
							comment.flags = commentReader.readInt(0);
							comment.subtitle = commentReader.readString(1);
							comment.entryId = commentReader.readInt(2);
							comment.name = commentReader.readString(3);
							comment.kind = (short) commentReader.readInt(4);
							comment.label = commentReader.readString(5);
							comment.pinned = commentReader.readBoolean(6);
							comments.addElement(comment);
						}
						((WallScreen) Display3.getCurrent()).showSubEntries(comments, listId, commentCount);
						return;
					}
					if (t == -1) {
						((WallScreen) Display3.getCurrent()).loadBackground();
					}
					return;
				case 3:
					return;
				case 6:
					return;
				case 7:
				case 8:
					CommandActions.applyOption(reader.readInt(1), reader.readInt(2), reader.readInt(3));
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
							player.slot = likeReader.readInt(0);
							player.entryId = likeReader.readInt(1);
							player.name = likeReader.readString(2);
							player.kind = (short) likeReader.readInt(3);
							player.label = likeReader.readString(4);
							player.pinned = likeReader.readBoolean(5);
							player.state = 1;
							likes.addElement(player);
						}
						if (Display3.current instanceof WallScreen) {
							ListScreen.currentMode = 6;
							CommandActions.showBoardList(likes);
						}
						return;
					}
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
