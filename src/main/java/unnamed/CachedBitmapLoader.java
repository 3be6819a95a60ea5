package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

/**
 * Loads a bitmap by key, checking the memory cache first and then disk. Returns null when both
 * miss.
 */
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
            DiskCache diskCache = BitmapCache.getDiskCache(cache);
            if (diskCache != null) {
                DiskCache.BitmapEntry e = null;

                try {
                    // A disk hit is returned but not put back into the memory cache.
                    JournalDiskCache.Snapshot snapshot = diskCache.store.get(diskCache.keyFor(key));
                    if (snapshot != null) {
                        try {
                            // The snapshot's first stream is decoded as the bitmap. The finally
                            // block closes the snapshot even if decoding throws.
                            Bitmap decoded = BitmapFactory.decodeStream(snapshot.streams[0]);
                            e = new DiskCache.BitmapEntry(decoded, diskCache.readMetadata(snapshot));
                        } finally {
                            snapshot.close();
                        }
                    }
                    if (e != null) {
                        b = e.bitmap;
                    }
                } catch (Exception ex) {
                    // A failed disk read is treated as a cache miss.
                }
            }
        }

        return b;
    }

}
