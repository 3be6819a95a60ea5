/*
 * Implements BitmapLoadListener by passing each displayed bitmap, with its key, thumbnail flag and
 * getAllocationSize result, to the BitmapThumbnailCallback.
 */
package unnamed

import android.graphics.Bitmap

class WeakBitmapCache(private val weakMemoryCache: BitmapThumbnailCallback) : BitmapLoadListener {

    override fun load(key: ImageTransformation2): BitmapSource? {
        return null
    }

    override fun display(key: ImageTransformation2, bitmap: Bitmap, thumbnail: Boolean) {
        weakMemoryCache.cacheThumbnail(key, bitmap, thumbnail, getAllocationSize(bitmap))
    }

    override fun onFailure(exception: Int) {

    }

}
