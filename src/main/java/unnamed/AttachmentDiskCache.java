package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttachmentDiskCache {
    public static final FilenameFilter CACHE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File file, String fileName) {
            return fileName.startsWith("cache_");
        }
    };
    public final File cacheDir;
    public int entryCount;
    public int currentSize;
    public long maxSize;

    /**
     * The third argument true makes the map access-ordered. Iteration starts at the least recently
     * used entry, which trimToSize evicts first.
     */
    public final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));

    public AttachmentDiskCache(File cacheDir, long maxSize) {
        this.entryCount = 0;
        this.currentSize = 0;
        this.maxSize = 5242880; // 5 MB
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    /**
     * Returns null only if UTF-8 encoding is unsupported. '*' is removed first because URLEncoder
     * leaves it unchanged. For example, "a*b c" becomes "cache_ab+c".
     */
    public static String buildCachePath(final File cacheDir, String key) {
        try {
            // Some sanitization to ensure we have a safe file name for the cache
            final String fileName = "cache_" + URLEncoder.encode(key.replace("*", ""), "UTF-8");
            return cacheDir.getAbsolutePath() + File.separator + fileName;
        } catch (UnsupportedEncodingException e) {
            e.toString();
        }

        return null;
    }

    /**
     * At most four entries go per call, so one call can leave the cache above its limits (64
     * entries, or maxSize). If the map is empty while currentSize exceeds maxSize, next() throws
     * NoSuchElementException.
     */
    public final void trimToSize() {
        // we'll remove 4 items at max to find
        // a free spot or else stop
        int counter = 0;

        // We try to free some space either if there are too many entries
        // or the total size is above the maximum size
        while (counter < 4 && (entryCount > 64 || currentSize > maxSize)) {
            // Find the eldest entry in the map
            Map.Entry<String, String> eldest = entries.entrySet().iterator().next();

            // Get the file path associated with the entry
            File cacheFile = new File(eldest.getValue());
            // Register the current size of the file
            long fileSize = cacheFile.length();

            // Remove the entry from the map
            entries.remove(eldest.getKey());
            // Delete from the hard drive
            cacheFile.delete();

            // Update counters
            entryCount = entries.size();
            // The length was read before deleting, since a deleted file reports 0.
            currentSize -= fileSize;

            counter++;
        }
    }

    public final void putEntry(String key, String path) {
        entries.put(key, path);

        entryCount = entries.size();
        long newSize = currentSize + new File(path).length();
        // currentSize is an int, so totals past Integer.MAX_VALUE wrap. A missing file adds 0.
        currentSize = (int) newSize;
    }

    public final boolean writeBuffer(ByteBuffer buffer, String path) throws IOException {

        // Create file on disk from the cache path
        FileOutputStream outputStream = new FileOutputStream(new File(path));

        WritableByteChannel channel = Channels.newChannel(outputStream);

        int length;
        try {
            // Write data
            ((Buffer) buffer).flip();
            length = channel.write(buffer);
        } finally {
            // Close channel & stream
            channel.close();
        }

        // One write call may not write every byte. True only means at least one byte was written.
        return length > 0;
    }
}
