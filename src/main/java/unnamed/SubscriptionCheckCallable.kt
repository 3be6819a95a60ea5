/*
 * Builds, on each call, a Single reporting whether the billing client is ready.
 */
package unnamed

import io.reactivex.Single
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class SubscriptionCheckCallable(
    private val manager: InAppPurchaseManager
) : Callable<Single<Boolean>> {

    /**
     * Errors from the lookup or mapping give false; the second onErrorReturnItem turns a timeout
     * after one minute into false as well, and doFinally runs cleanupAction on success, error or
     * disposal.
     */
    override fun call(): Single<Boolean> {
        return manager.getBillingClient()
            .map { client -> client.isReady }
            .onErrorReturnItem(false)
            .timeout(1L, TimeUnit.MINUTES)
            .onErrorReturnItem(false)
            .doFinally(manager.cleanupAction)
    }
}
