package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import io.reactivex.functions.Action;

/**
 * Writes an app descriptor as JSON to the poppers disk cache under its key, where CacheTask reads
 * it back. Without a disk cache nothing is written.
 */
public final class SaveDescriptorTask implements Action {
    public final PoppersCache cache;
    public final PoppersAppDescriptor descriptor;
    public final String key;

    public SaveDescriptorTask(PoppersCache cache, PoppersAppDescriptor descriptor, String key) {
        this.cache = cache;
        this.descriptor = descriptor;
        this.key = key;
    }

    @Override
    public void run() throws Exception {
        DiskCache diskCache = cache.getDiskCache();
        if (diskCache != null) {
            diskCache.put(key, PoppersJson.GSON.toJson(descriptor));
        }
    }
}
