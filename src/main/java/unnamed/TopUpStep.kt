package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Runs once the in-app session is ready (the session flag is not read): the top-up data goes
 * through the session step, which offers Google Play methods only with their products.
 */
class TopUpStep(
    private val controller: PaymentController,
    private val initTopUp: InitTopUp
) : Function<Boolean, SingleSource<InitTopUp>> {
    override fun apply(ready: Boolean): SingleSource<InitTopUp> =
        InitTopUpSessionMapper(controller, 0).apply(initTopUp)
}
