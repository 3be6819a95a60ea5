/*
 * Caches resources under Key2 keys, weighing each by its reported size, and on eviction hands the
 * resource to the listener's recycler.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SizedItemBinder extends LruSizeCache<Key2, Resource> implements SizeListener {
    public SizeListener.Listener listener;

    public SizedItemBinder(long size) {
        super(size);
    }

    @Override
    public int sizeOf(@Nullable Resource resource) {
        // A null resource still counts as 1, so it takes up room in the limit.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public void onItemEvicted(@NonNull Key2 key, @Nullable Resource item) {
        // Skips recycling when the listener or item is null. The listener must be a
        // ResourceEngine, or the cast fails.
        if (listener != null && item != null) {
            ((ResourceEngine) listener).resourceRecycler.recycle(item, true);
        }
    }
}
