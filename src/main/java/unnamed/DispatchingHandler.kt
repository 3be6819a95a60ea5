/*
 * Routes one object through two interfaces chosen by an integer mode. As an RxJava Function it
 * either filters an ads update, builds a request Single for a display owner, or runs a stored
 * lambda. As a Flutter message handler it passes the incoming message to one of three generated
 * host API dispatchers. The mode fixes the type the target must have, so a mismatched pair fails
 * with ClassCastException on the first call. Nothing is kept between calls beyond the two
 * constructor fields.
 */
package unnamed

import com.obnezo.app.ads.models.AdModel
import com.obnezo.app.ads.models.AdsModel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.inapppurchase.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class DispatchingHandler(
    @JvmField val target: Any?,
    @JvmField val mode: Int
) : Function<Any, Any>, BasicMessageChannel.MessageHandler<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        when (mode) {
            // returns the new ads, or an empty model when nothing changed
            0 -> {
                val previous = target as AdsModel
                var model = t as AdsModel
                // Traced cases: both empty gives a fresh model. Previous empty and new non-empty
                // returns the new one, because the outer test fails. New empty gives a fresh
                // model. Equal sizes are compared index by index. Different sizes return the new
                // one, so 3 old ads and 4 new ads return the new model without any comparison.
                if (previous.isEmpty() && model.isEmpty()) {
                    model = AdsModel()
                } else if (!previous.isEmpty() || model.isEmpty()) {
                    if (model.isEmpty()) {
                        model = AdsModel()
                    } else if (previous.ads.size == model.ads.size) {
                        // Pairs where either ad is null are skipped, so a null slot never counts
                        // as a change. The first differing pair returns the whole new model.
                        for (i in 0 until previous.ads.size) {
                            val oldAd = previous.ads[i] as AdModel?
                            val newAd = model.ads[i] as AdModel?
                            if (oldAd != null && newAd != null && !oldAd.equals(newAd, true)) {
                                return model
                            }
                        }
                        // Every pair matched, so an empty model signals "no change". For example,
                        // two equal lists of two ads end here.
                        return AdsModel()
                    }
                }
                return model
            }
            1 -> {
                val owner = target as ZaDisplayOwner
                val enabled = t as Boolean
                val single: Single<*>
                if (enabled) {
                    val landing = owner.landingCache
                    single = TransformedSingle(owner.dataSource.load(), ProcessLanding(owner, landing))
                } else {
                    // Captured before the chain is built, so SetTimestamp gets the moment this
                    // Single was created, not when it finishes.
                    val timestamp = System.currentTimeMillis()
                    val requestId = UUID.randomUUID().toString()

                    // Two separate ids: requestId links the read to ApplyRepo, while mainRequestId
                    // goes to ClearRepo and HandleError.
                    val mainRequestId = UUID.randomUUID().toString()
                    // Set while the chain is being built, before anyone subscribes; this method
                    // only returns the Single and never subscribes to it.
                    owner.loading.set(true)
                    val read = SingleFromCallable(ReadRepo(owner.requestStore, requestId))
                        .q("")
                        .x(0L, TimeUnit.SECONDS)
                    val applied = ChainedSingle(read, ApplyRepo(owner, requestId))
                    val cleared = MappedSingle(applied, ClearRepo(owner, mainRequestId))
                    val handled = MappedSingle(cleared, HandleError(owner, mainRequestId, 0))
                    single = MappedSingle(handled, SetTimestamp(owner, timestamp))
                }
                return single
            }
            else -> {
                // The lambda's result must be a CompletableSource; anything else, including null,
                // throws on the cast.
                val block = target as (Any) -> Any?
                return block.invoke(t) as CompletableSource
            }
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        // Mode 0 goes to the Firebase Auth user host API, mode 1 to the in-app purchase API, and
        // any other value to the WebView Java object host API. Each receives the same message and
        // reply.
        when (mode) {
            0 -> GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.h(
                target as GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi,
                message,
                reply
            )
            1 -> Messages.InAppPurchaseApi.d(target as Messages.InAppPurchaseApi, message, reply)
            else -> JavaObjectHostApiHandler.handleMessage(
                target as GeneratedAndroidWebView.JavaObjectHostApi,
                message,
                reply
            )
        }
    }
}
