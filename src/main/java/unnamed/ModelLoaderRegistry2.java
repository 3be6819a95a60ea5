/*
 * getLoader scans entries in registration order and builds a loader from each entry whose model
 * and data classes are supertypes of the requested ones. It passes this registry to the factory so
 * the factory can look up further loaders, while activeEntries marks the entry being built so a
 * nested lookup skips it instead of recursing. Several matches are combined in an n44 with the
 * list pool, a single match is returned as is, no match after a skip yields the shared empty
 * loader, and no match at all throws. getLoaders and getDataClasses filter on the model class
 * only. The methods are synchronized, and Java locks are reentrant, so nested lookups from a
 * factory on the same thread proceed.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Holds the registered loader factories and builds loaders for a given model and data class.
 */
public class ModelLoaderRegistry2 {
    public final Pools.Pool<List<Throwable>> listPool;

    public static final Sentinel emptySentinel = new Sentinel();
    public static final f24<Object, Object> emptyLoader = new EmptyModelLoader();
    public final List<ModelLoaderEntry<?, ?>> entries = new ArrayList<>();
    public final Sentinel sentinel;

    /**
     * Creates a registry with no entries.
     */
    public ModelLoaderRegistry2(@NonNull Pools.Pool<List<Throwable>> listPool) {
        this.listPool = listPool;
        this.sentinel = emptySentinel;
    }

    @NonNull
    public final <Model, Data> f24<Model, Data> buildLoader(@NonNull ModelLoaderEntry<?, ?> entry) {
        // Passing the registry lets the factory call back into getLoader or getLoaders while this
        // entry is still marked active.
        f24 loader = entry.factory.d(this);
        Objects.requireNonNull(loader, "Argument must not be null");
        return loader;
    }

    /**
     * Returns a loader for models of the given class and data of the given class.
     *
     * @param modelClass The model class (or one of its subclasses).
     * @param dataClass  The data class.
     * @throws Registry.NoModelLoaderAvailableException if no entry matches and none was skipped.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> f24<Model, Data> getLoader(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass) {
        try {
            List<f24<Model, Data>> loaders = new ArrayList<>();

            boolean ignoredAnyLoader = false;
            for (ModelLoaderEntry<?, ?> entry : entries) {
                // The skip is recorded so that, if nothing else matches, the empty loader is
                // returned instead of throwing.
                if (activeEntries.contains(entry)) {
                    ignoredAnyLoader = true;
                    continue;
                }
                // Matching runs from entry to request: an entry for Object and InputStream serves
                // a request for String and InputStream, but not the reverse.
                if (entry.modelClass.isAssignableFrom(modelClass) && entry.dataClass.isAssignableFrom(dataClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Data>buildLoader(entry));
                    // Not reached if the build throws, which is why the catch below clears the
                    // set.
                    activeEntries.remove(entry);
                }
            }

            if (loaders.size() > 1) {
                Objects.requireNonNull(sentinel);
                return new n44<>(loaders, listPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else if (ignoredAnyLoader) {
                return (f24<Model, Data>) emptyLoader;
            } else {
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable e) {
            // Clears every mark, including those of outer lookups still in progress on this
            // thread, before rethrowing.
            activeEntries.clear();
            throw e;
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Model> List<f24<Model, ?>> getLoaders(
            @NonNull Class<Model> modelClass) {
        try {
            List<f24<Model, ?>> result = new ArrayList<>();
            // Unlike in getLoader, a skipped entry here does not change the outcome; an empty list
            // is returned when nothing matches.
            for (ModelLoaderEntry<?, ?> entry : entries) {
                if (activeEntries.contains(entry)) {
                    continue;
                }
                if (entry.modelClass.isAssignableFrom(modelClass)) {
                    activeEntries.add(entry);
                    f24 loader = entry.factory.d(this);
                    Objects.requireNonNull(loader, "Argument must not be null");
                    result.add(loader);
                    activeEntries.remove(entry);
                }
            }

            return result;
        } catch (Throwable e) {
            activeEntries.clear();
            throw e;
        }
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (ModelLoaderEntry<?, ?> entry : entries) {
            // The contains check keeps each data class once, in the order of its first matching
            // entry.
            if (!result.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    // Entries currently being built; guards against recursive attempts to build the same entry.
    public final Set<ModelLoaderEntry<?, ?>> activeEntries = new HashSet<>();

    public static class ModelLoaderEntry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final g24<? extends Model, ? extends Data> factory;

        public ModelLoaderEntry(@NonNull Class<Model> modelClass,
                                @NonNull Class<Data> dataClass,
                                @NonNull g24<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }

    /**
     * Accepts no model: a returns false and b returns null for any input.
     */
    public static class EmptyModelLoader implements f24<Object, Object> {

        @Override
        public boolean a(@NonNull Object model) {
            return false;
        }

        @Override
        @Nullable
        public f24.a<Object> b(@NonNull Object model, int width, int height,
                               @NonNull tg4 options) {
            return null;
        }
    }

    public static class Sentinel {
    }
}
