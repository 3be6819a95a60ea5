/*
 * OkHttp interceptor that sends each request to the host of ApiEndpoints.getServiceUrl(). Only the
 * host is replaced, so scheme, port, path and query stay those of the original request.
 */
package unnamed

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class HostOverrideInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()

        // Redirects the request to the service URL's host when that host is usable and differs.
        val serviceUrl: String = ApiEndpoints.getServiceUrl()
        // If the service URL doesn't parse, the host is null and toString gives the text "null".
        // isUsableHost decides whether that is used.
        val customHost = serviceUrl.toHttpUrlOrNull()?.host.toString()
        // Requests that already target that host pass through unchanged.
        if (customHost.isUsableHost() && originalRequest.url.host != customHost) {
            val newUrl = originalRequest.url.newBuilder()
                .host(customHost)
                .build()
            originalRequest = originalRequest.newBuilder()
                .url(newUrl)
                .build()
        }

        return chain.proceed(originalRequest)
    }
}
