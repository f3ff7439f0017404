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
				GameMidlet.cancelPendingDialog();
				return;
			case -1:
				String text = String.valueOf(msg.get("s"));
				GameMidlet.showWarning(text);
				return;
			case 1:
				GameMidlet.cancelPendingDialog();
				ArgReader reader = new ArgReader(String.valueOf(msg.get("s")));
				GameMidlet.user = new Seat();
				GameMidlet.user.setName(reader.readString(0));
				GameMidlet.user.id = reader.readInt(1);
				GameMidlet.user.setTime((long) reader.readInt(2));
				GameMidlet.user.icon = (short) reader.readInt(4);
				GameMidlet.user.setPoints(reader.readInt(3));
				CommandActions.onLogin();
				return;
			case 2:
				GameMidlet.cancelPendingDialog();
				try {
					GameMidlet.engine.disconnect();
				} catch (Exception ex) {
					// ignore
				}
				return;
			case 5:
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
			case 13:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				ArgReader membersReader = new ArgReader(String.valueOf(msg.get("t")));
				byte state = reader.readByte(0);
				byte maxPlayers = reader.readByte(1);
				Vector members = new Vector();
				if (membersReader.count() > 0) {
					for (int i = 0; i < membersReader.count(); i++) {
						ArgReader memberReader = membersReader.subReader(i);
						Seat seat = new Seat();
						seat.id = memberReader.readInt(0);
						seat.setName(memberReader.readString(1));
						seat.setTime((long) memberReader.readInt(2));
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
				int xpage = ((Integer) msg.get("s")).intValue();
				Vector xitems = new Vector();
				ArgReader xreader = new ArgReader(String.valueOf(msg.get("t")));
				for (int i = 0; i < xreader.count(); i++) {
					ArgReader itemReader = xreader.subReader(i);
					Seat seat = new Seat();
					seat.id = itemReader.readInt(0);
					seat.setName(itemReader.readString(1));
					seat.setTime((long) itemReader.readInt(2));
					seat.icon = (short) itemReader.readInt(3);
					seat.setPoints(itemReader.readInt(4));
					seat.ready = true;
					seat.details = new RoomData();
					seat.details.status = itemReader.readString(5);
					xitems.addElement(seat);
				}
				CommandActions.showOnlinePlayers(xpage, xitems);
				return;
			case 15:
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
				if (userId != -1) {
					String uname = reader.readString(1);
					long balance = reader.readLong(2);
					short klass = (short) reader.readInt(3);
					String uguild = reader.readString(4);
					int pts = reader.readInt(5);
					int wins = reader.readInt(6);
					int losses = reader.readInt(7);
					int draws = reader.readInt(8);
					int ups = reader.readInt(9);
					Seat px = new Seat();
					px.setPoints(pts);
					GameMidlet.showPlayerProfile(userId, uname, uguild, klass,
							TextUtil.formatThousands(balance),
							String.valueOf(px.stats.first),
							String.valueOf(px.stats.third),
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
				String footer = reader.readString(2);
				GameMidlet.showNotice(footer);
				return;
			case 21:
				SongItem sint = new SongItem();
				sint.iconIndex = Short.parseShort(String.valueOf(msg.get("s")));
				String sintData = String.valueOf(msg.get("t"));
				byte[] sintBytes = BytesCodec.decode(sintData);
				ImageAssets.cacheImage(sint.iconIndex, sintBytes);
				return;
			case 19:
				ArgReader entityReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector singleVec = new Vector();
				Seat theSeat = new Seat();
				theSeat.id = entityReader.readInt(0);
				theSeat.setName(entityReader.readString(1));
				singleVec.addElement(theSeat);
				CommandActions.addFoundFriend(singleVec);
				return;
			case 23:
				ArgReader genreReader = new ArgReader(String.valueOf(msg.get("s")));
				Vector genres = new Vector();
				for (int i = 0; i < genreReader.count(); i++) {
					ArgReader innerReader = genreReader.subReader(i);
					Song s = new Song();
					s.id = (byte) innerReader.readByte(0);
					s.players = (byte) innerReader.readByte(1);
					s.locked = innerReader.readBoolean(2);
					s.minBet = innerReader.readInt(3);
					genres.addElement(s);
				}
				GameMidlet.showBoardList(genres);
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
				Vector entries = new Vector();
				for (int i = 0; i < reader.count(); i++) {
					ArgReader itemReader = reader.subReader(i);
					Cell2 entry = new Cell2();
					entry.id = (byte) itemReader.readByte(0);
					entry.group = (byte) itemReader.readByte(1);
					entry.players = itemReader.readInt(2);
					int entryId = itemReader.readInt(3);
					entries.addElement(entry);
				}
				GameMidlet.showRoomList(entries);
				return;
			case 62:
				int listType = ((Integer) msg.get("s")).intValue();
				Vector output = new Vector();
				if (listType == 1) {
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.count(); i++) {
						ArgReader subReader = reader.subReader(i);
						Object[] row = new Object[2];
						row[0] = new Byte((byte) subReader.readByte(0));
						row[1] = subReader.readString(1);
						output.addElement(row);
					}
					GameMidlet.showRanking(output);
				} else {
					if (listType != 2) {
						if (listType == 3) {
							Vector friendsList = new Vector();
							reader = new ArgReader(String.valueOf(msg.get("t")));
							for (int i = 0; i < reader.count(); i++) {
								ArgReader subReader = reader.subReader(i);
								CodeName fe = new CodeName();
								fe.code = (byte) subReader.readByte(0);
								fe.name = subReader.readString(1);
								friendsList.addElement(fe);
							}
							CommandActions.setProvinces(friendsList);
							return;
						}
						return;
					}
					reader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < reader.count(); i++) {
						ArgReader subReader = reader.subReader(i);
						Seat s2 = new Seat();
						s2.id = subReader.readInt(0);
						s2.setName(subReader.readString(1));
						s2.setTime(subReader.readLong(2));
						s2.icon = (short) subReader.readInt(3);
						s2.setPoints(subReader.readInt(4));
						s2.ready = true;
						s2.details = new RoomData();
						s2.details.status = subReader.readString(5);
						output.addElement(s2);
					}
					CommandActions.showTopList(output);
					return;
				}
				return;
			case 68:
				GameMidlet.cancelPendingDialog();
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
				RoomData rd;
				reader = new ArgReader(String.valueOf(msg.get("s")));
				int flagType = reader.readByte(0);
				if (flagType == 1) {
					rd = new RoomData();
					rd.fullName = reader.readString(1);
					rd.birthDay = (byte) reader.readByte(2);
					rd.birthMonth = (byte) reader.readByte(3);
					rd.calendar = (byte) reader.readByte(4);
					rd.birthYear = (short) reader.readInt(5);
					rd.birthHour = reader.readString(6);
					rd.canChi = reader.readString(7);
					rd.status = reader.readString(8);
					rd.note = reader.readString(9);
					rd.province = (byte) reader.readByte(10);
					if (rd.province != -1) {
						CodeName fe = new CodeName();
						fe.code = rd.province;
						fe.name = reader.readString(11);
						if (CodeName.nameFor(fe.code).equals(String.valueOf(fe.code))) {
							CodeName.registry.addElement(fe);
						}
					}
					CommandActions.showProfile(rd);
					return;
				}
				if (flagType == 2) {
					Vector vect = new Vector();
					CommandActions.refreshProfile(vect);
					return;
				}
				if (flagType == 3) {
					byte id = reader.readByte(1);
					int a1 = reader.readInt(2);
					int a2 = reader.readInt(3);
					int a3 = reader.readInt(4);
					int a4 = reader.readInt(5);
					int a5 = reader.readInt(6);
					ListType matched = null;
					for (int i = 0; i < GameMidlet.gameTypes.length; i++) {
						ListType entry = GameMidlet.gameTypes[i];
						if (entry != null && entry.id == id) {
							matched = entry;
							break;
						}
					}
					String header = "";
					if (matched != null) {
						header = new StringBuffer().append(matched.name).append("\n").toString();
					}
					String full = new StringBuffer().append(header)
							.append("Kinh nghiệm: ").append(a1).append("\n")
							.append(PropertiesLoader.lookup("136")).append(": ")
							.append(String.valueOf(a2)).append("\n")
							.append(PropertiesLoader.lookup("137")).append(": ")
							.append(String.valueOf(a3)).append("\n")
							.append(PropertiesLoader.lookup("138")).append(": ")
							.append(String.valueOf(a4)).append("\n")
							.append(PropertiesLoader.lookup("139")).append(": ")
							.append(String.valueOf(a5)).toString();
					GameMidlet.showNotice(full, true);
					return;
				}
				return;
			case 75:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector resList = new Vector();
				for (int i = 0; i < reader.count(); i++) {
					ArgReader it = reader.subReader(i);
					SongItem si = new SongItem();
					si.iconIndex = (short) it.readInt(0);
					si.title = it.readString(1);
					si.price = it.readInt(2);
					resList.addElement(si);
				}
				GameMidlet.showAvatarShop(resList);
				return;
			case 74:
				code = ((Integer) msg.get("s")).intValue();
				reader = new ArgReader(String.valueOf(msg.get("t")));
				Vector lst = new Vector();
				for (int i = 0; i < reader.count(); i++) {
					ArgReader it = reader.subReader(i);
					Seat s2 = new Seat();
					s2.id = it.readInt(0);
					s2.setName(it.readString(1));
					s2.setTime(it.readLong(2));
					s2.icon = (short) it.readInt(3);
					s2.ready = it.readByte(4) != 0;
					s2.details = new RoomData();
					s2.details.status = it.readString(5);
					lst.addElement(s2);
				}
				CommandActions.showFriendList(lst);
				return;
			case 77:
				CommandActions.showProfileSaved();
				return;
			case 80:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				Vector map = new Vector();
				for (int i = 0; i < reader.count(); i++) {
					ArgReader it = reader.subReader(i);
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
						si.kind = (byte) it.readByte(1);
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
				code = ((Integer) msg.get("s")).intValue();
				CommandActions.applyAvatar((short) code);
				return;
			case 81:
				GameMidlet.cancelPendingDialog();
				reader = new ArgReader(String.valueOf(msg.get("s")));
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
				int resultMode = ((Integer) msg.get("s")).intValue();
				if (resultMode == 0) {
					Vector users = new Vector();
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					for (int i = 0; i < xreader.count(); i++) {
						ArgReader subreader = xreader.subReader(i);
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
				byte mode = (byte) reader.readByte(0);
				if (mode == 0) {
					GameMidlet.showKaraoke(reader.readInt(1));
				} else if (mode == 1) {
					xreader = new ArgReader(String.valueOf(msg.get("t")));
					Vector allList = new Vector();
					for (int i = 0; i < xreader.count(); i++) {
						ArgReader subreader = xreader.subReader(i);
						ListEntry entry = new ListEntry();
						entry.id = subreader.readInt(0);
						entry.name = subreader.readString(1);
						entry.title = subreader.readString(2);
						entry.author = subreader.readString(3);
						allList.addElement(entry);
					}
					CommandActions.showKaraokeResults(allList);
				}
				break;
			case 113:
				reader = new ArgReader(String.valueOf(msg.get("s")));
				byte mainFlag = (byte) reader.readByte(0);
				GameMidlet.cancelPendingDialog();
				switch (mainFlag) {
				case 1:
					int listId = reader.readInt(1);
					cmd2 = reader.readString(2);
					byte t = reader.readByte(3);
					byte process = (byte) reader.readByte(4);
					if (process == 1) {
						Vector zx = new Vector();
						Player play2 = null;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.count(); i++) {
							play2 = new Player();
							ArgReader plReader = xreader.subReader(i);
							play2.userId = plReader.readInt(0);
							play2.name = plReader.readString(1);
							play2.sourceId = plReader.readInt(2);
							play2.senderName = plReader.readString(3);
							play2.avatar = (short) plReader.readInt(4);
							play2.postId = plReader.readInt(5);
							play2.text = plReader.readString(6);
							play2.time = plReader.readString(7);
							play2.commentCount = plReader.readInt(8);
							play2.likes = plReader.readInt(9);
							play2.liked = plReader.readInt(10);
							play2.friend = plReader.readBoolean(11);
							play2.commentPage = 0;
							zx.addElement(play2);
						}
						GameMidlet.showWallScreen(zx, listId, cmd2, t);
					} else {
						if (process != -1) {
							return;
						}
						GameMidlet.showWallScreen(null, listId, cmd2, t);
					}
					return;
				case 2:
					listId = reader.readInt(1);
					int zIndex = reader.readInt(2);
					t = reader.readByte(3);
					if (t == 1) {
						Vector arr = new Vector();
						Player pe;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.count(); i++) {
							pe = new Player();
							ArgReader arg = xreader.subReader(i);
							pe.commentId = arg.readInt(0);
							pe.text = arg.readString(1);
							pe.userId = arg.readInt(2);
							pe.name = arg.readString(3);
							pe.avatar = (short) arg.readInt(4);
							pe.time = arg.readString(5);
							pe.friend = arg.readBoolean(6);
							arr.addElement(pe);
						}
						((WallScreen) Display3.getCurrent()).showComments(arr, listId, zIndex);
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
					GameMidlet.updateWall(reader.readInt(1), reader.readInt(2), reader.readInt(3));
					return;
				case 4:
					return;
				case 9:
					process = reader.readByte(1);
					if (process == 1) {
						Vector els = new Vector();
						Player player = null;
						xreader = new ArgReader(String.valueOf(msg.get("t")));
						for (int i = 0; i < xreader.count(); i++) {
							player = new Player();
							ArgReader playReader = xreader.subReader(i);
							player.postId = playReader.readInt(0);
							player.userId = playReader.readInt(1);
							player.name = playReader.readString(2);
							player.avatar = (short) playReader.readInt(3);
							player.time = playReader.readString(4);
							player.friend = playReader.readBoolean(5);
							player.state = 1;
							els.addElement(player);
						}
						if (Display3.current instanceof WallScreen) {
							ListScreen.currentMode = 6;
							CommandActions.showFriendList(els);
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
