package unnamed

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.obnezo.calling.model.P2PCall
import io.flutter.plugin.common.MethodChannel

class DispatchRunnable9(
    @JvmField val `object`: Any?,
    @JvmField val second: Any?,
    @JvmField val id: Int
) : Runnable {

    override fun run() {
        // id 1 does nothing when object is null. The last branch casts to non-null types, so it
        // throws if either value is null.
        when (id) {
            0 -> com.applovin.impl.gr.a.b(`object` as com.applovin.impl.gr.a?, second as String?)
            1 -> (`object` as MethodChannel.Result?)?.success(second)
            2 -> CrashlyticsCore.b(`object` as CrashlyticsCore?, second as Throwable?)
            else -> (`object` as FlutterHost).onRingingCall(second as P2PCall)
        }
    }
}
