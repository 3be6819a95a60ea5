package unnamed

import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns an error of the purchase flow of [requestId] into its FailedRequestState. The manager
 * stops waiting for that request, so the next purchase can start a new flow, and retryable
 * errors are handed to the manager's error handling (retry work, notifications).
 */
class PurchaseFlowErrorHandler(
    private val manager: InAppPurchaseManager,
    private val requestId: String
) : Function<Throwable, ObservableSource<BuySkuResult>> {

    override fun apply(throwable: Throwable): ObservableSource<BuySkuResult> {
        val error = throwable as? InAppException
            ?: InAppException(InAppErrorAt.LAUNCH_BILLING_FLOW, productId = requestId, cause = throwable)
        synchronized(manager) {
            if (manager.pendingProductId == requestId) {
                manager.cleanupAction.run()
                manager.pendingProductId = null
            }
        }
        manager.handleError(error)
        return Observable.just(FailedRequestState(requestId, error))
    }
}
