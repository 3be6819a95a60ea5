/*
 * Handles a failed submission of a purchase to the API. It decides whether the purchase can be
 * retried, counts it as pending when it can or drops its token when it cannot, and reports an
 * InAppException to the manager. It always returns a completed Completable, so the error does not
 * travel further down the chain.
 */
package unnamed

import com.obnezo.app.payment.common.response.GenericStatus
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import com.obnezo.app.payment.iap.model.InAppPurchase
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class PurchaseErrorHandler(
        val manager: InAppPurchaseManager,
        val purchase: InAppPurchase
) : Function1<Throwable, Completable> {

    override fun invoke(throwable: Throwable): Completable {
        // Purchases made more than 24 hours ago are never retried. Otherwise, non-HTTP errors can
        // be retried. HTTP errors follow the retry flag in the JSON error body, and count as
        // retryable when the body is missing, cannot be parsed or has no flag. Example: a purchase
        // made 30 hours ago gets false whatever the error.
        val canRetry = if (purchase.purchaseTime < System.currentTimeMillis() - TimeUnit.HOURS.toMillis(
                24
            )) {
            false
        } else throwable !is HttpException || try {
            throwable.response()?.errorBody()?.source()?.let {
                Moshi.Builder().build().adapter(GenericStatus::class.java).fromJson(it)?.retry
            } ?: true
        } catch (ex: Exception) {
            true
        }
        if (canRetry) {
            manager.pendingCount.incrementAndGet()
        } else {
            manager.removePurchaseToken(purchase)
        }
        manager.handleError(
            InAppException(
                InAppErrorAt.SUBMIT_TO_API,
                productId = purchase.localRequestId,
                amount = purchase.value,
                retryable = canRetry,
                cause = throwable
            )
        )
        return Completable.complete()
    }
}
