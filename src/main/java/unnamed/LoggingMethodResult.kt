/*
 * Serves as a Flutter MethodChannel.Result whose three callbacks return without passing anything
 * on.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import java.util.Objects

class LoggingMethodResult : MethodChannel.Result {
    override fun success(result: Any?) {
        Objects.toString(result)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        Objects.toString(errorDetails)
    }

    override fun notImplemented() {}
}
