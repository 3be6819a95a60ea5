/*
 * Looks up a bitmap by key, first in the cache's in-memory store and then, on a miss, in its disk
 * cache, where the stored file is decoded. call returns null when neither holds the key. Because
 * it is a Callable, the lookup can be submitted to an executor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.util.concurrent.Callable;

public class CachedBitmapLoader implements Callable {

    public final BitmapCache cache;

    public final String key;

    public CachedBitmapLoader(BitmapCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        Bitmap b = cache.memoryCache.get(key);
        if (b == null) {
            // The disk cache may be absent (null), in which case a memory miss returns null
            // straight away.
            DiskCache diskCache = BitmapCache.getDiskCache(cache);
            if (diskCache != null) {
                try {
                    // A null lruCache is treated like a missing entry. keyFor turns the caller's
                    // key into the key used on disk.
                    DiskLruCache.Value value = diskCache.lruCache == null ? null : diskCache.lruCache.get(diskCache.keyFor(key));
                    if (value != null) {
                        // The entry's first file (written by ImageCacheSaveTask) is decoded as
                        // the bitmap.
                        b = BitmapFactory.decodeFile(value.getFile(0).getPath());
                    }
                } catch (Exception ex) {
                    // A failed disk read is treated as a cache miss.
                }
            }
        }

        return b;
    }

}
