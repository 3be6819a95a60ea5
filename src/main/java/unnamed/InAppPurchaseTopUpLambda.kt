/*
 * Finishes a Google Play top-up once the server returns its TopUp. It drops the stored purchase
 * token, updates the balance when the transaction carries one, and records the top-up with the
 * purchase's promo code. It then hands the result either to the request that is waiting for it or
 * to a notification.
 */
package unnamed

import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.app.payment.iap.model.InAppPurchase

class InAppPurchaseTopUpLambda(
    private val manager: InAppPurchaseManager,
    private val inAppPurchase: InAppPurchase
) : Function1<TopUp, Any> {

    override fun invoke(topUp: TopUp): Any {
        manager.removePurchaseToken(inAppPurchase)
        val localRequestId = inAppPurchase.localRequestId
        val success =
            PurchaseSuccess(localRequestId, topUp, inAppPurchase)

        success.topUp.transaction?.balance?.let { manager.updateBalance(it) }
        manager.recordTopUp(
            "Google Play",
            success.topUp,
            success.inAppPurchase.promoCode,
            false,
            false
        )
        // The comparison with pendingProductId and the clearing of it both run under the manager's
        // lock. Only one result can therefore match a pending id, and any later result goes to the
        // notification.
        synchronized(manager) {
            if (success.localRequestId == manager.pendingProductId) {
                manager.emitResult(success)
                manager.pendingProductId = null
            } else {
                manager.showPurchaseSuccessNotification(success)
            }
        }
        return EmptyCompletable.INSTANCE
    }
}
