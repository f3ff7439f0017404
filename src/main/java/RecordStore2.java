/*
 * Static helpers keep one record per RMS store, and instances give the display data for one list
 * row. writeRecord overwrites record 1, or adds it when the store is empty. readRecord returns
 * record 1, or null on any failure. The text helpers wrap both with UTF-8. getLabel builds a text
 * that depends on mode on its first call and caches it.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStore2 implements Display2 {

	public byte kind;

	public byte mode;

	public String title;

	public String keyword;

	public String number;

	private String label;

	public RecordStore2() {
	}

	// Always reads the first record of the store.
	public static byte[] readRecord(String name, int recordId) {
		RecordStore store = null;
		try {
			// The store is opened without create, so a missing store throws, leaves store null and
			// ends with a null result.
			store = RecordStore.openRecordStore(name, false);
			return store.getRecord(1);
		} catch (Exception e) {
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the other helpers, this one passes RMS errors to its caller. The store is closed even
	 * when a write fails.
	 */
	public static void writeRecord(String name, byte[] data) throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}

	public static void writeText(String name, String text) {
		try {
			writeRecord(name, text.getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}

	public static String readText(String name) {
		byte[] data = readRecord(name, 1);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			// If UTF-8 decoding fails, the platform default charset is used instead.
			return new String(data);
		}
	}

	public static void deleteStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	public RecordStore2(byte mode) {
		kind = -1;
		this.mode = mode;
	}

	public Image getIcon() {
		// Screens narrower than 240 pixels show no icon.
		if (Display3.width < 240)
			return null;
		return ImageAssets.coinImage;
	}

	public Image getStatusIcon() {
		return null;
	}

	public String getName() {
		return title;
	}

	public String getLabel() {
		// The label is cached on the first call, so later changes to mode, keyword, number or the
		// user don't alter it. A mode other than -1, 0 or 2 leaves it null.
		if (label == null) {
			switch (mode) {
			case -1:
				label = PropertiesLoader.lookup("121");
				break;
			case 0:
				StringBuffer buffer = new StringBuffer(PropertiesLoader.lookup("217"))
						.append(keyword.toUpperCase());
				// With no logged-in user, the fixed text "nick " is appended instead of the
				// upper-cased user name.
				if (GameMidlet.user == null) {
					buffer.append("nick ");
				} else {
					buffer.append(GameMidlet.user.name.toUpperCase())
							.append(" ");
				}
				buffer.append(PropertiesLoader.lookup("218"));
				buffer.append(number);
				label = buffer.toString();
				break;
			case 2:
				label = PropertiesLoader.lookup("220");
				break;
			}
		}
		return label;
	}

	public String getShortTime() {
		return null;
	}

	public String getSubtitle() {
		return null;
	}

}
