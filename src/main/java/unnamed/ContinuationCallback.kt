/*
 * Bridges an asynchronous HTTP Call to a suspended coroutine: onResponse resumes with the
 * response, onFailure resumes with the IOException, and invoke cancels the call, matching the
 * shape of a cancellation handler.
 */
package unnamed

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    override fun onFailure(call: Call, e: IOException) {
        // Failures of a call that is already cancelled are dropped instead of resuming the
        // continuation with an exception.
        if (call.isCanceled()) return
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun invoke(cause: Throwable?) {
        try {
            // Exceptions from cancel are swallowed so this handler never throws.
            call.cancel()
        } catch (_: Throwable) {
            // Ignore cancel exception.
        }
    }
}
