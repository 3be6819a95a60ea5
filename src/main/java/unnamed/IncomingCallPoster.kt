package unnamed

import com.hiennv.flutter_callkit_incoming.Data
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin
import org.greenrobot.eventbus.EventBus

/**
 * Runs on the main thread for a "p2pcall" push: shows the call-kit incoming-call screen built
 * from params and tells the Flutter side (VoipNotificationEvent) about the call's callKitParams.
 * kind tells the posted tasks apart (1: an incoming P2P call).
 */
class IncomingCallPoster(
    private val params: Map<String, Any?>,
    private val callKitParams: Map<String, Any?>,
    val kind: Int
) : Runnable {
    override fun run() {
        FlutterCallkitIncomingPlugin.getInstance().showIncomingNotification(Data(HashMap(params)))
        EventBus.getDefault().post(VoipNotificationEvent(callKitParams))
    }
}
