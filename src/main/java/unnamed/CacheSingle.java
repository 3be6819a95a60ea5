/*
 * Takes a single entry out of an ExpiringCache as a one-shot read. The value is removed from
 * memory, looked up on disk only when memory had none, and its disk entries are overwritten with
 * empty strings. All of this runs while holding the cache's monitor. The emitter is called only
 * after the lock is released, with an error when no value is left.
 */
package unnamed;

import android.text.TextUtils;

public final class CacheSingle implements SingleSubscribeAction {
  public final ExpiringCache cache;
  public final String key;

  public CacheSingle(ExpiringCache cache, String key){
    this.cache = cache;
    this.key = key;
  }

  @Override
  public final void subscribe(ResultEmitter emitter) {
    final ExpiringCache cache = this.cache;
    final String key = this.key;
    Object result = null;
    synchronized (cache) {
      String cacheKey = cache.valueKey(key);
      String cacheExpirationKey = cache.expiryKey(key);
      boolean expired = cache.isExpired(key);
      result = cache.memoryCache.remove(cacheKey);
      if (cacheExpirationKey != null) {
        cache.expiryCache.remove(cacheExpirationKey);
      }
      if (cache.enabled) {
        DiskCache diskCache = cache.openDiskCache();
        if (diskCache != null) {
          // Disk is only a fallback when memory held nothing. A missing entry, an empty string, or
          // JSON that the adapter rejects all leave the result null.
          if (result == null) {
            try {
              String json;
              DiskCache.StringEntry entry = diskCache.get(cacheKey);
              if (entry != null && !TextUtils.isEmpty(json = entry.value)){
                result = cache.adapter.fromJson(json);
              }
            } catch (Exception ignore2) {
            }

          }

          try {
            if (diskCache.contains(cacheKey)) {
              // An empty string acts as deletion here, because the isEmpty check above skips it on
              // later reads. Disk errors are swallowed, so a failed cleanup still returns whatever
              // was found.
              diskCache.put(cacheKey, "");
            }

            if (cacheExpirationKey != null && diskCache.contains(cacheExpirationKey)) {
              diskCache.put(cacheExpirationKey, "");
            }
          } catch (Exception ignore2) {
          }
        }
        // clear value if expired
        if (expired) {
          result = null;
        }
      }
    }
    // When the disk cache is enabled, an expired entry arrives here as null and is reported the
    // same way as a missing one.
    if (result == null) {
      emitter.onError(new RuntimeException("no matching item in the cache, key=" + key));
    } else {
      emitter.onSuccess(result);
    }
  }
}
