/*
 * Contract for loading, caching and cache-eligibility checks of bitmap thumbnails keyed by an
 * image transformation, plus trimming memory by level.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapThumbnailCallback {

  BitmapSource loadThumbnail(ImageTransformation2 transformation);

  void cacheThumbnail(ImageTransformation2 transformation, Bitmap thumbnail, boolean isImage,int index);

  boolean isCacheable(Bitmap thumbnail);

  void trimMemory(int level);

}
