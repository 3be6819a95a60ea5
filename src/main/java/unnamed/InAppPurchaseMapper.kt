/*
 * Turns one in-app purchase into a Completable. It uses the purchase's own price when set;
 * otherwise it queries SKU details for the product id and maps them to a CurrencyAmount through
 * SkuPriceMapper. The amount goes to TopUpRequestFunction, and the resulting TopUp goes to
 * InAppPurchaseTopUpLambda. An error at any step is handed to PurchaseErrorHandler.
 */
package unnamed

import com.obnezo.app.payment.iap.model.InAppPurchase
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.common.currency.CurrencyAmount
import io.reactivex.functions.Function

class InAppPurchaseMapper(val paymentController: InAppPurchaseManager) : Function<InAppPurchase, CompletableSource> {

    override fun apply(inAppPurchase: InAppPurchase): Completable =
            (inAppPurchase.price?.let {
                Single.just(it)
            } ?: run {
                paymentController.querySkuDetails(listOf(inAppPurchase.productId))
                        .map { SkuPriceMapper(paymentController)(it) as CurrencyAmount }
            })
            .flatMap { TopUpRequestFunction(paymentController, inAppPurchase)(it) as Single<TopUp> }
            .flatMapCompletable { InAppPurchaseTopUpLambda(paymentController, inAppPurchase)(it) as Completable }
            .onErrorResumeNext { e: Throwable -> PurchaseErrorHandler(paymentController, inAppPurchase)(e) }
}
