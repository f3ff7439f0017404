/*
 * Runnable task that lists the record stores and removes them one by one.
 */
import javax.microedition.rms.RecordStore;

final class RecordStoreCleaner implements Runnable {
  RecordStoreCleaner(GameMidlet midlet) {
  }

  // Deletes every record store except the saved login
  public final void run() {
    String[] names;
    if ((names = RecordStore.listRecordStores()) != null) {
      for (int i = 0; i < names.length; ++i) {
        if (!names[i].equals("user") && !names[i].equals("pass")) {
          // A store that fails to delete is skipped, so the rest are still removed.
          try {
            RecordStore.deleteRecordStore(names[i]);
          } catch (Exception e) {
          }
        }
      }
    }

  }
}
