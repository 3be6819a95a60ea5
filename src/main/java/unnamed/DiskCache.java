package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String cache on disk over a journal-backed LRU store. Keys are hashed (MD5, hex) so that any
 * string can be used as a key and as a file name.
 */
public class DiskCache {
    private static final int VALUE_COUNT = 1;

    @NonNull
    public final File directory;
    public final int appVersion;
    public final long maxSize;
    @Nullable
    public DiskLruCache lruCache;

    private DiskCache(@NonNull File directory, int appVersion, long maxSize) throws IOException {
        this.directory = directory;
        this.appVersion = appVersion;
        this.maxSize = maxSize;
        lruCache = DiskLruCache.open(directory, appVersion, VALUE_COUNT, maxSize);
    }

    @NonNull
    public static DiskCache open(@NonNull File directory, int appVersion, long maxSize) throws IOException {
        return new DiskCache(directory, appVersion, maxSize);
    }

    /**
     * Deletes every entry and the journal, then opens an empty store in the same directory.
     */
    public synchronized void reset() throws IOException {
        if (lruCache != null) {
            lruCache.delete();
        }
        lruCache = DiskLruCache.open(directory, appVersion, VALUE_COUNT, maxSize);
    }

    @Nullable
    public synchronized StringEntry get(@NonNull String key) throws IOException {
        DiskLruCache.Value value = store().get(keyFor(key));
        if (value == null) {
            return null;
        }
        return new StringEntry(value.getString(0));
    }

    public synchronized boolean contains(@NonNull String key) throws IOException {
        return store().get(keyFor(key)) != null;
    }

    public synchronized void put(@NonNull String key, @NonNull String value) throws IOException {
        DiskLruCache.Editor editor = store().edit(keyFor(key));
        if (editor == null) {
            throw new IOException("entry is being edited, key=" + key);
        }
        try {
            editor.set(0, value);
            editor.commit();
        } finally {
            editor.abortUnlessCommitted();
        }
    }

    @NonNull
    public String keyFor(@NonNull String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    @NonNull
    private DiskLruCache store() throws IOException {
        if (lruCache == null || lruCache.isClosed()) {
            throw new IOException("disk cache is closed");
        }
        return lruCache;
    }

    public static class StringEntry {
        @NonNull
        public final String value;

        public StringEntry(@NonNull String value) {
            this.value = value;
        }
    }
}
