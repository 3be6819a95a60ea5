package unnamed

import android.content.Context

object ChatSdkHolder {

    @JvmField
    var cachedProvider: ImageLoader2? = null

    @JvmStatic
    fun getInstance(context: Context): ImageLoader2 {
        // Locks only when nothing is cached yet.
        return cachedProvider ?: synchronized(this) {

            // Checked again under the lock so that only one loader is ever stored.
            cachedProvider?.let { return it }

            // An application that provides its own loader takes precedence over the default one.
            val provider =
                (context.applicationContext as? ImageLoaderProvider)?.imageLoader()
                    ?: run {
                        ImageLoader2.create(context)
                    }

            cachedProvider = provider
            provider
        }
    }
}
