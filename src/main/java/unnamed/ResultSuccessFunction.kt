/*
 * Wraps a method channel result so that a value can be delivered as its success.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

class ResultSuccessFunction(
    private val result: MethodChannel.Result,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        result.success(value)
    }
}
