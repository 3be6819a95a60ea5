package unnamed

import com.obnezo.app.payment.iap.model.InAppPurchase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class InAppPurchaseMapper(val paymentController: InAppPurchaseManager) : Function<InAppPurchase, Completable> {

    /**
     * Uses the purchase's own price when set. Otherwise the price comes from querying SKU details
     * for its product id. PurchaseErrorHandler handles any error in the chain.
     */
    override fun apply(inAppPurchase: InAppPurchase): Completable =
            (inAppPurchase.price?.let {
                Single.just(it)
            } ?: run {
                paymentController.querySkuDetails(listOf(inAppPurchase.productId))
                        .map(SkuPriceMapper(paymentController))
            })
            .flatMap(TopUpRequestFunction(paymentController, inAppPurchase))
            .flatMapCompletable(InAppPurchaseTopUpLambda(paymentController, inAppPurchase))
            .onErrorResumeNext(PurchaseErrorHandler(paymentController, inAppPurchase))
}
