package unnamed

import io.reactivex.Single
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class SubscriptionCheckCallable(
    private val manager: InAppPurchaseManager
) : Callable<Single<Boolean>> {

    /**
     * Built anew for each subscriber from the billing client and mapped through
     * SubscriptionStateMapper.
     */
    override fun call(): Single<Boolean> {
        return manager.billingClient
            .m(FunctionAdapter(SubscriptionStateMapper, 1))
            .q(false)
            .x(1L, TimeUnit.MINUTES)
            .q(false)
            .e(manager.cleanupAction)
    }
}
