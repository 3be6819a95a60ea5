/*
 * Receives the result of a Flutter method channel call. Success stores the raf_user_registered
 * flag in the owner's preferences, while error and notImplemented only complete the callback, so
 * every outcome ends with onComplete.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import java.util.Objects

class RafRegistrationResult constructor(
    val owner: JsonPreferences,
    val callback: Emitter,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        Objects.toString(result)
        // The flag is stored before onComplete runs, and apply() writes it to disk in the
        // background.
        owner.prefs.edit().putBoolean("raf_user_registered", true).apply()
        callback.onComplete()
    }

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?,
    ) {
        /* Nothing much to do really. */
        callback.onComplete()
    }

    /**
     * The callback is completed here too.
     */
    override fun notImplemented() {
        Logger.log("flutter side registerRAFUser unexpectedly not implemented")
        callback.onComplete()
    }
}
