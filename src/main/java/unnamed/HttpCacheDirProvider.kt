/*
 * Supplies the http-cache-rates folder inside the app's cache directory, resolving the Context
 * only when get is called.
 */
package unnamed

import android.content.Context
import java.io.File
import javax.inject.Provider

class HttpCacheDirProvider(val module: CacheControlInterceptors, val contextProvider: Provider<Context>) : Provider<File> {
    override fun get(): File {
        val context = contextProvider.get()
        return File(context.cacheDir, "http-cache-rates")
    }
}
