package unnamed;

import java.util.ArrayList;

public class DownloadManager2 {

    public static DownloadManager2 instance;
    public ArrayList<String> pending;

    public DownloadManager2() {
        pending = new ArrayList<String>();
    }

    public static DownloadManager2 getInstance() {
        if (instance == null)
            instance = new DownloadManager2();
        return instance;
    }

    /**
     * A unique_id already in pending is ignored, so each id starts at most one FileDownloadThread.
     * This class never removes ids from pending.
     */
    public void enqueue(String chat_id, String unique_id, String file_id, String path, long size) {
        if (pending.contains(unique_id)) {
            return;
        } else {
            pending.add(unique_id);
        }
        new FileDownloadThread(chat_id, unique_id, file_id, path, size).start();
    }

    public boolean isPending(String unique_id) {
        return pending.contains(unique_id);
    }
}
