/*
 * Adds a bearer access token to each request and handles two statuses. A 401 triggers one blocking
 * token refresh and one retry with the new token and a fresh request id. A 403 body may yield an
 * action and cause that are saved through the session manager.
 */
package unnamed

import io.reactivex.exceptions.Exceptions
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection

class AuthInterceptor(
    val authController: AuthSessionManager,
    val simpleFlakeProvider: RequestIdFactory,
    val requestIdHeaderKey: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val authToken: String = "Bearer " + authController.getAccessToken()
        val request: Request = chain.request().newBuilder().addHeader("Authorization", authToken).build()
        var response: Response = chain.proceed(request)
        val statusCode: Int = response.code
        val peeked: ResponseBody? = response.body

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The 401 response is discarded, so its body is closed before the chain proceeds
            // again.
            peeked?.close()
            val remote = authController.refreshAuth()
            // Blocks this thread until the refresh ends; a non-null result is the refresh error
            // and aborts the call.
            val refreshFailure: Throwable? = remote.blockingGet()
            if (refreshFailure != null) {
                throw Exceptions.propagate(refreshFailure)
            }

            // Rebuilt from the original request. The retry's response is returned unchecked, so
            // the token is refreshed at most once per call.
            val builder: Request.Builder = chain.request().newBuilder()
                .header("Authorization", "Bearer " + authController.getAccessToken())
            return chain.proceed(builder.header(requestIdHeaderKey, simpleFlakeProvider.generateString()).build())
        } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && peeked != null) {
            var errorAction: String? = null
            var errorCause: String? = null
            try {
                // peekBody copies up to 256 KiB and leaves the body readable for the caller.
                val errorBody: String? = response.peekBody(256 * 1024L).string()
                val errorObj: JSONObject? = JSONObject(errorBody)
                val payloadObj: JSONObject? = if (errorObj!!.has("payload")) errorObj.getJSONObject("payload") else errorObj
                errorAction = payloadObj!!.optString("action")
                errorCause = payloadObj.optString("cause")
            } catch (e: JSONException) {
                Logger.error(e, "Parsing error body failed, statusCode = $statusCode")
            }
            if ("contact_customer_support" == errorAction) {
                // optString returns an empty string for a missing cause, which is stored as
                // unknown.
                val cause: String = if (errorCause == null || errorCause.isEmpty()) "unknown" else errorCause
                authController.saveCredentials(errorAction, cause)
            }
            return response
        }
        return response
    }
}
