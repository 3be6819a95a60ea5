/*
 * Configures the parent with a context config named image_manager_disk_cache and the size
 * 262144000.
 */
package unnamed;

import android.content.Context;

public final class ImageManagerDiskCache extends RepeatedEvent2 {

    public ImageManagerDiskCache(Context context) {
        // 250 MB
        super(new ContextConfig(context, "image_manager_disk_cache"),
                262144000L);
    }
}
