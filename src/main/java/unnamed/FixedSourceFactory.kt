package unnamed

/**
 * Returns the same [HttpClient] for every request.
 */
class FixedSourceFactory(private val source: HttpClient) : HttpClient.RequestInterceptor {
    /**
     * The request is never inspected, so every call shares one client.
     */
    override fun intercept(request: ConnectionRequest): HttpClient = source
}
