/*
 * Answers the "didShareLink" channel call with true and then finishes the host activity; any other
 * method name is reported as not implemented.
 */
package unnamed

import com.obnezo.app.flutter.raf.RafFlutterActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.Objects

class ActivityShareCallHandler(val activity: RafFlutterActivity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (Objects.equals(call.method, "didShareLink")) {
            result.success(true)
            activity.finish()
        } else {
            result.notImplemented()
        }
    }
}
