/*
 * Adapts one target object to four callback interfaces, casting it to whatever type each callback
 * needs. A purchase update drives an emitter. A message-channel call is routed by caseId to one of
 * two Flutter handlers. The player and task callbacks pass the target straight on. Only onMessage
 * reads caseId, so each target must be paired with a callback it can serve, or the cast throws.
 */
package unnamed

import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import java.util.concurrent.Callable

class EventAdapter(private val target: Any?, private val caseId: Int) : ListenerSet.Event<Player.Listener>, Continuation<Any?, Any?>, PurchaseUpdateListener,
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onPurchasesUpdated(billingResult: BillingResponse, purchases: List<Purchase>) {
        val emitter = target as TypedCallback

        // A non-OK response fails the emitter with an InAppException and emits no purchases, so
        // fail and complete are never both called.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val exception =
                InAppException(
                    InAppErrorAt.QUERY_PURCHASES,
                    billingResult,
                    message = "failed to load incomplete purchases"
                )
            (emitter as EmitterSource.Emitter<*>).fail(exception)
        } else {
            // Each purchase is emitted in list order before completion; an empty list completes
            // with no items.
            for (purchase in purchases) {
                (emitter as EmitterSource.Emitter<in Purchase>).onNext(purchase)
            }

            (emitter as EmitterSource.Emitter<*>).complete()
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (caseId) {
            // caseId 3 goes to the shared-preferences handler; every other value goes to the web
            // view client handler.
            3 -> SharedPreferencesAsyncApi.n(target as SharedPreferencesAsyncApi, message, reply)
            else -> WebViewClientHostApiSetup.handleSetSynchronousReturnValue(
                target as GeneratedAndroidWebView.WebViewClientHostApi,
                message,
                reply
            )
        }
    }

    override fun invoke(listener: Player.Listener) {
        SimpleBasePlayer.T(target as SimpleBasePlayer.State, listener)
    }

    override fun then(task: Task<Any?>): Any? {
        return CrashlyticsWorker.g(target as Callable<*>, task)
    }
}
