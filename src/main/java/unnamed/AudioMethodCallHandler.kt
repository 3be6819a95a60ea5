package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Routes Flutter method calls to the audio plugin and reports unexpected failures.
 */
internal class AudioMethodCallHandler(private val plugin: AudioPlugin): MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A new invoker is created for each call.
        val invoker = AudioMethodInvoker(plugin)
        try {
            invoker.invoke(call, result)
        } catch (e: Exception) {
            // Any Exception from the invoker becomes an error result for the Flutter caller
            // instead of escaping the handler.
            result.error("Unexpected AndroidAudioError", e.message, e)
        }
    }
}
