package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * The session's bitmap cache: decoded images in memory, keyed by URL, over a disk cache in the
 * app's cache folder. The disk cache is opened on first use; logout empties both (DiskCacheCleaner).
 */
public class BitmapCache {
    public final LruCache<String, Bitmap> memoryCache;
    public final File cacheDir;
    @Nullable
    public DiskCache diskCache;

    public BitmapCache(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "bitmaps");
        // An eighth of the heap, counted in kilobytes.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Opens the disk cache of owner once and returns it; null when it cannot be opened.
     */
    @Nullable
    public static DiskCache getDiskCache(BitmapCache owner) {
        synchronized (owner) {
            if (owner.diskCache == null) {
                try {
                    owner.diskCache = DiskCache.open(owner.cacheDir, 1, 10L * 1024 * 1024);
                } catch (IOException e) {
                    Logger.error(e, "opening bitmap disk cache failed");
                }
            }
            return owner.diskCache;
        }
    }
}
