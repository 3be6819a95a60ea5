/*
 * Turns a purchase error for one product into an Observable that emits a single
 * FailedRequestState. Before doing so, it clears the manager's deferred and pending records for
 * that product. The manager's cleanupAction runs once the stream completes or is disposed.
 */
package unnamed

import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException

import io.reactivex.Observable

class PurchaseErrorHandler2(
    val manager: InAppPurchaseManager,
    val productId: String
) : Function1<Throwable, Observable<FailedRequestState?>> {
    override fun invoke(throwable: Throwable): Observable<FailedRequestState?> {
        manager.removeDeferredPurchase(productId)
        // Locking on the manager makes the compare-and-clear atomic for other code that
        // synchronizes on the same manager. A pending purchase for a different product is left
        // alone.
        synchronized(manager) {
            if (manager.pendingProductId == productId) {
                manager.pendingProductId = null
            }
        }
        // An existing InAppException keeps its own error point. Any other throwable is wrapped as
        // a LAUNCH_BILLING_FLOW failure, with the original kept as the cause.
        val inAppException = if (throwable is InAppException) {
            throwable
        } else {
            InAppException(
                InAppErrorAt.LAUNCH_BILLING_FLOW,
                productId = productId,
                exceptionMessage = "previous purchase still being processed",
                cause = throwable
            )
        }
        // doFinally runs cleanupAction after the single emission completes, or when the subscriber
        // disposes.
        return Observable.just<FailedRequestState?>(FailedRequestState(productId, inAppException))
            .doFinally(manager.cleanupAction)
    }
}
