package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * After the purchase flow is launched, the results of request [requestId] arrive on [results]; a
 * launch the store refused ends the flow with an InAppException at LAUNCH_BILLING_FLOW.
 */
class PurchaseResultsMapper(
    private val requestId: String,
    private val results: Observable<BuySkuResult>
) : Function<BillingResult, ObservableSource<BuySkuResult>> {

    override fun apply(launchResult: BillingResult): ObservableSource<BuySkuResult> {
        if (launchResult.responseCode == BillingClient.BillingResponseCode.OK) {
            return results
        }
        return Observable.error(
            InAppException(
                InAppErrorAt.LAUNCH_BILLING_FLOW,
                errorDetails = launchResult,
                productId = requestId,
                exceptionMessage = "billing flow not launched"
            )
        )
    }
}
