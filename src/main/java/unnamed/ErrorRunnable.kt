/*
 * A Runnable that, when run, reports the stored error code, message and details to a Flutter
 * result.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class ErrorRunnable(
    val result: MethodChannel.Result,
    val errorCode: String,
    val message: String?,
    val details: Any?
) : Runnable {
    override fun run() {
        result.error(errorCode, message, details)
    }
}
