package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Two-tier cache: every value lives in a memory LRU and, when enabled, on disk as JSON. Each key
 * is stored as "v"+key for the value and "e"+key for its expiry time in epoch millis.
 */
public class ExpiringCache<T> {
    @Nullable
    public DiskCache diskCache;
    public final long ttl;
    @Nullable
    public final TimeUnit timeUnit;
    @NonNull
    public final LruCache<String, T> memoryCache;
    @NonNull
    public final LruCache<String, Long> expiryCache;
    public final String cacheName;
    public final int diskMaxSize;
    public final Context context;
    public final int appVersion;
    public final boolean enabled;
    public final JsonAdapter<T> adapter;

    public ExpiringCache(long ttl, @Nullable TimeUnit timeUnit, int cacheCapacity,
                         @Nullable String cacheName, int diskMaxSize, @Nullable Moshi moshi,
                         @Nullable Class<T> clazz, @Nullable Context context, int appVersion) {
        this.ttl = ttl;
        this.timeUnit = timeUnit;
        memoryCache = new LruCache<>(cacheCapacity);
        expiryCache = new LruCache<>(cacheCapacity);
        this.cacheName = cacheName;
        this.diskMaxSize = diskMaxSize;
        this.context = context;
        this.appVersion = appVersion;
        // The disk tier is used only when name, positive disk size, moshi, class and context are
        // all present; otherwise the cache is memory-only.
        enabled = !TextUtils.isEmpty(cacheName) && diskMaxSize > 0 && moshi != null
                && clazz != null && context != null;
        adapter = enabled ? moshi.adapter(clazz) : null;
    }

    /**
     * Clears entire cache, both memory and disk.
     * @return if disk clearance was successful
     */
    public synchronized boolean clear() {
        memoryCache.evictAll();
        expiryCache.evictAll();

        // Memory tiers are always cleared; a disabled cache reports success because there is no
        // disk to reset.
        boolean success = true;
        if (enabled) {
            try {
                DiskCache diskCache = openDiskCache();
                if (diskCache != null) {
                    diskCache.reset();
                } else {
                    success = false;
                }
            } catch (IOException e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Returns the value mapped by key if it exists and is not expired.
     * @return value of the given key, null if key was not mapped, or was mapped but is expired
     */
    @Nullable
    public synchronized T get(@NonNull String key) {
        // Expiry is checked first, so an expired key returns null even while its value is still in
        // memory.
        if (isExpired(key)) {
            return null;
        }

        String vkey = valueKey(key);
        T value = memoryCache.get(vkey);
        if (value != null) {
            return value;
        } else {
            DiskCache diskCache = openDiskCache();
            if (diskCache != null) {
                try {
                    DiskCache.StringEntry snapshot = diskCache.get(vkey);
                    if (snapshot != null) {
                        // A disk hit is promoted into memory; read or parse failures are swallowed
                        // and treated as a miss.
                        value = adapter.fromJson(snapshot.value);
                        memoryCache.put(vkey, value);
                        return value;
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Opens and returns the disk cache, reopening it if it has been closed.
     *
     * @return the opened cache, or null if the cache is disabled or could not be opened
     */
    @Nullable
    public final synchronized DiskCache openDiskCache() {
        if (!enabled) {
            return null;
        }
        if (diskCache != null) {
            // the store counts as closed when it is missing or has no writer
            com.bumptech.glide.disklrucache.DiskLruCache store = diskCache.lruCache;
            boolean closed = true;
            if (store != null) {
                synchronized (store) {
                    closed = store.isClosed();
                }
            }
            if (!closed) {
                return diskCache;
            }
        }
        // If opening throws, the field keeps its previous value, which may be null.
        File diskCacheDir = new File(context.getCacheDir() + "/" + cacheName);
        try {
            diskCache = DiskCache.open(diskCacheDir, appVersion, diskMaxSize);
        } catch (IOException e) {
            Logger.error(e, "disk cache initialization failed");
        }
        return diskCache;
    }

    /**
     * Derives the expiry time key of the given key.
     * @return expiry time key, null if this cache has no expiry
     */
    @Nullable
    public final String expiryKey(@NonNull String key) {
        // With ttl <= 0 or no time unit, no expiry is tracked and entries never expire.
        return (ttl > 0 && timeUnit != null) ? Strings.concat("e", key) : null;
    }

    /**
     * Derives the value key of the given key.
     * @return value key
     */
    @NonNull
    public final String valueKey(@NonNull String key) {
        return Strings.concat("v", key);
    }

    /**
     * Checks whether the given key has expired.
     * If this cache has no expiry, <b>false</b> is returned; if no expiry time entry is found,
     * <b>true</b> is returned.
     * @return whether the key is expired
     */
    public synchronized boolean isExpired(@NonNull String key) {
        String ekey = expiryKey(key);
        if (ekey == null) {
            return false;
        }
        Long expTime = expiryCache.get(ekey);
        if (expTime == null) {
            DiskCache diskCache = openDiskCache();
            if (diskCache != null) {
                try {
                    DiskCache.StringEntry snapshot = diskCache.get(ekey);
                    if (snapshot != null) {
                        String strExpTime = snapshot.value;
                        try {
                            // An unparseable stored time is treated like a missing one, which
                            // makes the key expired.
                            expTime = Long.parseLong(strExpTime);
                        } catch (Exception ignored) {
                            expTime = null;
                        }
                        if (expTime != null) {
                            expiryCache.put(ekey, expTime);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // A missing expiry counts as expired, and an expiry equal to now is already expired.
        return expTime == null || expTime - System.currentTimeMillis() <= 0;
    }

    /**
     * Put value into cache.
     * @return the value, or null if it could not be written to the disk cache
     */
    @Nullable
    public synchronized T put(@NonNull String key, @NonNull T value) {
        String vkey = valueKey(key);
        String ekey = expiryKey(key);
        long expTime = 0;
        // put in memory
        memoryCache.put(vkey, value);
        if (ekey != null) {
            // For example, ttl 5 with MINUTES gives now + 300000 ms.
            expTime = System.currentTimeMillis() + timeUnit.toMillis(ttl);
            expiryCache.put(ekey, expTime);
        }

        if (!enabled) {
            return value;
        }

        DiskCache diskCache = openDiskCache();
        if (diskCache != null) {
            try {
                // put value into disk cache.
                diskCache.put(vkey, adapter.toJson(value));
                if (ekey != null) {
                    // Written after the value, so if the value write throws, no expiry entry is
                    // stored for it.
                    diskCache.put(ekey, Long.toString(expTime));
                }
            } catch (IOException e) {
                // The memory tiers already hold the entry; null only signals the disk write
                // failed.
                value = null;
            }
        } else {
            Logger.info("disk cache initialization failed");
            value = null;
        }

        return value;
    }
}
