/*
 * Immutable cache settings: whether caching is on, whether to read from the cache, and a lifetime
 * in milliseconds, with two preset factories.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class CachePolicy {
    public final boolean enabled;
    public final boolean fromCache;
    public final long timeToLiveMillis;

    public CachePolicy(boolean enabled, boolean fromCache, long timeToLiveMillis) {
        this.enabled = enabled;
        this.fromCache = fromCache;
        this.timeToLiveMillis = timeToLiveMillis;
    }

    @NonNull
    public static CachePolicy empty() {
        // Everything is off and the lifetime is zero.
        return new CachePolicy(false, false, 0L);
    }

    @NonNull
    public static CachePolicy noExpiry() {
        // Caching stays disabled, but reads come from the cache, with a lifetime of -1.
        return new CachePolicy(false, true, -1L);
    }
}
