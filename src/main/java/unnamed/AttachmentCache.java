package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obnezo.sdk.data.MessageAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * Local copies of chat attachments: a disk cache under the app's cache folder, plus an index from
 * an attachment's name (the last path segment of its remote uri) to the local file path.
 */
public class AttachmentCache {
    /** Index entries, keyed by attachment name. */
    public static final class Index {
        public final Map<String, String> paths = new HashMap<>();
    }

    public final Context context;
    public Index index;
    public AttachmentDiskCache diskCache;

    public AttachmentCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public final File getCacheDir() {
        File dir = new File(context.getCacheDir(), "attachments");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The disk cache, built on first use; null when the cache folder cannot be made. */
    public synchronized AttachmentDiskCache getDiskCache() {
        if (diskCache == null) {
            File dir = getCacheDir();
            if (dir.isDirectory()) {
                diskCache = new AttachmentDiskCache(dir, 20L * 1024 * 1024);
            }
        }
        return diskCache;
    }

    /** Reads the stored index; entries whose file is gone are left out. */
    public synchronized void loadIndex() {
        Index loaded = new Index();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getValue() instanceof String && new File((String) e.getValue()).exists()) {
                loaded.paths.put(e.getKey(), (String) e.getValue());
            }
        }
        index = loaded;
    }

    public synchronized void putPath(String name, String path) {
        if (index == null) {
            loadIndex();
        }
        index.paths.put(name, path);
        prefs().edit().putString(name, path).apply();
    }

    /**
     * The local path for a remote attachment uri, in the cache folder; the attachment is fetched from its url into it
     * when it is not there yet.
     */
    public String createPath(Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        String path = AttachmentDiskCache.buildCachePath(getCacheDir(), name != null ? name : String.valueOf(uri.hashCode()));
        if (!new File(path).isFile()) {
            try (InputStream in = new URL(uri.toString()).openStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    out.write(chunk, 0, n);
                }
            } catch (IOException e) {
                new File(path).delete();
                throw e;
            }
        }
        return path;
    }

    public final SharedPreferences prefs() {
        return context.getSharedPreferences("attachment_cache_index", Context.MODE_PRIVATE);
    }

    /**
     * The cached bytes of an attachment, read from the file the index holds for its name; a remote
     * attachment not cached yet is fetched first. Null when the attachment has no uri, or a local
     * one has no cached file.
     */
    public ByteBuffer getAttachmentBuffer(MessageAttachment attachment) throws IOException {
        if (attachment == null || attachment.uri == null) {
            return null;
        }
        String path;
        synchronized (this) {
            if (index == null) {
                loadIndex();
            }
            path = index.paths.get(attachment.uri.getLastPathSegment());
        }
        if (path == null || !new File(path).isFile()) {
            if (!ReminderConverters.isRemoteUri(attachment.uri)) {
                return null;
            }
            // A received attachment not cached yet: fetched from its url into the cache folder.
            path = createPath(attachment.uri);
            putPath(attachment.uri.getLastPathSegment(), path);
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            FileChannel channel = file.getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect((int) channel.size());
            while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
            }
            buffer.flip();
            return buffer;
        }
    }
}
