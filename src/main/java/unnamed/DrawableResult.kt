/*
 * Sealed result of loading a drawable for a request, with metadata on caching, sampling and
 * source.
 */
package unnamed

import android.graphics.drawable.Drawable

sealed class DrawableResult {
  abstract val drawable: Drawable

  abstract val request: DrawableRequest

  data class Metadata(
    val memoryCacheKey: ImageTransformation2?,
    val isSampled: Boolean,
    val dataSource: CacheLevel,
    val isPlaceholderMemoryCacheKeyPresent: Boolean
  )
}
