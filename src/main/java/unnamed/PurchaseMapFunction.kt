/*
 * Mode 0 maps each value through source as a function to an InAppPurchase. Any other mode maps
 * false to EmptyCompletable.INSTANCE and true to source as a Completable.
 */
package unnamed

import com.obnezo.app.payment.iap.model.InAppPurchase
import io.reactivex.Completable
import io.reactivex.functions.Function

class PurchaseMapFunction(val source: Any, val mode: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        return when (mode) {
            0 -> (source as Function1<Any, InAppPurchase>).invoke(t)
            else -> if (!(t as Boolean)) EmptyCompletable.INSTANCE else source as Completable
        }
    }
}
