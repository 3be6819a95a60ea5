/*
 * Runs one Flutter method call: getAndroidInfo is answered by the handler, and any other method
 * name is reported as not implemented.
 */
package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AndroidInfoTask(val call: MethodCall, val handler: DeviceInfoHandler, val result: MethodChannel.Result) : Runnable {

    override fun run() {
        if (call.method == "getAndroidInfo") {
            try {
                handler.sendAndroidInfo(result)
            } catch (exception: Exception) {
                // Any exception from the handler becomes an error result with the handler's
                // errorCode and the exception text as details.
                result.error(handler.errorCode, "No carrier name", exception.toString())
            }
        } else {
            result.notImplemented()
        }
    }

}
