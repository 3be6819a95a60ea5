/*
 * A Runnable that delivers the stored boolean as a Flutter success result.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class SuccessRunnable(
    val result: MethodChannel.Result,
    val success: Boolean
) : Runnable {

    override fun run() {
        result.success(success)
    }
}
