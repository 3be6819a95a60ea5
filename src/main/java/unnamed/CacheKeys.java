package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

/** Static utility methods for obtaining cache keys from {@link DataSpec} instances. */
public final class CacheKeys {

  static {
    CacheKeyFactory defaultCacheKeyFactory = CacheKeyFactory.DEFAULT;
  }

  /** Returns the {@link DataSpec#key} if set, falling back to the string form of the URI. */
  public static String cacheKeyOf(DataSpec dataSpec) {
    // Falls back to the URI string when the key is null, so specs with equal URIs and no key share
    // one cache key.
    String key = dataSpec.key;
    return key == null ? dataSpec.uri.toString() : key;
  }
}
