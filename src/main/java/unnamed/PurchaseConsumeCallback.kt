/*
 * Completes a Single once a Play Billing consume call answers. Response code 0 emits the purchase
 * as the success value. Any other code increments the owner's pendingCount, builds a retryable
 * InAppException marked CONSUME_PURCHASE that carries the billing result, hands it to the owner's
 * handleError and then fails the Single with the same exception.
 */
package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException

import io.reactivex.SingleEmitter

class PurchaseConsumeCallback(
    val emitter: SingleEmitter<Purchase>,
    val purchase: Purchase,
    val owner: InAppPurchaseManager
) : ConsumeResponseListener {

    public override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        val emitter = this.emitter
        val purchase = this.purchase
        val owner = this.owner
        if (billingResult.responseCode == 0) {
            emitter.onSuccess(purchase)
        } else {
            owner.pendingCount.incrementAndGet()
            val inAppException = InAppException(InAppErrorAt.CONSUME_PURCHASE, billingResult, retryable = true, productId = purchase.accountIdentifiers?.obfuscatedAccountId)
            owner.handleError(inAppException)
            emitter.onError(inAppException)
        }
    }
}
