/*
 * Caches values per model-and-size key in a size-bounded LRU cache and recycles key objects
 * through one static pool. create takes a pooled key or allocates one and overwrites its fields;
 * when the cache evicts an entry, its key goes back to the pool. Pool access is synchronized on
 * the queue itself, since all caches share it.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Queue;

public class ModelCache<A, B> {
    public final LruSizeCache<ModelKey<A>, B> cache;


    public ModelCache(long size) {
        cache = new LruSizeCache<ModelKey<A>, B>(size) {
            @Override
            public void onItemEvicted(
                    @NonNull ModelKey<A> key, @Nullable B item) {
                // Returns the evicted key to the shared pool so create can reuse it.
                key.offer2();
            }
        };
    }



    @VisibleForTesting
    public static final class ModelKey<A> {

        public static final Queue<ModelKey<?>> KEY_POOL;
        public int width;
        public int height;
        public A model;

        static {
            // The pool starts empty; keys enter it only through offer2.
            KEY_POOL = Util.createQueue(0);
        }

        public static <A> ModelKey<A> create(A model, int width, int height) {
            ModelKey<A> key;
            synchronized (KEY_POOL) {
                key = (ModelKey<A>) KEY_POOL.poll();
            }
            // An empty pool yields null, so a fresh key is allocated.
            if (key == null) {
                key = new ModelKey<A>();
            }
            // All three fields are overwritten, so nothing from the key's earlier use survives.
            key.model = model;
            key.width = width;
            key.height = height;
            return key;
        }

        public void offer2() {
            synchronized (KEY_POOL) {
                KEY_POOL.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ModelKey) {
                ModelKey<?> other = (ModelKey<?>) o;
                // model.equals is called on this key's model, so a key with a null model throws
                // here; hashCode has the same precondition.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: height 2 and width 3 give 31 * 2 + 3 = 65, and the result is 31 * 65 plus
            // the model's hash.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }

}
