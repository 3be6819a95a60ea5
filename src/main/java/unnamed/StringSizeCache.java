package unnamed;

import android.util.LruCache;

public class StringSizeCache extends LruCache<String, BitmapMemoryCache.CacheEntry> {
    /**
     * @param maxSize the maximum sum of the sizes of the entries in this cache.
     */
    public StringSizeCache(BitmapMemoryCache removalListener, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, BitmapMemoryCache.CacheEntry value) {
        return value.byteCount;
    }
}
