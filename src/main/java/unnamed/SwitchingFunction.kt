/*
 * Wraps one of three behaviours as an Rx Function, chosen by kind: 0 and 1 call target as a
 * one-argument lambda, and any other value treats target as a CallPriorityViewModel and t as
 * CallingRates. Mismatched types fail with ClassCastException only when apply runs.
 */
package unnamed

import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.app.home.settings.call.CallPriorityViewModel
import com.obnezo.app.payment.common.response.CallingRates
import io.reactivex.functions.Function

/**
 * Rx mapping function whose behaviour is selected by [kind].
 */
class SwitchingFunction(val target: Any, val kind: Int) : Function<Any, Any> {
    override fun apply(t: Any): Any = when (kind) {
        0 -> (target as ((Any?)) -> Boolean)(t)
        1 -> (target as ((Any?)) -> Any)(t)
        else -> {
            val viewModel = target as CallPriorityViewModel
            val callingRates = t as CallingRates

            // Combines the stored paid-call priority list, the rates and the canPlaceCall result
            // for the view model's context.
            LinkAndCallPriorityUtils.applyCallPriorities(
                viewModel
                    .priorityStore
                    .getList("paidcallpriority", CallPriority::class.java),
                callingRates,
                AppUtils2.canPlaceCall(viewModel.context)
            )
        }
    }
}
