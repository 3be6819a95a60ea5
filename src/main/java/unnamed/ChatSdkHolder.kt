/*
 * Keeps one Coil ImageLoader for the whole process and creates it the first time it is requested.
 */
package unnamed

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory

object ChatSdkHolder {

    @JvmField
    var cachedProvider: ImageLoader? = null

    @JvmStatic
    fun getInstance(context: Context): ImageLoader {
        return cachedProvider ?: synchronized(this) {

            // Checks again inside the lock, so a caller that was waiting does not build a second
            // loader.
            cachedProvider?.let { return it }

            // Uses the application's own ImageLoaderFactory when the application implements one,
            // and otherwise builds a default loader.
            val provider =
                (context.applicationContext as? ImageLoaderFactory)?.newImageLoader()
                    ?: run {
                        ImageLoader(context)
                    }

            cachedProvider = provider
            provider
        }
    }
}
