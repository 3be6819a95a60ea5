/*
 * Looks up transformed resources in the disk cache and starts loading the first usable hit.
 * isCancelled walks each pair of source key and resource class and builds a ResourceDiskKey for
 * it. When the cache holds a file, it tries that file's model loaders until one gives a request
 * with a load path. That fetcher reports through onDataReady or onLoadFailed, which forward to the
 * callback with the current key and fetcher. The index fields persist, so a later call resumes
 * after the last pair tried.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Generates {@link ResourceFetcher}s from cached resource data.
 */
public class DiskCacheDataGenerator implements FetcherGenerator, ResourceFetcher.Callback<Object> {
  public final CacheLoadHelper<?> helper;
  public final FetcherGenerator.Callback callback;
  public int sourceIdIndex;
  /**
   * Starts at -1 so the first increment selects class 0.
   */
  public int cacheKeyIndex = -1;

  public DigestUpdatable currentKey;
  public List<SourceModelLoader<File, ?>> fetchers;
  public int fetcherIndex;
  public volatile SourceModelLoader.LoadRequest<?> loadData;
  public File cacheFile;
  public ResourceDiskKey resourceCacheKey;

  public DiskCacheDataGenerator(CacheLoadHelper<?> helper, FetcherGenerator.Callback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public boolean isCancelled() {
    try {
      List<DigestUpdatable> keys = helper.getSourceKeys();
      if (keys.isEmpty()) {
        return false;
      }
      List<Class<?>> resourceClasses = helper.getResourceClasses();
      if (resourceClasses.isEmpty()) {
        // With no resource classes, a File target ends the search with false; any other target
        // throws.
        if (File.class.equals(helper.targetClass)) {
          return false;
        }
        throw new IllegalStateException(
            "Failed to find any load path from " + helper.model.getClass() + " to "
                + helper.targetClass);
      }

      while (true) {
        if (fetchers != null && fetcherIndex < fetchers.size()) {
          loadData = null;
          boolean started = false;
          // fetcherIndex advances past each loader it tries, so a later call continues with the
          // next loader instead of repeating one.
          while (!started && fetcherIndex < fetchers.size()) {
            SourceModelLoader<File, ?> modelLoader = fetchers.get(fetcherIndex++);
            loadData =
                modelLoader.buildLoadRequest(cacheFile, helper.width, helper.height,
                    helper.options);
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
              loadData.fetcher.load(helper.priority, this);
              started = true;
            }
          }

          return started;
        }

        // With 2 keys and 3 classes the pairs run from (0,0) to (1,2). The following step raises
        // sourceIdIndex to 2 and returns false.
        cacheKeyIndex++;
        if (cacheKeyIndex >= resourceClasses.size()) {
          sourceIdIndex++;
          if (sourceIdIndex >= keys.size()) {
            return false;
          }
          // Reset the index to 0 to try all the resourceClasses again for the new sourceIdKey.
          cacheKeyIndex = 0;
        }

        DigestUpdatable sourceId = keys.get(sourceIdIndex);
        Class<?> resourceClass = resourceClasses.get(cacheKeyIndex);
        ImageTransformation<?> transformation = helper.getTransformation(resourceClass);
        CacheLoadHelper<?> helper = this.helper;
        resourceCacheKey =
            new ResourceDiskKey(helper.context.pool, sourceId, helper.signature,
                helper.width, helper.height, transformation, resourceClass, helper.options);
        cacheFile = helper.getDiskCache().get(resourceCacheKey);
        if (cacheFile != null) {
          this.currentKey = sourceId;
          fetchers = helper.context.getRegistry().getModelLoaders(cacheFile);
          fetcherIndex = 0;
        }
      }
    } catch (Throwable e) {
      throw e;
    }
  }

  @Override
  public void cancel() {
    // The volatile field is read once, so the null check and the cancel use the same request.
    SourceModelLoader.LoadRequest<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    callback.onDataFetcherReady(currentKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE,
        resourceCacheKey);
  }

  @Override
  public void onLoadFailed(@NonNull Exception e) {
    callback.onDataFetcherFailed(resourceCacheKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }

}
