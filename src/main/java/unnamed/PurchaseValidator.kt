/*
 * As an RxJava Predicate it checks Play Billing Purchase objects for InAppPurchaseManager; as a
 * Flutter message handler it routes messages to a host API chosen by kind. test passes a purchase
 * only when it is valid and not pending, and pending purchases are reported and queued for
 * background work instead.
 */
package unnamed

import com.android.billingclient.api.Purchase
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.functions.Predicate
import java.util.Objects

class PurchaseValidator(private val owner: Any, private val kind: Int) : Predicate<Any>,
    BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(url: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            1 -> GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.c(owner as GeneratedAndroidFirebaseCore.FirebaseCoreHostApi, url, reply)
            2 -> io.flutter.plugins.pathprovider.a.e(owner as Messages.PathProviderApi?, url, reply)
            else -> PigeonMessages.handleWebSettingsRequest(owner as GeneratedAndroidWebView.WebSettingsHostApi?, url, reply)
        }
    }

    override fun test(url: Any): Boolean {
        val self = owner as InAppPurchaseManager
        val purchase = url as Purchase
        Objects.requireNonNull(self)
        // A purchase fails when it names another package (an empty name passes), is in neither
        // state 1 nor 2, or has a quantity or product count other than 1.
        var isValid = true
        if (purchase.packageName.isNotEmpty() &&
            purchase.packageName != self.appContext.packageName
        ) {
            purchase.packageName
            isValid = false
        } else if (!arrayOf(2, 1).contains(purchase.purchaseState)) {
            purchase.purchaseState
            isValid = false
        } else if (purchase.quantity != 1 || purchase.products.size != 1) {
            Logger.info(
                "\n                                an invalid/unsupported purchase, \n                                |quantity=${purchase.quantity},  \n                                |sku.size=${purchase.products.size}\n                                "
            )
            isValid = false
        }
        // Invalid purchases go to handleError with the account identifier as product id and are
        // filtered out.
        if (!isValid) {
            val exception = InAppException(
                InAppErrorAt.CONSUME_PURCHASE, productId = purchase.accountIdentifiers?.obfuscatedAccountId,
                exceptionMessage = "purchase is invalid"
            )
            self.handleError(exception)
            return false
        } else if (purchase.purchaseState == 2) {
            self.emitResult(PendingPurchaseResult(purchase.accountIdentifiers?.obfuscatedAccountId))
            self.pendingCount.incrementAndGet()
            enqueueInAppPurchaseWork(self.appContext)
            return false
        }
        return true
    }
}
