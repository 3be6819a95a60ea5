/*
 * Holds a MultiClassLoaderFactory built from the given pool of Throwable lists, together with an
 * empty, class-keyed cache of loader entries. The constructor only creates both.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderRegistry
{
   public final LoaderCache loaderCache;
   public final MultiClassLoaderFactory multiClassFactory;
   
   public LoaderRegistry(@NonNull final Pools.Pool<List<Throwable>> pool) {
      final MultiClassLoaderFactory factory = new MultiClassLoaderFactory(pool);
      this.loaderCache = new LoaderCache();
      this.multiClassFactory = factory;
   }

   public static class LoaderCache
   {
      /**
       * A HashMap keyed by model class; each entry groups that class's loaders.
       */
      public final Map<Class<?>, ModelEntry<?>> loadersByClass;

      public LoaderCache() {
         this.loadersByClass = new HashMap<Class<?>, ModelEntry<?>>();
      }
      
      public static class ModelEntry<Model>
      {
         public final List<ModelDataLoader<Model, ?>> loaders;

         public ModelEntry(final List<ModelDataLoader<Model, ?>> loaders) {
            // Stores the caller's list itself, so later changes to that list show through this
            // entry.
            this.loaders = loaders;
         }
      }
   }
}
