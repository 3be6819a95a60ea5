package unnamed

import io.flutter.plugin.common.MethodChannel
import java.util.Objects

class RafRegistrationResult constructor(
    val owner: JsonPreferences,
    val callback: Emitter,
) : MethodChannel.Result {
    /**
     * Every outcome acks the callback so the waiting completable finishes; only success records
     * the registered flag in preferences.
     */
    override fun success(result: Any?) {
        Objects.toString(result)
        PrefUtils.putBoolean(owner.context, "raf_user_registered", true)
        (callback as CallbackCompletable.Ackable).ack()
    }

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?,
    ) {
        /* Nothing much to do really. */
        (callback as CallbackCompletable.Ackable).ack()
    }

    /**
     * The callback must be a CallbackCompletable.Ackable, or the cast throws.
     */
    override fun notImplemented() {
        DebugLog.log("flutter side registerRAFUser unexpectedly not implemented")
        (callback as CallbackCompletable.Ackable).ack()
    }
}
