/*
 * Looks up a cached image, first in the strong cache and then in the weak one, and registers each
 * hit with the reference counter.
 */
package unnamed

internal class ImageMemoryCache(
    private val referenceCounter: BitmapListener,
    private val strongMemoryCache: BitmapLoadListener,
    private val weakMemoryCache: BitmapThumbnailCallback
) {
    /** Get the cached image. */
    fun getCachedResult(vs: ImageTransformation2?): BitmapSource? {
        // A null key gives null without touching any cache.
        return vs?.let {
            val cachedResult = strongMemoryCache.load(it)
                ?: weakMemoryCache.loadThumbnail(it)
            // Tracking happens before the result is returned, so the caller receives a bitmap
            // already counted.
            if (cachedResult != null) referenceCounter.track(cachedResult.bitmap)
            cachedResult
        }
    }
}
