/*
 * Adapts Uri input to the shared HTTP fetcher: only http and https schemes are accepted, and the
 * Uri's string form serves as both key and request URL.
 */
package unnamed

import android.net.Uri
import okhttp3.Call
import okhttp3.HttpUrl

internal class HttpUriFetcher(callFactory: Call.Factory) : BaseHttpFetcher<Uri>(callFactory) {
    override fun handles(data: Uri): Boolean = data.scheme == "http" || data.scheme == "https"
    override fun key(data: Uri): String = data.toString()
    override fun toHttpUrl(data: Uri): HttpUrl = HttpUrl.get(data.toString())
}
