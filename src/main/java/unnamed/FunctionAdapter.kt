/*
 * Acts as an Rx Function whose behaviour kind selects: 0 applies arg as a function to t, 1 stores
 * t as promo content on arg and returns arg, and any other value looks up arg as a key in t.
 */
package unnamed

import com.obnezo.app.payment.common.response.AutoRechargePromoContent
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.sdk.conversations.ConversationController
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class FunctionAdapter(@JvmField val arg: Any?, @JvmField val kind: Int) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        return when (kind) {
            0 -> (arg as Function1<Any?, ObservableSource<*>>)(t)
            1 -> {
                (arg as InitTopUp).autoRechargePromoContent =
                    t as AutoRechargePromoContent
                arg
            }

            else -> (t as ConversationController.ItemCache).getItem(arg as String)
        }
    }
}
