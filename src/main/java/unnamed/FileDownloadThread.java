/*
 * Downloads one attachment over HTTP on its own thread and saves it to a file obtained from
 * FileCache. run resets the extras, opens the connection, and on HTTP 200 hands the stream to
 * saveToFile, which recreates the file and fills it through copyStream. Progress percentages and
 * the final extras are reported through AppContainer, and any failure sets the extras to null.
 * Removing the attachment id from the download manager's pending set while copying makes the copy
 * abort with an IOException.
 */
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadThread extends Thread {

    public String url, filePath;
    /**
     * Expected size in bytes; 0 means unknown, so no percentage is computed and extras are built
     * only after the stream ends.
     */
    public double totalBytes;
    public String chatId;
    public Boolean cancelled = false;
    public String attachmentId;
    
    public FileDownloadThread(String chatId, String attachmentId, String url, String filePath, long totalBytes){

        this.url = url;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.chatId = chatId;
        this.attachmentId = attachmentId;
    }

    @Override
    public void run() {

        InputStream inStream = null;
        try {

            // Extras start as an empty object, and every failure path below replaces them with
            // null.
            AppContainer.updateExtras(chatId,attachmentId, new Message.Extras());

            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A connect or read timeout after 30 seconds throws into the catch below, which clears
            // the extras.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            // Only 200 counts as success; any other code clears the extras and closes the error
            // stream without reading it.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inStream = conn.getInputStream();
                saveToFile(inStream);

            } else {
                AppContainer.updateExtras(chatId,attachmentId, null);
                InputStream errorStream = conn.getErrorStream();
                conn.disconnect();
                if (errorStream != null) {
                    errorStream.close();
                }
            }

        } catch (Exception ignored) {
            AppContainer.updateExtras(chatId,attachmentId, null);
        } finally {
            // On success and on failure alike, progress is cleared and the id leaves the pending
            // set, so the attachment is no longer counted as in progress.
            AppContainer.updateProgress(chatId,attachmentId, null);

            AttachmentDownloadManager.getInstance().pending.remove(attachmentId);

            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception ex) {
                LiveChatUtil.log(ex);
            }
        }
    }


    public final void saveToFile(InputStream inSream) throws Exception {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file is deleted and created again, so its old content is always
            // replaced.
            file = FileCache.INSTANCE.getFileFromDisk(filePath);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            copyStream(inSream, fileOutputStream);
        } catch (Exception ex) {
            // On any failure the partial file is deleted, and the wrapped exception reaches run's
            // catch, which clears the extras.
            if (file != null) {
                file.delete();
            }
            throw new Exception(ex);
        } finally {
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
                if (AppFonts.loggingEnabled) ex.getMessage();
            }
        }

    }
    public final void copyStream(InputStream is, OutputStream os) throws IOException {

        final int buffer_size = 8 * 1024; //8k
        byte[] bytes = new byte[buffer_size];
        int count;
        int progress = 0;
        int lastpper = -1;
        // set to 1 once the download reached 100 percent
        int oldProgress = 0;

        // Worked example with totalBytes 20000: after the first 8192-byte read the percentage is
        // (int)(8192 / 20000 * 100) = 40.
        while (true) {
            count = is.read(bytes);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
            if (totalBytes != 0) {
                progress += count;
                double percentage = totalBytes;
                double average = progress / percentage;
                double newper = (average * 100);
                int _percentage = (int) newper;
                // A percentage is sent only when it differs from the last one sent, so reads
                // within the same percent produce no update.
                if (chatId != null && !this.attachmentId.isEmpty() && lastpper != _percentage) {
                    AppContainer.updateProgress(chatId,attachmentId,_percentage);
                    lastpper = _percentage;
                }
                if (_percentage == 100) {
                    Message.Extras extras = AppContainer.buildExtras(filePath);
                    if (extras != null) {
                        AppContainer.updateExtras(chatId,attachmentId, extras);
                    }
                    oldProgress = 1;
                }
                // After each read, the pending set is checked while progress is at most
                // totalBytes, except on the read that reaches 100 percent; a missing id aborts the
                // download by throwing IOException.
                if (((double) progress <= percentage) && oldProgress == 0) {
                    if (!AttachmentDownloadManager.getInstance().pending.contains(this.attachmentId)) {
                        throw new IOException();
                    }
                } else if (progress >= (percentage * _percentage / 100)) {
                    oldProgress = 0;
                }
            }
        }
        os.flush();
        // When the size is unknown, extras are built once, after every byte has been written and
        // flushed.
        if (totalBytes == 0) {
            Message.Extras extras = AppContainer.buildExtras(filePath);
            if (extras != null) {
                AppContainer.updateExtras(chatId,attachmentId, extras);
            }
        }
    }
}
