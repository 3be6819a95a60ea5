/*
 * Sends a Google Play in-app purchase to the top-up API, first throttling calls through the shared
 * purchaseHandler so requests are at least five seconds apart, then building the request from the
 * purchase, the store amount and the SIM network country.
 */
package unnamed

import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi
import com.obnezo.app.payment.iap.model.InAppPurchase
import com.obnezo.common.currency.CurrencyAmount

import kotlin.jvm.functions.Function1

internal class TopUpRequestFunction(
    private val purchaseHandler: InAppPurchaseManager,
    private val purchase: InAppPurchase,
) : Function1<CurrencyAmount, Any?> {
    override fun invoke(currencyAmount: CurrencyAmount): Any? {
        // Keeps top-up requests at least 5 seconds apart.
        val delayMillis: Long? = synchronized(purchaseHandler) {
            val lastTime = purchaseHandler.lastPurchaseTime
            val now = System.currentTimeMillis()
            if (lastTime == null) {
                purchaseHandler.lastPurchaseTime = now
                null
            } else {
                val elapsed = now - lastTime
                if (elapsed < 5000L) {
                    val wait = 5000L - elapsed
                    purchaseHandler.lastPurchaseTime = now + wait
                    wait
                } else {
                    purchaseHandler.lastPurchaseTime = now
                    null
                }
            }
        }
        if (delayMillis != null) {
            // Blocks whichever thread invoked this function for the whole wait.
            Thread.sleep(delayMillis)
        }

        val context = purchaseHandler.appContext

        val phoneNumber = purchaseHandler.authController.getStoredMobileNumber()
        val iso = SimInfoUtils.getNetworkCountry(context, phoneNumber)
        return purchaseHandler.purchaseModifyApi.topUpGooglePlay(
            InAppPurchaseModifyingApi.IapTopUpRequestBody(
                packageName = purchaseHandler.appContext.packageName,
                productId = purchase.productId,
                purchaseToken = purchase.purchaseToken,
                promoCode = purchase.promoCode,
                storeCountry = iso,
                storeCurrency = currencyAmount.currency,
                storeAmount = currencyAmount.amount.toLong(),
                adId = purchase.adId,
                impressionId = purchase.impressionId
            )
        )
    }
}
