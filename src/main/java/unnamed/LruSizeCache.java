/*
 * Size-bounded cache over an access-ordered LinkedHashMap whose head is the least recently used
 * key. put adds the item's sizeOf to currentSize, then trimToSize drops head entries until the
 * total is at most maxSize and calls onItemEvicted for each. Subclasses override sizeOf (default
 * 1, so maxSize counts items) and onItemEvicted; get, put and trimToSize lock the cache.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruSizeCache<T, Y> {
    public long currentSize;
    /**
     * true selects access order, so get also moves the key to the tail; 100 and 0.75 only set
     * initial capacity and load factor.
     */
    public final Map<T, Entry<Y>> entries = new LinkedHashMap(100, 0.75F, true);
    public long maxSize;

    public LruSizeCache(long size) {
        this.maxSize = size;
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        LruSizeCache.Entry<Y> entry = (LruSizeCache.Entry)this.entries.get(key);
        return entry != null ? entry.value : null;
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y resource) {
        int itemSize = this.sizeOf(resource);
        // An item as large as maxSize or larger is reported evicted and not stored, and any old
        // entry under the key stays; with size 1 and maxSize 1 every put ends here.
        if ((long)itemSize >= this.maxSize) {
            this.onItemEvicted(key, resource);
            return null;
        } else {
            if (resource != null) {
                this.currentSize += (long)itemSize;
            }

            LruSizeCache.Entry<Y> old = this.entries.put(key, resource == null ? null : new LruSizeCache.Entry(resource, itemSize));
            if (old != null) {
                this.currentSize -= (long)old.size;
                // An equal value replaces the entry without a callback; a different one reports
                // the old value evicted.
                if (!old.value.equals(resource)) {
                    this.onItemEvicted(key, old.value);
                }
            }

            this.trimToSize(this.maxSize);
            return old != null ? old.value : null;
        }
    }

    public synchronized void trimToSize(long size) {
        while (this.currentSize > size) {
            Iterator<Map.Entry<T, Entry<Y>>> entryIterators = this.entries.entrySet().iterator();
            Map.Entry<T, Entry<Y>> lruEntry = entryIterators.next();
            Entry<Y> previous = lruEntry.getValue();
            this.currentSize -= (long)previous.size;
            T key = lruEntry.getKey();
            entryIterators.remove();
            this.onItemEvicted(key, previous.value);
        }

    }

    public int sizeOf(@Nullable Y resource) {
        return 1;
    }

    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
