/*
 * Passes back to the callback every outcome of the Flutter-side logout call. The callback must be
 * a CallActions.LogoutCallback or a ClassCastException is thrown.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import java.util.Objects

internal class LogoutResultHandler(val callback: Emitter) : MethodChannel.Result {

    override fun notImplemented() {
        // All three outcomes complete the callback, so it finishes whether the call fails or not.
        Logger.info("flutter side logout unexpectedly not implemented")
        (callback as CallActions.LogoutCallback).complete()
    }

    override fun success(result: Any?) {
        Objects.toString(result)
        (callback as CallActions.LogoutCallback).complete()
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        (callback as CallActions.LogoutCallback).complete()
    }

}
