/*
 * Fetches the calling rate for a number, then the builder's Ignore result for that rate, and zips
 * it with the builder's number loader into a CallRequest through CallTypeBuilderFunction. Along
 * the way, a usable rate's location ID is stored on the builder as its call context.
 */
package unnamed

import com.obnezo.app.payment.common.CallingRate
import com.obnezo.app.payment.iap.Ignore
import com.obnezo.calling.model.CallRequest
import io.reactivex.Observable

class CallRequestLoader {
    fun loadCallRequests(builder: CallRequestBuilder, number: String): Observable<CallRequest> {
        val observable: Observable<CallingRate> = builder.rateFetcher(number, builder.countryCode)
        val observable1 = observable.map { callingRate: CallingRate ->
            if (!callingRate.isEmpty() && !callingRate.isZeroRateInPlan()) {
                // The location is recorded only when the rate is non-empty and not zero-rated in
                // the plan.
                builder.callContext = callingRate.locationID
            }
            callingRate
        }
        val observable2 = observable1.flatMap { callingRate: CallingRate -> builder.ignoreFetcher(callingRate) }
        // An error from the rate fetch or the ignore fetch becomes Ignore.EMPTY, so the zip still
        // gets a second value instead of failing.
        val observable3 = observable2.onErrorReturn { Ignore.EMPTY }
        return builder.numberLoader().zipWith(observable3, CallTypeBuilderFunction(builder, number)).map { it as CallRequest }
    }
}
