/*
 * Builds synchronized object pools that make a new object through a Factory whenever the pool is
 * empty. FactoryPool flags each Poolable's state holder as in use on acquire and as released on
 * release, and runs the Resetter before the object goes back into the androidx pool.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

    /**
     * This reset leaves objects untouched; create() casts it to any T, which works because it
     * never reads its argument.
     */
    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int size, @NonNull Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(size);
        return new FactoryPool<>(pool, factory, (Resetter<T>) EMPTY_RESETTER);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);

    }

    public interface Poolable {
        @NonNull
        PoolStateHolder getStateHolder();

    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }


        @Override
        public T acquire() {
            // An empty pool returns null, so a fresh object comes from the factory.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // Poolable objects must return a PoolStateHolder.FlagHolder from getStateHolder, or
            // the cast throws a ClassCastException.
            if (result instanceof Poolable) {
                ((PoolStateHolder.FlagHolder) ((Poolable) result).getStateHolder()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((PoolStateHolder.FlagHolder) ((Poolable) instance).getStateHolder()).isReleased = true;
            }
            // The reset runs after the released flag is set and before the object is stored;
            // pool.release returns false when the pool is full.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
