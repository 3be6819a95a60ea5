/*
 * Holds one stream image load: its ids, optional source and cache key, the running Disposable, the
 * resulting bitmap and flags.
 */
package unnamed

import android.graphics.Bitmap

import io.reactivex.disposables.Disposable

class StreamImageRequest(
    val requestId: String,
    val streamId: String,
    val contentUrl: String? = null,
    val cacheKey: String? = null,
    var loadDisposable: Disposable? = null,
    var bitmap: Bitmap? = null,
    var isCached: Boolean = false,
    var isPrefetch: Boolean = false
)
