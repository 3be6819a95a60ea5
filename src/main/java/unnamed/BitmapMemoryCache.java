/*
 * Holds bitmaps in memory under string keys, in an LruCache whose budget is a seventh of the app's
 * heap class. The constructor picks the large or the normal memory class by the app's largeHeap
 * flag. set stores each bitmap with its allocation size. get, size, maxSize and clear pass
 * straight through to the LruCache.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;

public final class BitmapMemoryCache implements MemoryCache {

    /**
     * Pairs a bitmap with the byte count measured once, when it was stored.
     */
    public static final class CacheEntry {

        public final Bitmap bitmap;
        public final int byteCount;

        public CacheEntry(Bitmap bitmap, int byteCount) {
            this.bitmap = bitmap;
            this.byteCount = byteCount;
        }
    }

    public final LruCache<String, CacheEntry> bitmapCache;
    
    public BitmapMemoryCache(@NonNull Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Use 1/7th of the available memory for this memory cache.
        final int maxMemory = (int) ((((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) ?
                activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
        // Example: a memory class of 256 MB gives 256 * 1048576 / 7 = 38347922. The long factor
        // keeps the product from overflowing int for classes of 2048 MB and up.
        bitmapCache = new StringSizeLruCache(this, maxMemory);
    }

    @Override
    public Bitmap get(@NonNull String key) {
        CacheEntry entry = bitmapCache.get(key);
        return entry != null ? entry.bitmap : null;
    }

    @Override
    public void set(@NonNull String key, @NonNull Bitmap bitmap) {
        int byteCount = bitmap.getAllocationByteCount();
        // A bitmap larger than the whole cache is not kept; an older entry for the key goes too.
        if (byteCount > bitmapCache.maxSize()) {
            bitmapCache.remove(key);
            return;
        }
        bitmapCache.put(key, new CacheEntry(bitmap, byteCount));
    }

    @Override
    public int size() {
        return bitmapCache.size();
    }

    @Override
    public int maxSize() {
        return bitmapCache.maxSize();
    }

    @Override
    public void clear() {
        bitmapCache.evictAll();
    }
}
