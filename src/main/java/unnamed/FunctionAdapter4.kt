/*
 * An RxJava Function whose behavior depends on kind, which decides how target and the input are
 * cast.
 */
package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp

import io.reactivex.functions.Function

class FunctionAdapter4(private val target: Any, private val kind: Int): Function<Any?, Any?> {
    override fun apply(p: Any?): Any? {
        // Any kind other than 0 treats target as a one-argument predicate and returns its Boolean
        // result.
        return when(kind) {
            // Records in the controller's preferences whether a card is on file (non-null and
            // non-empty) and whether auto-recharge is enabled. It then passes the InitTopUp on
            // unchanged.
            0 -> {
                val controller = target as PaymentController
                val initTopUp = p as InitTopUp
                val hasCardOnFile = !initTopUp.creditCard.isNullOrEmpty()
                val autoRechargeEnabled = initTopUp.isAutoRechargeEnabled
                controller.preferences.putBoolean("cc_on_file", hasCardOnFile)
                controller.preferences.putBoolean("auto_recharge_active", autoRechargeEnabled)
                initTopUp
            }
            else ->  (target as Function1<Any?, Boolean>)(p)
        }
    }
}
