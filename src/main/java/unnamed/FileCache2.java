/*
 * A cache contract keyed by a DigestUpdatable. load may return null, so callers must handle a
 * missing file. store takes a CacheMetadata, which is an empty marker interface.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

public interface FileCache2 {

    public interface CacheCallback {
    }

    public interface CacheMetadata {
    }

    void clear();

    @Nullable
    File load(DigestUpdatable digestUpdatable);

    void store(DigestUpdatable digestUpdatable, CacheMetadata cacheMetadata);
}
