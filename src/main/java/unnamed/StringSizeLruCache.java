package unnamed;

import android.util.LruCache;

/**
 * The LRU map behind BitmapMemoryCache: entries are weighed by their bitmap's byte count.
 */
public final class StringSizeLruCache extends LruCache<String, BitmapMemoryCache.CacheEntry> {

    public final BitmapMemoryCache owner;

    public StringSizeLruCache(BitmapMemoryCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, BitmapMemoryCache.CacheEntry value) {
        return value.byteCount;
    }
}
