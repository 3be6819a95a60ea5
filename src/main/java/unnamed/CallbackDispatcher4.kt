/*
 * Adapts one owner object to four callback interfaces. Each callback casts the owner to the type
 * it needs, so the owner must match whichever callback fires or a ClassCastException follows. For
 * channel messages, tag picks the handler: 3 and 4 select two specific APIs, and any other value
 * falls through to the web settings handler.
 */
package unnamed

import android.content.Context
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.localauth.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CallbackDispatcher4(
    private val owner: Any,
    private val tag: Int
) : RequirementsWatcher.Listener, ObservableOnSubscribe<Any>, EventListener, BasicMessageChannel.MessageHandler<Any?> {

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, requirementsState: Int) {
        DownloadManager.b(owner as DownloadManager, requirementsWatcher, requirementsState)
    }

    /**
     * Each subscription starts its own billing setup. The emitter goes to the setup listener along
     * with the manager and the started builder, so that listener decides what the subscriber
     * receives.
     */
    override fun subscribe(observableEmitter: ObservableEmitter<Any>) {
        val billingManager = owner as InAppPurchaseManager
        val appContext: Context? = billingManager.appContext
        val builderConfig = BuilderConfig2()
        // A null context fails the subscription before any billing client is built.
        if (appContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        val build = BillingBuilder(builderConfig, appContext, billingManager, null)
        build.start(InAppPurchaseManager.BillingSetupListener(billingManager, observableEmitter, build)
        )
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (tag) {
            3 -> GeneratedAndroidFirebaseCore.FirebaseAppHostApi.b(owner as GeneratedAndroidFirebaseCore.FirebaseAppHostApi, message, reply)
            4 -> Messages.LocalAuthApi.f(owner as Messages.LocalAuthApi, message, reply)
            else -> WebSettingsChannelHandlers.handleMessage(owner as GeneratedAndroidWebView.WebSettingsHostApi, message, reply
            )
        }

    }

    /**
     * The order is fixed: end the current call, stop ringing, destroy the core, clear currentCall,
     * and only then acknowledge the emitter.
     */
    override fun onEvent(emitter: CompletionEmitter) {
        val sipCallController = owner as SipCallController
        sipCallController.linphoneCore.terminateCall(sipCallController.currentCall)
        sipCallController.linphoneCore.stopRinging()
        sipCallController.linphoneCore.destroy()
        sipCallController.currentCall = null
        (emitter as CompletionEvents.EventListener2).ack()
    }
}
