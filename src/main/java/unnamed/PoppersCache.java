/*
 * Two-level store for popper app descriptors: an in-memory LRU keyed by string, sized once at
 * construction from the VM heap limit, and a disk cache under the app cache directory that is
 * opened only on first request.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class PoppersCache {

    public DiskCache diskCache;
    public Context context;
    public LruCache<String, PoppersAppDescriptor> memoryCache;

    @Inject
    public PoppersCache(@NonNull Context context) {
        this.context = context;

        // Max VM memory in kilobytes, as LruCache takes an int in its constructor.
        int maxMem = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMem / 8;

        // Example: a heap limit of 256 MiB gives maxMem 262144 and cacheSize 32768.
        memoryCache = new LruCache<>(cacheSize);
    }

    @Nullable
    public final synchronized DiskCache getDiskCache() {
        // synchronized makes concurrent first calls open the disk cache once. If opening throws,
        // the trace is printed, null is returned and the next call tries again.
        if (diskCache != null) {
            return diskCache;
        }
        File diskCacheDir = new File(context.getCacheDir() + "/poppersAppDesc_cache");
        try {
            diskCache = DiskCache.open(diskCacheDir,
                    5171,
                    4194304L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskCache;
    }
}
