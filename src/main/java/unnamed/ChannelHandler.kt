/*
 * Provides a shared method-channel handler that answers every call as not implemented, plus a
 * helper that builds a map of up to two key/value pairs.
 */
package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ChannelHandler: MethodChannel.MethodCallHandler{

    companion object {
        @JvmField
        val instance =  ChannelHandler()

        @JvmStatic
        fun pairsToMap(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<String?, String?> {
            val map = HashMap<String?, String?>()
            map[firstKey] = firstValue
            // If both keys are equal, including two nulls, only one entry remains and it holds
            // secondValue.
            map[secondKey] = secondValue
            return map
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }

}
