/*
 * Keeps one shared, lazily created instance that records the unique_id of every download it
 * starts, so each unique_id gets one FileDownloadThread. Nothing in this class removes an id.
 */
package unnamed;

import java.util.ArrayList;

public class AttachmentDownloadManager {

    public static AttachmentDownloadManager instance;
    public ArrayList<String> pending;

    public AttachmentDownloadManager() {
        pending = new ArrayList<String>();
    }

    public static AttachmentDownloadManager getInstance() {
        if (instance == null)
            instance = new AttachmentDownloadManager();
        return instance;
    }

    /**
     * A unique_id already in pending returns without starting a thread. The list lookup is linear
     * in the number of ids recorded.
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
