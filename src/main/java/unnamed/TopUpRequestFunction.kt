package unnamed

import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi
import com.obnezo.app.payment.iap.model.InAppPurchase
import com.obnezo.common.currency.CurrencyAmount

import kotlin.jvm.functions.Function1

internal class TopUpRequestFunction(
    private val purchaseHandler: InAppPurchaseHandler,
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
            // Blocks the calling thread for up to 5 seconds or longer when calls queue up.
            Thread.sleep(delayMillis)
        }

        val context = purchaseHandler.getAppContext()

        val phoneNumber = purchaseHandler.authController.getStoredMobileNumber()
        val iso = getNetworkCountry(context, phoneNumber)
        // Returns whatever topUpGooglePlay returns, untouched.
        return purchaseHandler.inAppPurchaseModifyingApi.topUpGooglePlay(
            InAppPurchaseModifyingApi.IapTopUpRequestBody(
                packageName = purchaseHandler.getAppContext().packageName,
                productId = purchase.productId,
                token = purchase.purchaseToken,
                offerCode = purchase.promoCode,
                userIso = iso,
                currency = currencyAmount.currency,
                amount = currencyAmount.amount,
                adId = purchase.adId,
                impressionId = purchase.impressionId
            )
        )
    }
}
