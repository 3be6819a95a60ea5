/*
 * Base for sending one reply back over a Flutter MethodChannel. reply posts the stored result and
 * the value to the main looper through the shared handler. The companion also provides an
 * eight-thread pool.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class PendingResult(private var result: MethodChannel.Result?) {

    var replied = false

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())
        val backgroundExecutor: ExecutorService = Executors.newFixedThreadPool(8)
    }

    // Delivers the reply at most once, on the main thread.
    fun reply(reply: Any?) {
        if (replied) {
            return
        }
        replied = true
        val res = result
        // Dropping the reference leaves the result reachable only through the posted runnable.
        result = null
        mainHandler.post(DispatchRunnable9(res, reply, 1))
    }

}
