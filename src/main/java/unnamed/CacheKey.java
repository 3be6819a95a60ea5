/*
 * Value key built from a key string, a type, a timestamp and optional metadata, with equals and
 * hashCode over the same four fields so it can index hash-based maps.
 */
package unnamed;

import java.util.Objects;

public class CacheKey {
    public final String key;
    public final String type;
    public final long timestamp;
    public final Metadata2 metadata;

    public CacheKey(String key, String type, long timestamp, Metadata2 metadata) {
        this.key = key;
        this.type = type;
        this.timestamp = timestamp;
        this.metadata = metadata;
    }

    @Override
    public boolean equals(Object o) {
        boolean isCacheKey = o instanceof CacheKey;
        boolean result = false;
        if (isCacheKey) {
            CacheKey other = (CacheKey) o;
            // key and type are dereferenced on this side, so they must be non-null; metadata may
            // be null on either side.
            if (this.key.equals(other.key) && this.type.equals(other.type) && this.timestamp == other.timestamp
                    && Objects.equals(this.metadata, other.metadata)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, type, timestamp, metadata);
    }
}
