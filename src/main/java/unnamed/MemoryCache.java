package unnamed;

import android.graphics.Bitmap;

/**
 * The image loader's in-memory cache of decoded bitmaps, keyed by the request key.
 */
public interface MemoryCache {

    Bitmap get(String key);

    void set(String key, Bitmap bitmap);

    int size();

    int maxSize();

    void clear();
}
