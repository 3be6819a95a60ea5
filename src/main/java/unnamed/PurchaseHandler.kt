/*
 * Turns a Purchase into a Completable that completes even when handling fails.
 */
package unnamed

import com.android.billingclient.api.Purchase
import com.obnezo.app.payment.iap.model.InAppPurchase
import io.reactivex.Single
import java.util.Objects

class PurchaseHandler(
    private val manager: InAppPurchaseManager
) : Function1<Purchase, Any> {

    /**
     * The purchase is wrapped in a Single, mapped by DispatchingFunction2 with selector 0x3 to an
     * InAppPurchase, then to the completable from manager.createFallbackHandler(); onErrorComplete
     * turns any error, including a null purchase, into completion.
     */
    override fun invoke(purchase: Purchase): Any {
        return Objects.requireNonNull(purchase, "item is null")
            .let { JustSingle(it) }
            .flatMap { DispatchingFunction2(
                manager,
                0x3
            ).apply(it) as Single<InAppPurchase> }
            .flatMapCompletable(manager.createFallbackHandler())
            .onErrorComplete()
    }
}
