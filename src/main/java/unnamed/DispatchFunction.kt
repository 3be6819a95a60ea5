package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * kind fixes the runtime types of target and t. A mismatched pair fails with ClassCastException,
 * and any kind other than 0 or 1 takes the event-write branch.
 */
class DispatchFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                val controller = target as PaymentController
                val initTopUp = t as InitTopUp
                // The top-up step is chained after the session is available, and it runs on the
                // computation scheduler.
                val single = controller.waitForSession()
                    .subscribeOn(AppSchedulers.computationScheduler)
                return ChainedSingle(single, TopUpStep(controller, initTopUp))
            }
            1 -> {
                val function = target as Function1<Any, Any>
                return function.invoke(t) as SingleSource<*>
            }
            else -> {
                val tracker = target as EventTracker
                val eventJson = t as String
                return tracker.connection.publish(
                    "userevents/" + tracker.config.userId,
                    eventJson,
                    0,
                    false
                )
            }
        }
    }
}
