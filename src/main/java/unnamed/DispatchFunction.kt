package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * kind fixes the runtime types of target and t. A mismatched pair fails with ClassCastException,
 * kind 3 passes on a cached conversation entry (with its Conversation), and any other kind takes the
 * event-write branch.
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
            3 -> {
                // An incoming call's conversation, looked up by CallPushHandler; a conversation not
                // in the cache fails, and the caller falls back to a request without its details.
                val details = t as DisplayDetails
                if (details.conversation == null) {
                    return io.reactivex.Observable.error<Any>(IllegalStateException("conversation not cached"))
                }
                return io.reactivex.Observable.just(details)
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
