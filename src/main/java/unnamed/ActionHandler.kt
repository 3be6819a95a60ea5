/*
 * Adapts RxJava's Consumer and Function interfaces to several unrelated callbacks, with the
 * integer kind deciding how target is cast and used. As a Consumer, kind 0 routes an
 * InitialLandingViewModel to the home dialpad landing whatever value arrives, and any other kind
 * passes the value to target as a one-argument lambda. As a Function, kind 0 maps through a lambda
 * to a SingleSource, kind 1 feeds a PaymentController's top-up subject and returns that subject,
 * and any other kind zips a config refresh task with the refresher's own Single.
 */
package unnamed

import com.obnezo.app.login.InitialLandingEnum
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.app.payment.common.response.InitTopUpEmpty

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.concurrent.TimeoutException

/**
 * Shared consumer and function whose behaviour is picked by [kind].
 */
class ActionHandler(val target: Any?, val kind: Int) : Consumer<Any>, Function<Any, Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = target as InitialLandingViewModel
                val timedOut = value is TimeoutException
                viewModel.routeLanding(LandingInfo(InitialLandingEnum.HOME_DIALPAD_SCREEN, null, false))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(value)
            }
        }
    }

    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(value) as SingleSource<*>
            }
            1 -> {
                val controller = target as PaymentController
                val topUp = value as InitTopUp
                if (topUp is InitTopUpEmpty) {
                    // A new fetch starts only when no top-up request is running: a null disposable
                    // and a disposed one both fail the != false check.
                    if (controller.initTopUpDisposable?.isDisposed != false) {
                        controller.fetchInitTopUp()
                    }
                } else {
                    controller.initTopUpSubject.onNext(topUp)
                }
                controller.initTopUpSubject
            }
            else -> {
                val refresher = target as ConfigRefresher
                val task = ConfigRefreshTask(refresher)
                Single.zip(SingleFromCallable(task), refresher.refreshSingle(), SingleCombiners.DEFAULT)
            }
        }
    }
}
