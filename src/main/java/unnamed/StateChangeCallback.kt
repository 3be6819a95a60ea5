/*
 * Receives a method channel's reply: success and error only turn their value into a string, and
 * notImplemented does nothing.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class StateChangeCallback(tag: String?) : MethodChannel.Result {
    override fun success(result: Any?) {
        result.toString()
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        errorDetails.toString()
    }

    override fun notImplemented() {}

}
