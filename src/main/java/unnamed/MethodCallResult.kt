package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Answer of the Flutter side to one method sent from native code (method names it). The answer
 * is kept for reading; a missing handler or an error changes nothing here.
 */
class MethodCallResult(val method: String) : MethodChannel.Result {
    var answer: Any? = null

    override fun success(result: Any?) {
        answer = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answer = "$method: $errorCode $errorMessage"
    }

    override fun notImplemented() {
        answer = null
    }
}
