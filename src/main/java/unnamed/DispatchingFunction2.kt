/*
 * RxJava Function that picks its behaviour from kind and casts owner and input to the types that
 * branch expects, so a kind that does not match its owner throws ClassCastException. Kind 0
 * delegates to a worker-result function. Kind 1 stores the landing info on a MigrationViewModel
 * and maps the current-user single through a route function. Kind 2 returns an InitTopUp's balance
 * unless it is null or empty, then fetches it instead. Any other kind chains a purchase verifier
 * onto the billing client.
 */
package unnamed

import androidx.work.ListenableWorker
import com.android.billingclient.api.Purchase
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import io.reactivex.Single
import io.reactivex.functions.Function

class DispatchingFunction2(private val owner: Any, private val kind: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        when (kind) {
            0 -> return (owner as Function1<Any?, ListenableWorker.Result>)(t)
            1 -> {
                val landingInfo = t as LandingInfo
                owner as MigrationViewModel
                owner.landingData = landingInfo
                val sessionSingle = owner.sessionManager.currentUser
                val routeFunction = LandingRouteFunction(owner, landingInfo)
                return MappedSingle(sessionSingle, routeFunction)
            }
            2 -> {
                val topUp = t as InitTopUp
                owner as PaymentController
                val balance = topUp.balance
                return if (balance != null && !balance.isDisplayAmountEmpty)
                    Single.just(balance)
                else
                    owner.fetchBalance()
            }
            else -> {
                val purchase = t as Purchase
                owner as InAppPurchaseManager
                val billingClient = owner.getBillingClient()
                val verifier = RxFunctionAdapter(PurchaseVerifier(purchase, owner), 1)
                return ChainedSingle(billingClient, verifier)
            }
        }
    }
}
