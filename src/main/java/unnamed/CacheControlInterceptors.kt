package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptors {
    /**
     * Interceptor that sets the Cache-Control header to cache the response for 2 hours
     */
    class CacheHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Replaces any server Cache-Control on the response, so it may be cached for 7200
            // seconds whatever the server sent.
            return chain.proceed(chain.request()).newBuilder()
                .header("Cache-Control", "public, max-age=7200") // 2 hour cache
                .build()
        }
    }
    
    /**
     * Interceptor that retries a request without the cache
     * when an unsuccessful response was served from the cache only
     */
    class OfflineCacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            
            // Retries only a failure served from cache alone; a failure that reached the network
            // is returned unchanged.
            if (response.networkResponse == null && response.cacheResponse != null && !response.isSuccessful) {
                // The unsuccessful response came from the cache only,
                // so retry the request with the cache bypassed
                val newRequest = request.newBuilder()
                    .headers(request.headers.newBuilder()
                        .removeAll("Cache-Control")
                        .add("Cache-Control", "no-store")
                        .build())
                    .build()
                
                // The retry carries only "no-store" as Cache-Control, dropping any value the
                // caller set.
                val cacheResponse = chain.proceed(newRequest)
                
                return cacheResponse.also {
                    // The cached failure is closed only after the retry has produced its
                    // replacement.
                    response.close()
                }
            }
            
            return response
        }
    }
}
