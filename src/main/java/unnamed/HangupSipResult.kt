package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Answer of the Flutter side to "hangupSip". The call has already ended here, so the answer is
 * only read.
 */
class HangupSipResult : MethodChannel.Result {
    var answer: Any? = null

    override fun success(result: Any?) {
        answer = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answer = errorMessage
    }

    override fun notImplemented() {
        answer = null
    }
}
