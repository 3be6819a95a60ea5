package unnamed

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.obnezo.calling.model.P2PCall
import io.flutter.plugin.common.MethodChannel

/**
 * (An AppLovin SDK lambda and a Crashlytics lambda that the shrinker had merged in here as ids 0
 * and 2 stay with the served libraries.)
 */
class DispatchRunnable9(
    @JvmField val `object`: Any?,
    @JvmField val second: Any?,
    @JvmField val id: Int
) : Runnable {

    override fun run() {
        // id 1 does nothing when object is null. The last branch casts to non-null types, so it
        // throws if either value is null.
        when (id) {
            1 -> (`object` as MethodChannel.Result?)?.success(second)
            else -> (`object` as FlutterHost).onRingingCall(second as P2PCall)
        }
    }
}
